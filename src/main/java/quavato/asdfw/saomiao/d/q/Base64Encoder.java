/*
 * Encodes bytes as one Base64 line; NO_WRAP leaves out line breaks.
 */
package quavato.asdfw.saomiao.d.q;

import android.util.Base64;

public class Base64Encoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
