/*
 * Shows news search results as small-image rows (type 0) or big-image rows (type 1), with each
 * item's getItemType() picking the layout. After setKeyword, each occurrence of the keyword in the
 * title and notes is wrapped in a red font tag and rendered through Html.fromHtml. With no
 * keyword, the text is shown as is.
 */
package cmj.app_news.ui.goverment.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetGovernItemNewsList;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchGovernNewsListAdapter extends BaseMultiItemQuickAdapter<GetGovernItemNewsList, BaseViewHolder> {
    public SearchGovernNewsListAdapter(List<GetGovernItemNewsList> data){
        super(data);
        addItemType(0, R.layout.news_layout_search_news_small_image_item);
        addItemType(1, R.layout.news_layout_search_news_big_image_item);
    }
    /**
     * Null disables highlighting in both the title and the notes.
     */
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void convert(BaseViewHolder helper, GetGovernItemNewsList item) {

        if (helper.getAdapterPosition()==0){
            helper.setGone(R.id.v_cut_line,true);
        }else {
            helper.setGone(R.id.v_cut_line,false);
        }
        // The placeholder follows the row's view type: the list placeholder for small-image rows
        // and the big-image placeholder for type 1.
        ImageLoader.loadWithFade(mContext,item.getBreviaryimges(),(ImageView) helper.getView(R.id.image),
                helper.getItemViewType() == 0 ?  ImageLoader.PlaceholderType.XINWENLIEBIAO : ImageLoader.PlaceholderType.XINWENDATU);

        // Only the keyword goes through quoteReplacement here, so the font tag stays literal. For
        // example, "Road works" with keyword "works" becomes "Road <font
        // color=\"#f95f5f\">works</font>".
        if (keyword != null && item.getTitle().contains(keyword)){
            helper.setText(R.id.title,Html.fromHtml(item.getTitle().replaceAll(
                    Pattern.quote(keyword), "<font color=\"#f95f5f\">" + Matcher.quoteReplacement(keyword) + "</font>")));
        }else {
            helper.setText(R.id.title,item.getTitle());
        }
        // Any exception while highlighting the notes falls back to the plain notes text instead of
        // failing the bind.
        try {
            if (keyword != null && item.getNotes()!= null && item.getNotes().contains(keyword)){
                helper.setText(R.id.tv_search_news_item_content, Html.fromHtml(item.getNotes().replaceAll(java.util.regex.Pattern
                        .quote(keyword), "<font color=\"#f95f5f\">" + Matcher.quoteReplacement(keyword) + "</font>")));
            }else {
                helper.setText(R.id.tv_search_news_item_content,item.getNotes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tv_search_news_item_content,item.getNotes());
        }

        helper.setText(R.id.time, DateUtils2.getTimeAgo(item.getAddtime(), "yyyy-MM-dd"));
        // The article-type view is always hidden in search rows.
        helper.setGone(R.id.articletype,false);
        View view = helper.getView(R.id.mTips);
        // getView returns null when the layout has no mTips view, so this check covers both
        // layouts; INVISIBLE keeps the tip's space in the row.
        if (view != null){
            view.setVisibility(View.INVISIBLE);
        }
    }
}
