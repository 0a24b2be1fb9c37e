/*
 * Connects the feedback, policy and privacy row views to viewClick through debouncing listeners,
 * which drop repeat clicks that arrive before the first one has been handled. Each lookup fails
 * with an error if the view is missing from the layout. The one local variable is reused for all
 * three views, since each listener gets its view as the argument.
 */
package quavato.asdfw.saomiao.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quavato.asdfw.saomiao.R;

public class SettingFragment_ViewBinding implements Unbinder {
    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view along, so viewClick tells the entries apart by the
                // view's id.
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    /**
     * Empty, so the listeners remain attached after unbinding.
     */
    @Override
    public void unbind() {
    }
}
