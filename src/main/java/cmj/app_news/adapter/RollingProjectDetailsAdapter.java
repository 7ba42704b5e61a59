/*
 * Binds the entries of a rolling topic's detail list, registering one layout for each of the item
 * types 0, 4, 8 and 9. convert branches on the item's own type: 0 is a text entry with an optional
 * label, notes and image, 4 shows only a title, and 8 and 9 share a binding with thumbnail and
 * duration.
 */
package cmj.app_news.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetRollingProjectDetailsBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import app.util.DeviceUtils;
import util.ImageLoader;

public class RollingProjectDetailsAdapter extends BaseMultiItemQuickAdapter<GetRollingProjectDetailsBean.SpecialnewslistBean, BaseViewHolder> {
    public RollingProjectDetailsAdapter() {
        super(null);
        addItemType(0, R.layout.news_layout_rolling_project_details_item_1);
        addItemType(4, R.layout.news_layout_rolling_project_details_item_2);
        addItemType(8, R.layout.news_layout_rolling_project_details_item_3);
        addItemType(9, R.layout.news_layout_rolling_project_details_item_4);
    }

    /**
     * Indents the title's first line by breviary.length times the base_sp_12 dimension plus 9dp;
     * later lines get no indent. If the dimension were 36px and 9dp were 27px, a 4-character
     * breviary would indent by 4*36+27 = 171px.
     */
    private SpannableString getSpannableString(String breviary, String title){
        SpannableString spannableString = new SpannableString(title);
        //缩进距离，第一个参数代表间隔。
        LeadingMarginSpan.Standard run = new LeadingMarginSpan.Standard((int)(breviary.length() * mContext.getResources().getDimension(R.dimen.base_sp_12) + DeviceUtils.dp2px(mContext, 9.0F)), 0);
        spannableString.setSpan(run,0,title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void convert(BaseViewHolder helper, GetRollingProjectDetailsBean.SpecialnewslistBean item) {

        // Switches on the item's own type, the same keys registered in the constructor.
        switch (item.getItemType()) {

            case 0:
                helper.setText(R.id.tv_rolling_project_2_item_time, DateUtils2.getTimeAgoDate(item.getReleasetime()));
                // The label is gone when mark is null or empty, and shown with its text otherwise.
                if (TextUtils.isEmpty(item.getMark())){
                    helper.setGone(R.id.tv_rolling_project_2_label, false);
                }else {
                    helper.setGone(R.id.tv_rolling_project_2_label, true);
                    helper.setText(R.id.tv_rolling_project_2_label, item.getMark());
                }
                helper.setText(R.id.tv_rolling_project_details_item_title, item.getTitle());
                // Notes show only when shownotes is 1; any other value hides them.
                if (item.getShownotes() == 1){
                    helper.setGone(R.id.tv_rolling_project_details_item_content, true);
                    helper.setText(R.id.tv_rolling_project_details_item_content, item.getNotes());
                }else {
                    helper.setGone(R.id.tv_rolling_project_details_item_content, false);
                }
                // The image needs both a non-empty breviaryimges and showimg equal to 1; if either
                // is missing, the image is gone.
                if (TextUtils.isEmpty(item.getBreviaryimges())){
                    helper.setGone(R.id.iv_rolling_project_details_item, false);
                }else {
                    if (item.getShowimg() == 1) {
                        helper.setGone(R.id.iv_rolling_project_details_item, true);
                        ImageLoader.loadArgbImage(mContext, item.getBreviaryimges(), helper.getView(R.id.iv_rolling_project_details_item));
                    }else {
                        helper.setGone(R.id.iv_rolling_project_details_item, false);
                    }
                }

                break;

            case 4:
                helper.setText(R.id.tv_rolling_project_2_item, item.getTitle());
                break;

            case 8:
            case 9:
                // Types 8 and 9 always load the thumbnail and duration, with no show flags
                // checked.
                helper.setText(R.id.tv_rolling_project_2_item_time, DateUtils2.getTimeAgoDate(item.getReleasetime()));
                if (TextUtils.isEmpty(item.getMark())){
                    helper.setGone(R.id.tv_rolling_project_2_label, false);
                }else {
                    helper.setGone(R.id.tv_rolling_project_2_label, true);
                    helper.setText(R.id.tv_rolling_project_2_label, item.getMark());
                }
                helper.setText(R.id.tv_rolling_project_details_item_title, item.getTitle());
                ImageLoader.loadArgbImage(mContext, item.getBreviaryimges(), helper.getView(R.id.iv_rolling_project_details_item));
                helper.setText(R.id.mVideoDuration, DateUtils2.formatDuration(item.getDuration()));
                break;
        }
    }
}
