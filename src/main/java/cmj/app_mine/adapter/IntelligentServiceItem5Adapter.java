/*
 * Binds the hot-news rows nested in the type 5 card, each with a rank label and the item's title;
 * taps are handled by the adapter that creates it.
 */
package cmj.app_mine.adapter;

import android.graphics.Color;
import android.widget.TextView;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetAITopInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class IntelligentServiceItem5Adapter extends BaseQuickAdapter<GetAITopInfo.HotlistDTO, BaseViewHolder> {


    public IntelligentServiceItem5Adapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Default used by IntelligentServiceAdapter, supplying the hot-news row layout.
     */
    public IntelligentServiceItem5Adapter() {
        this(R.layout.item_intelligent_service_item5);
    }

    @Override
    public void convert(BaseViewHolder helper, GetAITopInfo.HotlistDTO item) {
        // The rank comes from the holder's layout position, not the item, so shifted data is
        // renumbered on the next bind. Clearing the label for later rows matters because a
        // recycled holder may still carry a top-three number.
        TextView tv_item_intelligent_item5_num = helper.getView(R.id.tv_item_intelligent_item5_num);
        // Only layout positions 0 to 2 get a rank number and color. Later rows get an empty
        // number label.
        if (helper.getLayoutPosition() == 0) {
            tv_item_intelligent_item5_num.setText("1");
            tv_item_intelligent_item5_num.setTextColor(Color.parseColor("#FC360F"));
        } else if (helper.getLayoutPosition() == 1) {
            tv_item_intelligent_item5_num.setText("2");
            tv_item_intelligent_item5_num.setTextColor(Color.parseColor("#FD7407"));
        } else if (helper.getLayoutPosition() == 2) {
            tv_item_intelligent_item5_num.setText("3");
            tv_item_intelligent_item5_num.setTextColor(Color.parseColor("#FDAD05"));
        } else {
            tv_item_intelligent_item5_num.setText("");
        }
        helper.setText(R.id.tv_item_intelligent_item5_title, item.getTitle());
    }


}
