/*
 * Binds news items into a ranked hot list. Each row shows its title and a rank number taken from
 * its adapter position. The first three ranks each get their own text colour, and every later rank
 * shares one colour.
 */
package cmj.app_news.adapter;

import android.graphics.Color;
import android.widget.TextView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HotListAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder>{
    public HotListAdapter() {
        super(R.layout.news_layout_hot_list_item);
    }
    public HotListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        TextView tv = helper.getView(R.id.mSortTV);
        // The rank comes straight from the adapter position with no header offset, so position 0
        // is shown as "1" and takes the case 0 colour.
        int position = helper.getAdapterPosition();
        switch (position){
            case 0:
                tv.setTextColor(Color.parseColor("#FC360F"));
                break;
            case 1:
                tv.setTextColor(Color.parseColor("#FD7407"));
                break;
            case 2:
                tv.setTextColor(Color.parseColor("#FDAD05"));
                break;
            default:
                tv.setTextColor(Color.parseColor("#87888A"));
                break;
        }
        tv.setText(String.valueOf(position + 1));
        helper.setText(R.id.mTitle,item.title);
    }
}
