/*
 * Fills one row per center-list item. Each row shows a publication-state badge (icon plus colored
 * label) picked from the release state code, a rounded cover image, the title, a relative date,
 * and a read count that is shortened with a "w" suffix above 10000. BaseQuickAdapter calls convert
 * for each visible row, and convert uses formatPageViews for the count.
 */
package cmj.app_mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetCenterListInfoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CenterListAdapter extends BaseQuickAdapter<GetCenterListInfoBean,BaseViewHolder> {
    public CenterListAdapter() {
        this(R.layout.mine_layout_center_list_item);
    }
    public CenterListAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, GetCenterListInfoBean item) {
        ImageView stateImg = viewHolder.getView(R.id.iv_center_list_item_state);
        TextView stateTv = viewHolder.getView(R.id.tv_center_list_item_state);
        // Rows are recycled, so both views are made visible again first. Without this, a row
        // hidden earlier by the last branch would stay hidden even when it now holds a known
        // state.
        stateImg.setVisibility(View.VISIBLE);
        stateTv.setVisibility(View.VISIBLE);
        if(item.getReleasestate() == 3) { // 发布
            ImageLoader.loadSimple(mContext, R.drawable.mine_center_list_published,stateImg);
            stateTv.setText("已发布");
            stateTv.setTextColor(mContext.getResources().getColor(R.color.base_orange));
        }else if(item.getReleasestate() == 2){  //2-待审核（审核中）
            ImageLoader.loadSimple(mContext, R.drawable.mine_center_list_audit,stateImg);
            stateTv.setText("审核中");
            stateTv.setTextColor(mContext.getResources().getColor(R.color.base_green));
        } else if(item.getReleasestate() == 1){ //审核不通过
            ImageLoader.loadSimple(mContext, R.drawable.mine_center_list_not_pass,stateImg);
            stateTv.setText("未通过");
            stateTv.setTextColor(mContext.getResources().getColor(R.color.base_title_gray));
        } else {
            // Any state other than 1, 2 or 3 hides the badge. INVISIBLE keeps the badge's space in
            // the layout, so the other views in the row do not shift.
            stateImg.setVisibility(View.INVISIBLE);
            stateTv.setVisibility(View.INVISIBLE);
        }

        ImageLoader.loadWithRadius(mContext,item.getMainimg(), viewHolder.getView(R.id.image), ImageLoader.PlaceholderType.XINWENLIEBIAO,1);
        viewHolder.setText(R.id.title,item.getTitle());
        viewHolder.setText(R.id.articletype, DateUtils2.getTimeAgo(item.getAddtime(),"yyyy-MM-dd"));

        // A zero or negative count clears the text, so a recycled row never keeps the previous
        // item's count.
        if(item.getClicknum()>0){
            viewHolder.setText(R.id.tv_center_list_item_read_num,formatPageViews(item.getClicknum())+"阅读");
        }else {
            viewHolder.setText(R.id.tv_center_list_item_read_num,"");
        }
    }

    /**
     * Counts above 10000 are divided by 10000 as a float and shown with one decimal, e.g. 15678
     * gives 1.5678, which becomes "1.5w". Exactly 10000 is not greater, so it prints as "10000".
     */
    private String formatPageViews(int pageviews) {
        String formatted = "";
        if (pageviews > 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            // DOWN truncates instead of rounding, so 19999 shows "1.9w" rather than "2.0w".
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            formatted = decimalFormat.format(pageviews / (float)10000) + "w";
        } else {
            formatted += pageviews;
        }
        return formatted;
    }
}
