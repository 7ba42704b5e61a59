/*
 * Binds push-history rows with the relative send time, the title, and optional body text.
 */
package cmj.app_mine.adapter;

import android.text.TextUtils;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetPushListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;

/**
 * @Description :推送列表
 */

public class PushHistoryAdapter extends BaseQuickAdapter<GetPushListResult,BaseViewHolder> {

    public PushHistoryAdapter() {
        this(R.layout.mine_layout_push_list_item);
    }

    public PushHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetPushListResult item) {
        helper.setText(R.id.mTime, DateUtils2.getTimeAgoDate(item.getSendtime()));
        helper.setText(R.id.mTitle,item.getShowtitle());
        // Empty body text removes the content view with GONE, so the row collapses to time and
        // title. Otherwise the text is set and the view is shown again, which a recycled row
        // needs.
        if(TextUtils.isEmpty(item.getSendcontent())){
            helper.setGone(R.id.mContent,false);
        }else {
            helper.setText(R.id.mContent,item.getSendcontent());
            helper.setGone(R.id.mContent,true);
        }
    }
}
