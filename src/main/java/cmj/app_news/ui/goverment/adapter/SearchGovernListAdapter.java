/*
 * Renders account search results in two row types picked by each item's getItemType(): type 0 is a
 * single account row, and type 1 is an account card that embeds its latest news through a nested
 * SearchGovernMoreListAdapter. Call setKeyword before binding so that matches in account names are
 * highlighted; the same keyword is passed to the nested adapter. Follow-toggle taps go to the
 * host's item-child click listener, while taps on nested news rows open the news detail screen
 * directly.
 */
package cmj.app_news.ui.goverment.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.weight.GovernFllowView;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetSearchLatestBean;
import cmj.baselibrary.weight.NoScrollRecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaojinzi.component.impl.Router;

import util.ImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchGovernListAdapter extends BaseMultiItemQuickAdapter<GetGovernList, BaseViewHolder> {
        public SearchGovernListAdapter(){
        // With null data the adapter stays empty until setNewData is called; the addItemType calls
        // map getItemType() values 0 and 1 to their layouts.
        super(null);
        addItemType(0, R.layout.news_layout_search_govern_item);
        addItemType(1, R.layout.news_layout_search_all_government_item);
        }
    /**
     * Null means no highlighting.
     */
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void convert(BaseViewHolder helper, GetGovernList item) {
        // The cut line is visible only on the row at adapter position 0 and gone elsewhere. It is
        // set on every bind because rows are recycled.
        if (helper.getAdapterPosition()==0){
            helper.setGone(R.id.v_cut_line,true);
        }else {
            helper.setGone(R.id.v_cut_line,false);
        }
        switch (item.getItemType()){
            //单个政务号
            case 0:
                ImageLoader.loadWithPlaceholderTransform(mContext,item.getIcon(),(ImageView) helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);
                helper.setText(R.id.mTitle,item.getName());
                // Pattern.quote matches the keyword literally, and Matcher.quoteReplacement stops
                // a '$' or '\' in it from being read as a group reference. For example, name "City
                // Office" with keyword "Office" becomes "City <font
                // color=\"#f95f5f\">Office</font>", which Html.fromHtml renders in red.
                if (keyword != null && item.getName().contains(keyword)){
                    helper.setText(R.id.mTitle,Html.fromHtml(item.getName().replaceAll(
                            Pattern.quote(keyword), Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"))));
                }else {
                    helper.setText(R.id.mTitle,item.getName());
                }
                helper.setText(R.id.mDescription,item.getNotes());
                GovernFllowView view = helper.getView(R.id.mState);
                view.setChecked(item.getIsorder() == 1);
                helper.addOnClickListener(R.id.mState);
                helper.setGone(R.id.mAuth, item.getIsauth() == 1);
                View titleView = helper.getView(R.id.mTitle);
                if (padding<=0){
                    padding = (int) mContext.getResources().getDimension(R.dimen.base_dp_30);
                }
                titleView.setPadding(0,0,padding,0);

                break;
            //全部政务号
            case 1:
                ImageLoader.loadWithPlaceholderTransform(mContext,item.getIcon(),(ImageView) helper.getView(R.id.iv_search_all_government_photo), ImageLoader.PlaceholderType.USER_HEAD_B);
                helper.setText(R.id.tv_search_all_government_name,item.getName());
                if (keyword != null && item.getName().contains(keyword)){
                    helper.setText(R.id.tv_search_all_government_name,Html.fromHtml(item.getName().replaceAll(
                            Pattern.quote(keyword), Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"))));
                }else {
                    helper.setText(R.id.tv_search_all_government_name,item.getName());
                }
                helper.setText(R.id.tv_search_all_government_des,item.getNotes());
                GovernFllowView followView = helper.getView(R.id.mState);
                followView.setChecked(item.getIsorder() == 1);
                helper.addOnClickListener(R.id.mState);
                helper.setGone(R.id.iv_search_all_government_vip, item.getIsauth() == 1);
                NoScrollRecyclerView noScrollRecyclerView = helper.getView(R.id.nsv_search_all_government_news);
                // A new layout manager and nested adapter are created on every bind, so the inner
                // list always shows this item's latest news and not those of a recycled card.
                noScrollRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                // The card's icon, name and auth flag are passed in so that each nested row
                // repeats the owning account's header.
                BaseQuickAdapter searchGovernMoreListAdapter = new SearchGovernMoreListAdapter(item.getIcon(),item.getName(),item.getIsauth(),keyword);
                searchGovernMoreListAdapter.bindToRecyclerView(noScrollRecyclerView);
                searchGovernMoreListAdapter.setNewData(item.getLatestnews());
                searchGovernMoreListAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                    GetSearchLatestBean searchLatestBean = (GetSearchLatestBean) adapter.getItem(position);
                    // getItem returns null for an out-of-range position, so such clicks are
                    // ignored.
                    if (searchLatestBean == null) {
                        return;
                    }
                    // The opened news id is recorded on the application before navigating. The
                    // router then opens the news host's govern_news_details path with the id under
                    // "newsid".
                    BaseApplication.getInstance().setOpenedNewsId(searchLatestBean.getNewsid());
                    Router.with(mContext).host("news").path("govern_news_details")
                            .putString("newsid", searchLatestBean.getNewsid()).requestCode(4097).forward();
                });
                break;
        }

    }

    /**
     * Title right padding in pixels, resolved lazily for type-0 rows; zero means the dimension has
     * not been read yet.
     */
    private int padding ;
}
