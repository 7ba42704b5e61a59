/*
 * Binds upcoming live entries to rows with an image, title, channel name and icon, and every row
 * shows the preview badge and text. The reservation button is checked and labelled by
 * isreservation: 0 means not reserved and any other value means reserved.
 */
package cmj.app_news.adapter;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetLivePreviewBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

import java.util.List;

/**
 * Describe:直播预告
 */
public class LivePreviewListAdapter extends BaseQuickAdapter<GetLivePreviewBean, BaseViewHolder> {
    public LivePreviewListAdapter(List<GetLivePreviewBean> data) {
        super(R.layout.news_layout_live_preview_list_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetLivePreviewBean bean) {
        ImageLoader.loadWithFade(mContext, bean.getMainimg(), helper.getView(R.id.mLiveImageView), ImageLoader.PlaceholderType.XINWENDATU);
        helper.setText(R.id.mLiveTitleTV, bean.getTitle());
        helper.setText(R.id.mVideoType, bean.getCname());

        int livestateRes = R.drawable.sp_yugao_icon;
        String livestateMsg = "直播预告";

        ImageLoader.loadArgbImage(mContext, livestateRes, helper.getView(R.id.mLiveStateIcon));
        helper.setText(R.id.mLiveState, livestateMsg);
        ImageLoader.loadWithPlaceholderTransform(mContext, bean.getIconimg(), helper.getView(R.id.mDongguaIcon), ImageLoader.PlaceholderType.USER_HEAD_B);

        helper.setChecked(R.id.btn_live_preview_list_preview, bean.getIsreservation() != 0);
        helper.setText(R.id.btn_live_preview_list_preview, bean.getIsreservation() == 0 ? "我要预约" : "已预约");
        // Clicks are forwarded to the item child click listener; this adapter never changes
        // isreservation itself.
        helper.addOnClickListener(R.id.btn_live_preview_list_preview);

    }
}
