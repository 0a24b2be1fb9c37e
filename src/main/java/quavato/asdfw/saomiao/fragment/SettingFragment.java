/*
 * Settings screen whose three entries open other screens. Feedback starts FeedbackActivity, while
 * the other two open PrivacyActivity with mode 1 or 0. Clicks are routed here by the generated
 * binding class.
 */
package quavato.asdfw.saomiao.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import quavato.asdfw.saomiao.R;
import quavato.asdfw.saomiao.activty.FeedbackActivity;
import quavato.asdfw.saomiao.activty.PrivacyActivity;
import quavato.asdfw.saomiao.ad.AdFragment;

/**
 * 设置
 */
public class SettingFragment extends AdFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    /**
     * Left empty on purpose: the layout needs no setup beyond the click bindings.
     */
    @Override
    protected void initView() {
    }

    @OnClick
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.policy:
                // The policy entry and the privacy row share PrivacyActivity and differ only in
                // the number passed, 1 here and 0 below.
                PrivacyActivity.open(getContext(), 1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.open(getContext(), 0);
                break;
        }
    }
}
