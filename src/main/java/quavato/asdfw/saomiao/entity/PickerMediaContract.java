/*
 * Activity result contract for the system picker. createIntent records the caller's request code
 * and an application context; parseResult copies the returned item into the cache directory and
 * wraps its path in a PickerMediaResutl. createIntent must run before parseResult, since the copy
 * needs the saved context.
 */
package quavato.asdfw.saomiao.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import quavato.asdfw.saomiao.d.FileUtils;

/** The system picker; the picked item is copied to the cache so the app can read its path. */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {

    private Context context;
    private int requestCode;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        // The application context outlives the calling activity, so keeping it in a field holds no
        // screen alive.
        this.context = context.getApplicationContext();
        requestCode = input.getRequestCode();
        return new Intent(Intent.ACTION_PICK).setType(input.getType());
    }

    @Override
    public PickerMediaResutl parseResult(int resultCode, Intent intent) {
        List<MediaModel> models = new ArrayList<>();
        // A cancelled pick, or one with no data URI, gives an empty list and picker false.
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            models.add(new MediaModel(copyToCache(intent.getData())));
        }
        return new PickerMediaResutl(!models.isEmpty(), requestCode, models);
    }

    private String copyToCache(Uri uri) {
        // Each copy gets a new millisecond-stamped name, and older copies stay in the cache.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            out.write(FileUtils.readStream(in));
            return file.getPath();
        } catch (IOException e) {
            // A failed copy still adds a MediaModel, whose path is then null.
            return null;
        }
    }
}
