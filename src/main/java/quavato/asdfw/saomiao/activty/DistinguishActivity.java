/*
 * Shows a titled text screen: Launcher.start packs the given text and a fixed title into intent
 * extras, and onCreate reads both back into the top bar and the text view.
 */
package quavato.asdfw.saomiao.activty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import quavato.asdfw.saomiao.R;

/** Shows the extra "content" under the title "title". */
public class DistinguishActivity extends AppCompatActivity {

    /**
     * Launcher has no fields, so one shared instance serves every caller.
     */
    public static final Launcher launcher = new Launcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((QMUITopBarLayout) findViewById(R.id.topbar)).setTitle(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
    }

    public static class Launcher {
        /**
         * The title is always the fixed recognition-result string; only the content varies.
         */
        public void start(Context context, String content) {
            context.startActivity(new Intent(context, DistinguishActivity.class)
                    .putExtra("title", "识别结果").putExtra("content", content));
        }
    }
}
