/*
 * Hosts four tab fragments in one container. All four are added up front and afterwards only shown
 * or hidden, so each keeps its views and state while the user switches tabs. Child i of the tabs
 * row selects fragments[i].
 */
package quavato.asdfw.saomiao.activty;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import quavato.asdfw.saomiao.R;
import quavato.asdfw.saomiao.fragment.Main2Fragment;
import quavato.asdfw.saomiao.fragment.Main3Fragment;
import quavato.asdfw.saomiao.fragment.SettingFragment;
import quavato.asdfw.saomiao.fragment.Tab2Frament;

/** The launcher: four tabs, chosen in the row at the bottom. */
public class MainActivity extends AppCompatActivity {

    /**
     * The order must match the children of R.id.tabs, because index i of this array is tab button
     * i.
     */
    private final Fragment[] fragments = {new Main2Fragment(), new Main3Fragment(),
            new Tab2Frament(), new SettingFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // the tabs are made anew, none restored
        setContentView(R.layout.activity_main);
        ViewGroup tabs = findViewById(R.id.tabs);
        for (int i = 0; i < fragments.length; i++) {
            int index = i;
            tabs.getChildAt(i).setOnClickListener(v -> showTab(index));
            // commitNow makes each add take effect at once, so showTab(0) below can already show
            // and hide all of them.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragments[i]).commitNow();
        }
        showTab(0);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ViewGroup tabs = findViewById(R.id.tabs);
        for (int i = 0; i < fragments.length; i++) {
            // Exactly one fragment is shown and one tab is marked selected; every other one is
            // hidden, whatever was visible before.
            transaction = i == index ? transaction.show(fragments[i]) : transaction.hide(fragments[i]);
            tabs.getChildAt(i).setSelected(i == index);
        }
        transaction.commitNow();
    }
}
