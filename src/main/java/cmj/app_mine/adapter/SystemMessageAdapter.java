/*
 * Binds each system message result to a list row, showing its title with escaped newline sequences
 * turned into line breaks and its time shown relative to now.
 */
package cmj.app_mine.adapter;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetSystemMessageResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;

public class SystemMessageAdapter extends BaseQuickAdapter<GetSystemMessageResult, BaseViewHolder> {

    public SystemMessageAdapter() {
        this(R.layout.mine_layout_system_message_list_item);
    }

    public SystemMessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, GetSystemMessageResult item) {
        // The regex matches a literal backslash followed by n, so a title holding those two
        // characters gets a real line break in their place.
        holder.setText(R.id.mContent, item.getConntitle().replaceAll("\\\\n", "\n"));
        holder.setText(R.id.mTime, DateUtils2.getTimeAgoDate(item.getDoTime()));
    }

}
