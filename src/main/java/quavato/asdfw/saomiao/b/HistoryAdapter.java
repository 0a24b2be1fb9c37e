/*
 * Binds each saved DataModel to an item_history row, showing its content and its stored time
 * string as they are.
 */
package quavato.asdfw.saomiao.b;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import quavato.asdfw.saomiao.R;
import quavato.asdfw.saomiao.entity.DataModel;

public class HistoryAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public HistoryAdapter() {
        super(R.layout.item_history);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataModel item) {
        // setText returns the holder, so the two calls chain.
        holder.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, item.getTime());
    }
}
