/*
 * Turns typed text into a QR code image and lets the user save the image on screen. A start click
 * stores the text, sets saveRequested and pendingAction to 2, and calls requestAction. A save
 * click sets pendingAction to 1, but only after a code has been requested. handlePendingAction
 * posts a task to the top bar that reads pendingAction. Action 2 builds the bitmap on a worker
 * thread and hands it back to the UI thread for ivCode. Action 1 copies ivCode's drawing into a
 * new bitmap and passes it to ImageSaveUtils. pendingAction goes back to -1 after each dispatch,
 * so a later call does not repeat the last action.
 */
package quavato.asdfw.saomiao.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import quavato.asdfw.saomiao.R;
import quavato.asdfw.saomiao.ad.AdFragment;
import quavato.asdfw.saomiao.d.ImageSaveUtils;
import quavato.asdfw.saomiao.d.QrCodeEncoder;

public class Main2Fragment extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.et_input)
    EditText et_input;
    @BindView(R.id.start)
    QMUIAlphaImageButton start;
    @BindView(R.id.ivCode)
    ImageView ivCode;

    /**
     * Text captured at the last non-empty start click; action 2 encodes this stored value, not
     * whatever the field holds when it runs.
     */
    private String content;
    /**
     * Set to true on the first non-empty start click and never set back in this class, so saving
     * stays allowed from then on.
     */
    private boolean saveRequested = false;
    /**
     * -1 means nothing is pending, 1 means save the shown image and 2 means generate a code from
     * content.
     */
    private int pendingAction = -1;

    /**
     * Encoding runs off the UI thread; buildQrBitmap posts its result back itself, so nothing is
     * returned here.
     */
    private void generateQrCode(String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                buildQrBitmap(content);
            }
        }).start();
    }

    /**
     * Returns an independent copy of the view's drawing cache, or null if no cache could be built;
     * the view's cache flag and background colour are put back afterwards.
     */
    private Bitmap captureView(View view) {
        view.clearFocus();
        view.setPressed(false);

        boolean willNotCache = view.willNotCacheDrawing();
        // Caching is switched on temporarily because buildDrawingCache needs it; the old setting
        // is saved so it can be restored.
        view.setWillNotCacheDrawing(false);

        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // A cache that was built with a non-zero background colour is dropped, so the rebuild
        // below uses colour 0 instead.
        if (color != 0) {
            view.destroyDrawingCache();
        }

        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }

        // The cache is copied because destroyDrawingCache on the next line releases it; the copy
        // outlives the cache.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * Called on the worker thread; the encoded bitmap is shown through runOnUiThread because an
     * ImageView may only be changed on the UI thread.
     */
    private void buildQrBitmap(String content) {
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_icon);
        // 第二个参数是生成二维码图片的宽度，第三个参数是生成二维码图片的高度
        final Bitmap qrBitmap = QrCodeEncoder
                .encode(content, 200, 200, "UTF-8", "H", "1", Color.BLACK, Color.WHITE,
                        null, 0.3F, null);

        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showQrCode(qrBitmap);
            }
        });
    }

    /**
     * Schedules action 1 only once a code has been requested; otherwise the user just gets a
     * message on the top bar.
     */
    private void onSaveClick(View view) {
        if (saveRequested) {
            pendingAction = 1;
            requestAction();
        } else {
            showMessage(topbar, "没有可以保存的二维码");
        }
    }

    private void showQrCode(Bitmap qrBitmap) {
        ivCode.setImageBitmap(qrBitmap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main2;
    }

    @Override
    protected void initView() {
        super.initView();
        topbar.setTitle("二维码生成");
        // The right-hand text button of the top bar is the save trigger, tinted with a fixed blue.
        Button saveButton = topbar.addRightTextButton("保存", R.id.topbar_right_btn);
        saveButton.setTextColor(Color.parseColor("#0091FF"));
        saveButton.setOnClickListener(v -> onSaveClick(v));

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input stops here with a message, so neither saveRequested nor
                // pendingAction changes.
                content = et_input.getText().toString();
                if (content.isEmpty()) {
                    showMessage(topbar, "请输入二维码信息");
                    return;
                }
                saveRequested = true;
                pendingAction = 2;
                requestAction();
            }
        });
    }

    @Override
    protected void handlePendingAction() {
        super.handlePendingAction();

        // Posting to topbar defers the work until the current UI pass has finished, and it runs on
        // the UI thread, where views may be read.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                if (pendingAction == -1) {
                    return;
                }
                switch (pendingAction) {
                    case 1: {
                        // Case 1 saves whatever ivCode currently draws, so saving before the
                        // worker thread has delivered the bitmap stores the earlier image.
                        Bitmap bitmap = captureView(ivCode);
                        ImageSaveUtils.save(context, bitmap);
                        Toast.makeText(context, "保存成功~", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 2: {
                        generateQrCode(content);
                        break;
                    }
                }
                // Cleared after both cases so that a repeated call to this hook does nothing until
                // a new action is recorded.
                pendingAction = -1;
            }
        });
    }
}
