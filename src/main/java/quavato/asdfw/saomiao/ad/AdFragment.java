/*
 * Base fragment for the tabs. onCreateView inflates the subclass's layout, binds its ButterKnife
 * fields and then calls initView, so subclasses set up their views in initView. requestAction
 * forwards straight to handlePendingAction, and showLoading and hideLoading share one dialog
 * field.
 */
package quavato.asdfw.saomiao.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/** Base of the tabs. With ads off, requestAction() runs handlePendingAction() at once. */
public abstract class AdFragment extends Fragment {

    protected Context context;
    private QMUITipDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for showLoading, which builds its dialog with this context.
        context = getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initView, so the fields are set when it runs.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void requestAction() {
        handlePendingAction();
    }

    protected void handlePendingAction() {
    }

    protected void showMessage(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading(String message) {
        loadingDialog = new QMUITipDialog.Builder(context).setTipWord(message)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
        loadingDialog.show();
    }

    /**
     * Needs an earlier showLoading call, since loadingDialog is null until then.
     */
    protected void hideLoading() {
        loadingDialog.dismiss();
    }
}
