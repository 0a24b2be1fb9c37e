/*
 * Reuses DistinguishActivity's screen, which only reads the title and content extras; open() fills
 * both from string resources chosen by type.
 */
package quavato.asdfw.saomiao.activty;

import android.content.Context;
import android.content.Intent;

import quavato.asdfw.saomiao.R;

/** The user agreement (type 1) or the privacy policy (type 0). */
public class PrivacyActivity extends DistinguishActivity {

    public static void open(Context context, int type) {
        context.startActivity(new Intent(context, PrivacyActivity.class)
                .putExtra("title", context.getString(type == 1 ? R.string.agreement_title : R.string.privacy_title))
                .putExtra("content", context.getString(type == 1 ? R.string.agreement_text : R.string.privacy_text)));
    }
}
