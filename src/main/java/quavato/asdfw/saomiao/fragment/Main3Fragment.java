/*
 * Recognises text in a picked image and keeps a history of the results. Picking goes through a
 * picker contract; the image's bytes are read and Base64-encoded on a worker thread, then passed
 * to TextRecognizer on the UI thread. A successful result opens DistinguishActivity and is saved
 * as a timestamped DataModel, after which the history list is reloaded newest first. Clicks only
 * record state in pendingView, selectedModel and pendingAction and then call requestAction.
 * handlePendingAction reads that state on the UI thread to launch the picker, confirm a delete or
 * reopen a saved result.
 */
package quavato.asdfw.saomiao.fragment;

import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.text.SimpleDateFormat;
import java.util.List;

import org.litepal.LitePal;

import quavato.asdfw.saomiao.R;
import quavato.asdfw.saomiao.activty.DistinguishActivity;
import quavato.asdfw.saomiao.ad.AdFragment;
import quavato.asdfw.saomiao.ad.AdConfig;
import quavato.asdfw.saomiao.b.HistoryAdapter;
import quavato.asdfw.saomiao.d.FileUtils;
import quavato.asdfw.saomiao.d.q.Base64Encoder;
import quavato.asdfw.saomiao.d.q.RecognizeCallback;
import quavato.asdfw.saomiao.d.q.TextRecognizer;
import quavato.asdfw.saomiao.entity.DataModel;
import quavato.asdfw.saomiao.entity.MediaModel;
import quavato.asdfw.saomiao.entity.PickerMediaContract;
import quavato.asdfw.saomiao.entity.PickerMediaParameter;
import quavato.asdfw.saomiao.entity.PickerMediaResutl;

public class Main3Fragment extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
    private HistoryAdapter historyAdapter;
    /**
     * Set by the start click and cleared after each handlePendingAction run; while set, it takes
     * precedence over selectedModel.
     */
    private View pendingView;
    /**
     * 1 means pick an image, 2 means delete selectedModel and 3 means open it; only read when
     * pendingView is null and selectedModel is set.
     */
    private int pendingAction = -1;
    /**
     * History entry from the last tap or long press; set back to null after it is opened or its
     * deletion is confirmed.
     */
    private DataModel selectedModel;

    private void recognizeImage(String path) {
        // Recognition starts only when the platform string equals "1" or ads are enabled;
        // otherwise this call does nothing and shows no feedback.
        if ("1".equals(AdConfig.getPlatform()) || AdConfig.adEnabled) {
            // Each of the three outcomes below, an unreadable file, a recognition error or a
            // success, hides this loading indicator.
            showLoading("正在识别");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes = FileUtils.readBytes(path);
                    // A null result from readBytes is treated as an unreadable file and reported
                    // on the UI thread.
                    if (bytes == null) {
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showFileError();
                            }
                        });
                    } else {
                        final String content = Base64Encoder.encode(bytes);
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recognize(content);
                            }
                        });
                    }
                }

                private void showFileError() {
                    hideLoading();
                    showMessage(topbar, "文件错误");
                }

                // This helper and showFileError belong to the anonymous Runnable, but they are
                // only called through runOnUiThread, so they run on the UI thread.
                private void recognize(String content) {
                    TextRecognizer.recognize(requireActivity(), content, new RecognizeCallback() {
                        @Override
                        public void onError(String errorMessage) {
                            hideLoading();
                            showMessage(topbar, errorMessage);
                        }

                        @Override
                        public void onSuccess(String result) {
                            hideLoading();
                            // The result screen opens before the record is stored, so it does not
                            // wait for the database write.
                            DistinguishActivity.launcher.start(context, result);

                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm");
                            long time = System.currentTimeMillis();
                            String currentTime = format.format(time);

                            DataModel dataModel = new DataModel();
                            dataModel.setContent(result);
                            dataModel.setTime(currentTime);
                            // The row is saved first so the reload in loadHistory includes it;
                            // ordering by id desc puts it at the top.
                            dataModel.save();
                            loadHistory();
                        }
                    });
                }
            }).start();
        }

    }

    /**
     * Re-queries every DataModel row with the highest id first, and also sets the layout manager
     * and adapter again on each call.
     */
    private void loadHistory() {
        List<DataModel> logs = LitePal.order("id desc").find(DataModel.class);
        historyAdapter.setList(logs);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(historyAdapter);
    }

    private void onPickerResult(PickerMediaResutl resutl) {
        // Only results for request code 0, the code used by the launch in handlePendingAction, are
        // handled, and only the first picked item is recognised.
        if (resutl.isPicker() && resutl.getRequestCode() == 0) {
            MediaModel model = resutl.getResultData().get(0);
            String path = model.getPath();
            recognizeImage(path);
        }
    }

    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedModel = historyAdapter.getItem(position);
        pendingAction = 3;
        requestAction();
    }

    /**
     * Cancel only closes the dialog and leaves selectedModel set; confirm deletes the row by id,
     * drops the item from the adapter, reloads the list and then clears selectedModel.
     */
    private void confirmDelete() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity());
        builder.setTitle("标题");
        builder.setMessage("确定要删除吗？");
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                LitePal.delete(DataModel.class, selectedModel.getId());
                historyAdapter.remove(selectedModel);

                loadHistory();
                dialog.dismiss();
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                selectedModel = null;
            }
        });
        builder.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main3;
    }

    @Override
    protected void initView() {
        super.initView();
        topbar.setTitle("文字识别");

        pickerLauncher = registerForActivityResult(new PickerMediaContract(), resutl -> onPickerResult(resutl));

        historyAdapter = new HistoryAdapter();

        // The adapter has to be created before this call, since loadHistory passes it the rows.
        loadHistory();

        historyAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                selectedModel = historyAdapter.getItem(position);
                pendingAction = 2;
                requestAction();
                // Returning true reports the long press as handled.
                return true;
            }
        });

        historyAdapter.setOnItemClickListener((adapter, view, position) -> onHistoryItemClick(adapter, view, position));
    }

    /**
     * Wired to the start view by the generated binding class.
     */
    @OnClick
    public void onClick(View view) {
        pendingView = view;
        pendingAction = 1;
        requestAction();
    }

    @Override
    protected void handlePendingAction() {
        super.handlePendingAction();

        topbar.post(new Runnable() {
            @Override
            public void run() {
                // A recorded start click wins; otherwise a selected history entry is opened or
                // deleted according to pendingAction.
                if (pendingView != null) {
                    pickerLauncher.launch(new PickerMediaParameter()
                            .picture()
                            .requestCode(0));
                } else if (selectedModel != null) {
                    if (pendingAction == 2) {
                        confirmDelete();
                    } else if (pendingAction == 3) {
                        DistinguishActivity.launcher.start(context, selectedModel.getContent());
                        selectedModel = null;
                    }
                }
                pendingView = null;
            }
        });
    }
}
