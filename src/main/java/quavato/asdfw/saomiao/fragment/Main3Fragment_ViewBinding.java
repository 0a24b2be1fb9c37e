/*
 * Assigns the top bar and list views by id, failing if either is missing or has the wrong type. It
 * also routes clicks on the start view to the fragment's onClick. The debouncing listener drops
 * repeat clicks that arrive before the first one has been handled.
 */
package quavato.asdfw.saomiao.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import quavato.asdfw.saomiao.R;

public class Main3Fragment_ViewBinding implements Unbinder {
    public Main3Fragment_ViewBinding(Main3Fragment target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'",
                QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView
                .class);
        View view;
        view = Utils.findRequiredView(source, R.id.start, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Empty, so the click listener and field references stay in place after unbinding.
     */
    @Override
    public void unbind() {
    }
}
