/*
 * Adapter for the batch-file list. Each row shows the file name and routes its rename and delete
 * buttons to the listeners set by the owner, passing the row's current adapter position so the
 * owner can look up the item.
 */
package quavato.asdfw.saomiao.b;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import quavato.asdfw.saomiao.R;
import quavato.asdfw.saomiao.entity.Tab2FileModel;

/** The batch files, each with a rename and a delete button. */
public class FileListAdapter extends BaseQuickAdapter<Tab2FileModel, BaseViewHolder> {

    /**
     * Both listeners must be set before a button is tapped, because the click lambdas call them
     * without a null check.
     */
    private OnDeleteListener onDeleteListener;
    private OnRenameListener onRenameListener;

    public FileListAdapter(List<Tab2FileModel> data) {
        super(R.layout.item_file, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Tab2FileModel item) {
        holder.setText(R.id.tv_name, item.getFilename());
        // The position is read at click time rather than bind time, so it stays right after rows
        // move.
        holder.getView(R.id.btn_rename).setOnClickListener(
                v -> onRenameListener.onRename(holder.getAdapterPosition()));
        holder.getView(R.id.btn_delete).setOnClickListener(
                v -> onDeleteListener.onDelete(holder.getAdapterPosition()));
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnRenameListener(OnRenameListener onRenameListener) {
        this.onRenameListener = onRenameListener;
    }

    public interface OnDeleteListener {
        void onDelete(int pos);
    }

    public interface OnRenameListener {
        void onRename(int pos);
    }
}
