/*
 * Shows news from accounts the user follows. Each row carries the account's avatar, name and
 * verified badge above the article's title, cover and date. Item types 0 and 2 use the small-image
 * layout and type 1 the big-image layout. Taps on the avatar, name and delete control are
 * forwarded to the host's item-child click listener.
 */
package cmj.app_news.ui.goverment.adapter;

import android.widget.ImageView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetGovernNewsList;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

import java.util.List;

public class UserFllowNewsListAdapter extends BaseMultiItemQuickAdapter<GetGovernNewsList, BaseViewHolder> {
    public UserFllowNewsListAdapter(List<GetGovernNewsList> data){
        super(data);
        addItemType(0, R.layout.news_layout_govern_user_fllow_news_small_list_item);
        addItemType(1, R.layout.news_layout_govern_user_fllow_news_big_list_item);
        addItemType(2, R.layout.news_layout_govern_user_fllow_news_small_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetGovernNewsList item) {
        // Types 0, 1 and 2 share one binding. The image placeholder depends on the view type.
        switch (item.getItemType()){
            case 0:
            case 1:
            case 2:
                // The badge is visible only when isauth equals 1.
                helper.setGone(R.id.mAuth, item.getIsauth() == 1);
                ImageLoader.loadWithPlaceholderTransform(mContext,item.getIcon(),(ImageView) helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);
                helper.setText(R.id.mTitle,item.getName());
                ImageLoader.loadWithFade(mContext,item.getBreviaryimges(),(ImageView) helper.getView(R.id.image),
                        helper.getItemViewType() != 1 ?  ImageLoader.PlaceholderType.XINWENLIEBIAO : ImageLoader.PlaceholderType.XINWENDATU);
                helper.setText(R.id.title,item.getTitle());
                // The date text comes from DateUtils2.getTimeAgo with a yyyy-MM-dd pattern.
                helper.setText(R.id.time, DateUtils2.getTimeAgo(item.getAddtime(), "yyyy-MM-dd"));
                helper.setGone(R.id.articletype,false);

                // Registering each of these ids lets the host tell an avatar, name or delete tap
                // apart by view id.
                helper.addOnClickListener(R.id.mImageView);
                helper.addOnClickListener(R.id.mTitle);
                helper.addOnClickListener(R.id.mDel);

                break;
        }
    }
}
