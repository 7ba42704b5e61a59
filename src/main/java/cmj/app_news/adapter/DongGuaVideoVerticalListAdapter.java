/*
 * Binds related videos in a horizontal strip: cover, formatted duration and title. Each item has a
 * 5dp side padding, tripled on the outer side of the first and last items. Any exception while
 * binding is caught and printed, so a bad item leaves its row partly bound instead of stopping.
 */
package cmj.app_news.adapter;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetDongguaVideoDetailsResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

public class DongGuaVideoVerticalListAdapter extends BaseQuickAdapter<GetDongguaVideoDetailsResult.RelatelistBean, BaseViewHolder> {

    private int  padding=0 ;

    public DongGuaVideoVerticalListAdapter() {
        super(R.layout.news_layout_video_vertical_item);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, GetDongguaVideoDetailsResult.RelatelistBean item) {
        try {
            // Read only once; 0 means not yet resolved.
            if (padding == 0 ) {
                padding =   mContext.getResources().getDimensionPixelSize(R.dimen.base_dp_5);
            }
            ImageLoader.loadArgbImage( mContext, item.getMainimg(), viewHolder.getView(R.id.image));
            viewHolder.setText(R.id.mVideoDucation, DateUtils2.formatDuration(item.getDuration()));
            viewHolder.setText(R.id.title, item.getTitle());
            //头尾处理间距
            boolean isFirst = viewHolder.getLayoutPosition() == 0;
            boolean isLast = viewHolder.getLayoutPosition() == getItemCount() - 1;
            // With padding 10px, the first item gets left 30 and right 10, a middle item 10 and
            // 10, and the last item left 10 and right 30. A single item gets 30 on both sides.
            viewHolder.itemView.setPadding(isFirst ? padding * 3 : padding, 0, isLast ? padding * 3 : padding, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
