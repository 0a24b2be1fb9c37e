/*
 * Saves a bitmap as a uniquely named PNG in the shared pictures folder, then asks the media
 * scanner to index it so galleries can list it.
 */
package quavato.asdfw.saomiao.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaveUtils {

    /** Writes bitmap as a PNG into the pictures folder and tells the media scanner. */
    public static void save(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored; if the folder can't be made, the write below fails and
        // is logged.
        dir.mkdirs();
        // The millisecond time keeps the names of separate saves apart.
        File file = new File(dir, "qrcode_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ImageSaveUtils", "save " + file, e);
            // On failure nothing is scanned and the caller is not told.
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}
