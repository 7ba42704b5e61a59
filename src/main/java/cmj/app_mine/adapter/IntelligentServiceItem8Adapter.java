/*
 * Binds the jump-news rows nested in the type 3 card: thumbnail, title, an optional category label
 * and a relative release time; taps are handled by the adapter that creates it.
 */
package cmj.app_mine.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetAITopInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

public class IntelligentServiceItem8Adapter extends BaseQuickAdapter<GetAITopInfo.JumpnewslistDTO, BaseViewHolder> {


    public IntelligentServiceItem8Adapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public IntelligentServiceItem8Adapter() {
        this(R.layout.item_intelligent_service_item8);
    }

    @Override
    public void convert(BaseViewHolder helper, GetAITopInfo.JumpnewslistDTO item) {
        ImageLoader.loadThumbnailWithTransition(mContext, item.getBreviaryimges(), ((ImageView) helper.getView(R.id.iv_item_intelligent_item8)), ImageLoader.PlaceholderType.XINWENLIEBIAO, true, 10.0F);

        helper.setText(R.id.tv_item_intelligent_item8_title, item.getTitle());

        // Both branches set visibility because a recycled row may have had the label hidden or
        // shown for another item.
        if (TextUtils.isEmpty(item.getCatename())) {
            helper.setGone(R.id.articletype, false);
        } else {
            helper.setGone(R.id.articletype, true);
            helper.setText(R.id.articletype, item.getCatename());
        }
        helper.setText(R.id.time, DateUtils2.getTimeAgo(item.getReleasetime(), "yyyy-MM-dd"));

    }


}
