/*
 * Batch-file screen: it lists the PiLiangModel rows whose name equals the file name, newest first,
 * and its button opens the image picker. A picked picture is decoded as a QR code, its text is
 * saved as a new row under the same name, and the list is reloaded. name is set once in onCreate
 * and is the key for both the query and each saved row.
 */
package quavato.asdfw.saomiao.activty;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.litepal.LitePal;

import quavato.asdfw.saomiao.R;
import quavato.asdfw.saomiao.entity.PiLiangModel;
import quavato.asdfw.saomiao.entity.PickerMediaContract;
import quavato.asdfw.saomiao.entity.PickerMediaParameter;
import quavato.asdfw.saomiao.entity.PickerMediaResutl;

/** A batch file (extra "name" if new, else "oldname"): its texts; scan adds a QR code's text. */
public class Tab2PLActivity extends AppCompatActivity {

    private String name;
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
    /**
     * Rows show only their content, using the item_history layout.
     */
    private final BaseQuickAdapter<PiLiangModel, BaseViewHolder> adapter =
            new BaseQuickAdapter<PiLiangModel, BaseViewHolder>(R.layout.item_history) {
                @Override
                protected void convert(BaseViewHolder holder, PiLiangModel item) {
                    holder.setText(R.id.tv_content, item.getContent());
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main3);
        // A new file arrives with the extra name and an existing one with oldname; either way the
        // value is the file name.
        name = getIntent().getStringExtra(getIntent().hasExtra("name") ? "name" : "oldname");
        ((QMUITopBarLayout) findViewById(R.id.topbar)).setTitle(name);

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        loadRows();

        // Registered inside onCreate, as the activity result API requires registration before the
        // activity is started.
        pickerLauncher = registerForActivityResult(new PickerMediaContract(), this::onPickerResult);
        Button scan = findViewById(R.id.start);
        scan.setText("扫描");
        scan.setOnClickListener(v -> pickerLauncher.launch(new PickerMediaParameter().picture().requestCode(0)));
    }

    private void loadRows() {
        // Replaces the whole list; ordering by id desc puts the newest scan at position 0.
        adapter.setList(LitePal.where("name = ?", name).order("id desc").find(PiLiangModel.class));
    }

    private void onPickerResult(PickerMediaResutl resutl) {
        // A cancelled pick, or one with no data, has isPicker false and changes nothing.
        if (!resutl.isPicker()) {
            return;
        }
        // Only the first item is read; the contract adds at most one.
        String text = decodeQrCode(resutl.getResultData().get(0).getPath());
        // null covers both an unreadable file and a picture with no QR code.
        if (text == null) {
            Toast.makeText(this, "图片中没有识别到二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        PiLiangModel model = new PiLiangModel();
        model.setName(name);
        model.setContent(text);
        model.save();
        loadRows();
    }

    /** The text of the QR code in the picture at path, or null. */
    private static String decodeQrCode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        // One ARGB int per pixel, row by row; the stride equals the width, so rows are packed with
        // no gap, and a 200x200 picture gives 40000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // HybridBinarizer turns luminance into black and white before QRCodeReader looks for
            // one code; a ReaderException means none was found or it could not be read.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(
                    bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
