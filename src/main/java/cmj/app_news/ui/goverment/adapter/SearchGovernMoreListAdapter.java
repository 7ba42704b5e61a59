/*
 * Lists the latest news of one account inside a search-result card. The owning account's icon,
 * name and auth flag are fixed at construction and repeated on every row. Time, title, cover and
 * notes come from each news item.
 */
package cmj.app_news.ui.goverment.adapter;

import android.widget.ImageView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetSearchLatestBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

public class SearchGovernMoreListAdapter extends BaseQuickAdapter<GetSearchLatestBean, BaseViewHolder> {

    public SearchGovernMoreListAdapter(String icon, String name, int isauth,String keyword){
        // Field initializers run inside the delegated constructor, so the assignments below
        // replace their defaults.
        this(R.layout.news_layout_search_govern_more_item);
        this.mIcon = icon;
        this.mName = name;
        this.mIsauth = isauth;
        this.mKeyWord = keyword;
    }

    private String mKeyWord = "";
    private String mIcon;
    private String mName;
    private int mIsauth;

    public SearchGovernMoreListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetSearchLatestBean item) {
        ImageLoader.loadWithPlaceholderTransform(mContext,mIcon,(ImageView) helper.getView(R.id.iv_search_govern_more_item_photo), ImageLoader.PlaceholderType.USER_HEAD_B);
        helper.setText(R.id.tv_search_govern_more_item_name,mName);
        // The badge is visible only when the account's isauth is 1.
        helper.setGone(R.id.iv_search_govern_more_item_vip, mIsauth == 1);
        helper.setText(R.id.tv_search_govern_more_item_time, DateUtils2.getTimeAgoDate(item.getAddtime()));
        helper.setText(R.id.tv_search_govern_more_item_title, item.getTitle());
        // The cover uses the news-list placeholder type, unlike the avatar's user-head type.
        ImageLoader.loadWithFade(mContext,item.getBreviaryimges(),(ImageView) helper.getView(R.id.iv_search_govern_more_item_img),
                ImageLoader.PlaceholderType.XINWENLIEBIAO);
        helper.setText(R.id.tv_search_govern_more_item_des, item.getNotes());
    }
}
