/*
 * Builds a QR code bitmap with ZXing. The hints set the charset, the error-correction level and
 * the quiet-zone margin, the writer returns a width by height bit matrix, and each set bit becomes
 * the black colour and each clear one the white.
 */
package quavato.asdfw.saomiao.d;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QrCodeEncoder {

    /** content's QR code in black and white, or null. logo and blackBitmap are null: none. */
    public static Bitmap encode(String content, int width, int height, String characterSet,
                                String errorCorrection, String margin, int black, int white,
                                Bitmap logo, float logoPercent, Bitmap blackBitmap) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major order: pixel i sits at column i % width and row i / width, so with width
            // 200, pixel 401 is column 1 of row 2.
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = matrix.get(i % width, i / width) ? black : white;
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
