/*
 * Manages the named files of the batch scan screen. Each file is stored as a Tab2FileModel row and
 * linked to PiLiangModel rows through the same name. The list shows the files newest first, with a
 * placeholder image while it is empty. Deleting removes every row with that name from both tables.
 * Renaming first rejects a name that is already used and then updates both tables. Tapping a file,
 * or creating one from the start button via requestAction and handlePendingAction, opens
 * Tab2PLActivity with the file name and the current number of files.
 */
package quavato.asdfw.saomiao.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

import org.litepal.LitePal;

import quavato.asdfw.saomiao.R;
import quavato.asdfw.saomiao.activty.Tab2PLActivity;
import quavato.asdfw.saomiao.ad.AdFragment;
import quavato.asdfw.saomiao.b.FileListAdapter;
import quavato.asdfw.saomiao.entity.PiLiangModel;
import quavato.asdfw.saomiao.entity.Tab2FileModel;

/**
 * 批量
 */
public class Tab2Frament extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;

    private FileListAdapter fileAdapter;
    /**
     * Latest query result with the highest id first; replaced on every reload, so adapter
     * positions match this order.
     */
    private List<Tab2FileModel> fileList;

    /**
     * Hides the placeholder while there is at least one item and shows it again once none is left.
     */
    private void updateEmptyView() {
        // The null check covers a call made before initView has created the adapter; in that case
        // the placeholder is shown.
        if (fileAdapter != null && fileAdapter.getItemCount() > 0) {
            iv_empty.setVisibility(View.GONE);
        } else {
            iv_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has no body; initView calls it between filling the list and updating the placeholder.
     */
    private void prepareData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initView() {
        topbar.setTitle("批量扫描");

        // Ordering by id desc is repeated at every reload, so that a position from the adapter
        // refers to the same row in a fresh query.
        fileList = LitePal.order("id desc").find(Tab2FileModel.class);
        fileAdapter = new FileListAdapter(fileList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(fileAdapter);

        prepareData();

        updateEmptyView();

        //删除文件
        fileAdapter.setOnDeleteListener(new FileListAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int pos) {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
                builder.setMessage("确定要删除吗？");
                builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
                builder.addAction(0, "删除", 2, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The database is queried again and index pos removed, which relies on the
                        // id desc order matching the adapter; with ids 5, 3 and 1, pos 1 drops the
                        // row with id 3.
                        List<Tab2FileModel> remainingFiles = LitePal.order("id desc").find(Tab2FileModel.class);
                        remainingFiles.remove(pos);

                        //删除文件
                        String name = fileAdapter.getItem(pos).getFilename();
                        // Deletion goes by name, so every Tab2FileModel and PiLiangModel row with
                        // that name is removed, not just one row.
                        LitePal.deleteAll(Tab2FileModel.class, "filename=?", name);
                        LitePal.deleteAll(PiLiangModel.class, "name=?", name);

                        //重新装载数据
                        fileAdapter.setList(remainingFiles);
                        updateEmptyView();

                        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        fileAdapter.setOnRenameListener(new FileListAdapter.OnRenameListener() {
            @Override
            public void onRename(int pos) {
                QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                builder.setTitle("重命名");
                builder.setInputType(InputType.TYPE_CLASS_TEXT);
                builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
                builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        // On empty input a toast is shown and the dialog stays open for another
                        // try.
                        if (text != null && text.length() > 0) {
                            // The new name is compared exactly, and case-sensitively, with every
                            // stored filename; on a match a message appears and the dialog stays
                            // open, which also happens when the old name is entered unchanged.
                            List<Tab2FileModel> list = LitePal.findAll(Tab2FileModel.class);
                            if (list != null || list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    String name = list.get(i).getFilename();
                                    if (text.toString().equals(name)) {
                                        showMessage(topbar, "名字重复，请重新输入!");
                                        return;
                                    }
                                }
                            }
                            //更新数据内容
                            String name = fileAdapter.getItem(pos).getFilename();

                            ContentValues value = new ContentValues();
                            value.put("name", text.toString());
                            ContentValues module_value = new ContentValues();
                            module_value.put("filename", text.toString());
                            //更新所有的数据，外观上看一条
                            LitePal.updateAll(PiLiangModel.class, value, "name = ?", name);
                            LitePal.updateAll(Tab2FileModel.class, module_value, "filename = ?", name);

                            //重新装载数据
                            fileList = LitePal.order("id desc").find(Tab2FileModel.class);
                            fileAdapter.setList(fileList);

                            dialog.dismiss();
                        } else {
                            Toast.makeText(getActivity(), "请输入文件名", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                builder.show();
            }
        });

        //打开文件
        fileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                String name = fileAdapter.getItem(position).getFilename();
                Log.d("TAG", "onItemClick: " + name);

                Intent intent = new Intent(getContext(), Tab2PLActivity.class);
                // The count passed is the total number of files in the list, not the position of
                // the tapped file.
                intent.putExtra("count", fileAdapter.getItemCount());
                intent.putExtra("oldname", name);
                startActivity(intent);
            }
        });
    }

    @OnClick
    public void onClick(View view) {
        // Only the start view leads to the create dialog shown by handlePendingAction.
        if (view.getId() == R.id.start) {
            requestAction();
        }
    }

    /**
     * Shows the create-file dialog. Cancel only closes it; confirm checks for an empty or
     * duplicate name, saves a new Tab2FileModel, reloads the list and opens Tab2PLActivity for the
     * new file.
     */
    @Override
    protected void handlePendingAction() {
        // 创建文件
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
        builder.setTitle("创建新文件");
        builder.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                CharSequence text = builder.getEditText().getText();
                if (text != null && text.length() > 0) {
                    // Same exact-match duplicate check as in rename; on a match nothing is saved
                    // and the dialog stays open.
                    List<Tab2FileModel> list = LitePal.findAll(Tab2FileModel.class);
                    if (list != null || list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            String name = list.get(i).getFilename();
                            if (text.toString().equals(name)) {
                                showMessage(topbar, "名字重复，请重新输入!");
                                return;
                            }
                        }
                    }
                    Toast.makeText(getActivity(), "创建了文件: " + text, Toast.LENGTH_SHORT).show();

                    Tab2FileModel module = new Tab2FileModel();
                    module.setFilename(text.toString());
                    module.save();

                    // The list is reloaded after the save, so the new file appears at the top and
                    // is counted below.
                    fileList = LitePal.order("id desc").find(Tab2FileModel.class);
                    fileAdapter.setList(fileList);

                    //获取当前的长度
                    int count = fileAdapter.getItemCount();
                    Intent intent = new Intent(getContext(), Tab2PLActivity.class);
                    intent.putExtra("name", text.toString());
                    intent.putExtra("count", count);
                    startActivity(intent);

                    // The placeholder is updated after the insert, so it hides once the first file
                    // exists.
                    updateEmptyView();
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "请输入文件名", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();

    }
}
