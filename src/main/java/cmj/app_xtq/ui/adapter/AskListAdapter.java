/*
 * Renders each ask-list entry as a row with subject, HTML-rendered message, a status badge and the
 * dateline. The status is a string, and it picks the icon, label and label colour of the badge.
 */
package cmj.app_xtq.ui.adapter;

import android.graphics.Color;
import android.text.Html;

import cmj.app_xtq.R;
import cmj.app_xtq.data.response.GetAskListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AskListAdapter extends BaseQuickAdapter<GetAskListResult, BaseViewHolder> {
    public AskListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public AskListAdapter() {
        this(R.layout.xtq_layout_ask_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetAskListResult item) {
        helper.setText(R.id.mTitle, item.getSubject());
        helper.setText(R.id.mContent, Html.fromHtml(item.getMessage()));
        // Only the strings "0", "1", "10" and "11" match a branch. Any other value sets none of
        // the three state views, so they keep whatever an earlier bind of the recycled row put
        // there.
        if (item.getStatus().equals("0")) {
            helper.setImageResource(R.id.mStateIcon, R.mipmap.xtq_todo);
            helper.setText(R.id.mState, "待处理");
            helper.setTextColor(R.id.mState, mContext.getResources().getColor(R.color.base_title_lightGray));
        } else if (item.getStatus().equals("1")) {
            // The finished and dispatched states use literal hex colours, while the pending and
            // in-progress states read their colours from resources through mContext.
            helper.setImageResource(R.id.mStateIcon, R.mipmap.xtq_finish);
            helper.setText(R.id.mState, "已完成");
            helper.setTextColor(R.id.mState, Color.parseColor("#B11322"));
        } else if (item.getStatus().equals("10")) {
            helper.setImageResource(R.id.mStateIcon, R.mipmap.xtq_doing);
            helper.setText(R.id.mState, "处理中");
            helper.setTextColor(R.id.mState, mContext.getResources().getColor(R.color.base_orange));
        } else if (item.getStatus().equals("11")) {
            helper.setImageResource(R.id.mStateIcon, R.mipmap.xtq_xiafa);
            helper.setText(R.id.mState, "已下派");
            helper.setTextColor(R.id.mState, Color.parseColor("#31AA3A"));
        }
        // The dateline is shown exactly as received, whereas UserAskListAdapter formats its
        // dateline first.
        helper.setText(R.id.mLongTime, item.getDateline());
    }
}
