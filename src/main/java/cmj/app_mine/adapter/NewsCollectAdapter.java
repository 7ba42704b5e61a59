/*
 * Binds saved-news rows with a rounded thumbnail of radius 6, a title, a delete button reported
 * through the child-click callback, and an ad marker.
 */
package cmj.app_mine.adapter;

import cmj.app_mine.R;
import cmj.baselibrary.data.result.GetNewsCollectResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.ImageLoader;

/**
 * @Description :收藏列表
 */

public class NewsCollectAdapter extends BaseQuickAdapter<GetNewsCollectResult,BaseViewHolder> {
    public NewsCollectAdapter(int layoutResId) {
        super(layoutResId,null);
    }

    public NewsCollectAdapter() {
        this(R.layout.mine_layout_news_collect_item);
    }

    @Override
    public void convert(BaseViewHolder holder, GetNewsCollectResult item) {
        // For conntype 2, the image field holds a comma-separated list and only the first entry is
        // loaded, so a.jpg,b.jpg loads a.jpg. A null field throws on split, and the catch leaves
        // the thumbnail unloaded.
        if(item.getConntype()==2){
            try {
                ImageLoader.loadWithRadius(mContext,item.getBreviaryimges().split(",")[0],
                        holder.getView(R.id.image), ImageLoader.PlaceholderType.XINWENLIEBIAO,6);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            ImageLoader.loadWithRadius(mContext, item.getBreviaryimges(),
                    holder.getView(R.id.image), ImageLoader.PlaceholderType.XINWENLIEBIAO, 6);
        }
        holder.setText(R.id.title, item.getTitle());
        holder.addOnClickListener(R.id.mDelet);
        // setVisible hides with INVISIBLE rather than GONE, so the ad marker keeps its space when
        // isad is not 1.
        holder.setVisible(R.id.mAdImg,item.getIsad()==1?true:false);
    }
}
