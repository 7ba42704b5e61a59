/*
 * Fills the same row layout as AskListAdapter, but for GetUserAskListResult items. Here the status
 * is matched as an integer and the dateline is passed through DateUtils2 before display.
 */
package cmj.app_xtq.ui.adapter;

import android.graphics.Color;
import android.text.Html;

import cmj.app_xtq.R;
import cmj.app_xtq.data.response.GetUserAskListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;

public class UserAskListAdapter extends BaseQuickAdapter<GetUserAskListResult, BaseViewHolder> {
    public UserAskListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public UserAskListAdapter() {
        this(R.layout.xtq_layout_ask_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetUserAskListResult item) {
        helper.setText(R.id.mTitle, item.getSubject());
        helper.setText(R.id.mContent, Html.fromHtml(item.getMessage()));
        // Cases 0, 1, 10 and 11 map to pending, finished, in progress and dispatched. The switch
        // has no default, so any other status leaves the icon, label and colour from the row's
        // previous bind.
        switch (item.getStatus()) {
            case 0:
                helper.setImageResource(R.id.mStateIcon, R.mipmap.xtq_todo);
                helper.setText(R.id.mState, "待处理");
                helper.setTextColor(R.id.mState, mContext.getResources().getColor(R.color.base_title_lightGray));
                break;
            case 1:
                helper.setImageResource(R.id.mStateIcon, R.mipmap.xtq_finish);
                helper.setText(R.id.mState, "已完成");
                // Finished and dispatched use fixed hex colours, and the other two states take
                // theirs from resources, matching AskListAdapter exactly.
                helper.setTextColor(R.id.mState, Color.parseColor("#B11322"));
                break;
            case 10:
                helper.setImageResource(R.id.mStateIcon, R.mipmap.xtq_doing);
                helper.setText(R.id.mState, "处理中");
                helper.setTextColor(R.id.mState, mContext.getResources().getColor(R.color.base_orange));
                break;
            case 11:
                helper.setImageResource(R.id.mStateIcon, R.mipmap.xtq_xiafa);
                helper.setText(R.id.mState, "已下派");
                helper.setTextColor(R.id.mState, Color.parseColor("#31AA3A"));
                break;
        }
        // The dateline goes through DateUtils2.formatString with a year-to-second pattern, so this
        // list can show a different date text from AskListAdapter for the same raw value.
        helper.setText(R.id.mLongTime, DateUtils2.formatString(item.getDateline(), "yyyy-MM-dd HH:mm:ss"));
    }
}
