/*
 * Fills one row per system message with the message text and a relative time. Literal backslash-n
 * sequences in the text become real line breaks.
 */
package cmj.app_mine.adapter;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetSystemMessageResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;

public class CreatorMessageAdapter extends BaseQuickAdapter<GetSystemMessageResult,BaseViewHolder> {

    public CreatorMessageAdapter() {
        this(R.layout.mine_layout_system_message_list_item);
    }

    public CreatorMessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, GetSystemMessageResult item) {
        // The Java literal "\\n" is the two characters backslash and n. Each such pair is replaced
        // by a newline character so the text wraps as intended.
        viewHolder.setText(R.id.mContent, item.getDoWhat().replace("\\n","\n"));
        viewHolder.setText(R.id.mTime, DateUtils2.getTimeAgoDate(item.getDoTime()));
    }
}
