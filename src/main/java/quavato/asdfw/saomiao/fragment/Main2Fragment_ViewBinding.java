/*
 * Looks up the four views by id in the inflated layout and assigns them to the fragment's fields.
 * Each lookup fails with an error naming the field if the view is missing or has a different type.
 * The constructor has to run before initView uses these fields.
 */
package quavato.asdfw.saomiao.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import quavato.asdfw.saomiao.R;

public class Main2Fragment_ViewBinding implements Unbinder {
    public Main2Fragment_ViewBinding(Main2Fragment target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'",
                QMUITopBarLayout.class);
        target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'",
                EditText.class);
        target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'",
                QMUIAlphaImageButton.class);
        target.ivCode = Utils.findRequiredViewAsType(source, R.id.ivCode, "field 'ivCode'", ImageView
                .class);
    }

    /**
     * Empty, so the fields keep their view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
