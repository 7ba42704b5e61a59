/*
 * Binds horizontal related-video cards with cover, formatted duration and title, and gives the
 * first and last cards wider outer padding so the strip is inset at both ends.
 */
package cmj.app_news.adapter;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetVideoDetailsResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

public class VideoVerticalListAdapter extends BaseQuickAdapter<GetVideoDetailsResult.RelatelistBean, BaseViewHolder> {

    private int padding = 0;

    public VideoVerticalListAdapter() {
        super(R.layout.news_layout_video_vertical_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetVideoDetailsResult.RelatelistBean item) {
        try {
            // The padding is resolved once from base_dp_5 on the first bind, because the context
            // is only available then; later binds reuse the cached value.
            if (padding == 0) {
                padding = mContext.getResources().getDimensionPixelSize(R.dimen.base_dp_5);
            }
            ImageLoader.loadArgbImage(mContext,item.getMainimg(),helper.getView(R.id.image));
            helper.setText(R.id.mVideoDucation, DateUtils2.formatDuration(item.getDuration()));
            helper.setText(R.id.title, item.getTitle());

            boolean first = helper.getLayoutPosition() == 0;
            boolean last = helper.getLayoutPosition() == getItemCount() - 1;

            // With padding p, the first card gets 3p on the left and p on the right, and the last
            // card gets p on the left and 3p on the right. A lone card is both first and last, so
            // it gets 3p on each side.
            helper.itemView.setPadding(first ? padding * 3 : padding, 0, last ? padding * 3 : padding, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
