/*
 * Binds one mixed list of search results, where each GetSearchAllResult picks its row layout
 * through getItemType. Type 0 rows show a thumbnail, texts and an overlay by conntype. Type 1 rows
 * show a rank. Type 2 rows show an image with an optional header. Type 3 is a fixed label row.
 * Type 6 rows have an avatar, a follow toggle and a nested list of latest items. convert
 * dispatches on that type. Any text containing the keyword from setKeyword is rendered as HTML,
 * with each literal occurrence wrapped in a colored font tag. getShowhead decides dividers and
 * headers, and for type 1 it gives the zero-based rank.
 */
package cmj.app_news.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.DateUtils2;
import util.ImageLoader;

import cmj.app_news.R;
import cmj.app_news.ui.goverment.adapter.SearchGovernMoreListAdapter;
import cmj.app_news.weight.GovernFllowView;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetSearchAllResult;
import cmj.baselibrary.data.result.GetSearchLatestBean;
import cmj.baselibrary.weight.NoScrollRecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaojinzi.component.impl.Router;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAllListAdapter extends BaseMultiItemQuickAdapter<GetSearchAllResult, BaseViewHolder> {
    /**
     * Used only for highlighting. While it is null, every title and note is shown as plain text
     * and type 2 headers stay hidden.
     */
    private String keyword;

    public SearchAllListAdapter() {
        // super(null) starts with no data; rows arrive later through the base adapter's data
        // setters. Each addItemType pairs an item type with the layout inflated for it.
        super(null);
        addItemType(0, R.layout.news_layout_search_news_small_image_item);
        addItemType(1, R.layout.news_layout_search_all_hot_item);
        addItemType(2, R.layout.news_layout_search_all_model_item);
        addItemType(3, R.layout.news_layout_search_all_more_item);
        addItemType(6, R.layout.news_layout_search_all_government_item);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void convert(BaseViewHolder helper, GetSearchAllResult item) {
        // A type with no case below is left as inflated, with no fields bound.
        switch (item.getItemType()) {
            case 2:
                TextView tv = helper.getView(R.ViewId.mTitleTV);
                // BaseViewHolder.setGone(id, true) makes a view visible, and false removes it from
                // layout, so a showhead of 0 shows the divider.
                if (item.getShowhead() == 0) {
                    helper.setGone(R.ViewId.v_cut_line, true);
                    tv.setVisibility(View.GONE);
                    //标题高亮显示
                    if (keyword != null) {
                        // The header is built from the keyword plus a suffix picked by stype, so
                        // the replacement always finds the keyword at its start. For example,
                        // keyword "rain" with stype 2 becomes "<font
                        // color=\"#f95f5f\">rain</font>—图集".
                        String title = keyword;
                        switch (item.getStype()) {
                            case 2:
                                //图集
                                title += "—图集";
                                // Pattern.quote makes the keyword match literally, and
                                // Matcher.quoteReplacement stops a $ or \ in it from being read as
                                // a group reference. Html.fromHtml then turns the font tag into
                                // colored text.
                                title = title.replaceAll(Pattern.quote(keyword),
                                        Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"));
                                tv.setText(Html.fromHtml(title));
                                break;
                            case 3:
                                //真视频
                                title += "—视频";
                                title = title.replaceAll(Pattern.quote(keyword),
                                        Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"));
                                tv.setText(Html.fromHtml(title));
                                break;
                            case 5:
                                //正观号
                                title += "—正观号文章";
                                title = title.replaceAll(Pattern.quote(keyword),
                                        Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"));
                                tv.setText(Html.fromHtml(title));
                                break;
                        }
                        // Any other stype leaves the header hidden even when a keyword is set.
                        tv.setVisibility(item.getStype() == 2 || item.getStype() == 3 || item.getStype() == 5 ? View.VISIBLE : View.GONE);
                    }
                } else {
                    // A nonzero showhead hides both the divider and the header, whatever the
                    // keyword.
                    helper.setGone(R.ViewId.v_cut_line, false);
                    tv.setVisibility(View.GONE);
                }


                FrameLayout layout = helper.getView(R.ViewId.layoutContainer);
                // Rows are recycled, so the ImageView from the previous bind is removed first.
                // Without this, each rebind would stack another ImageView in the container.
                layout.removeAllViews();
                // A fresh ImageView is created on every bind and scaled with CENTER_INSIDE, so the
                // image is never cropped.
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.loadWithFade(mContext, item.getMainimg(), imageView, ImageLoader.PlaceholderType.SHIPIN);
                layout.addView(imageView);
                // Only titles that contain the keyword take the HTML path; all others are set
                // verbatim.
                if (keyword != null && item.getTitle().contains(keyword)) {
                    String title = item.getTitle();
                    title = title.replaceAll(Pattern.quote(keyword),
                            Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"));
                    helper.setText(R.ViewId.tv_search_all_model_title, Html.fromHtml(title));
                } else {
                    helper.setText(R.ViewId.tv_search_all_model_title, item.getTitle());
                }
                helper.setText(R.ViewId.mVideoTimeTV, DateUtils2.getTimeAgoDate(item.getAddtime()));
                ImageView mMark = helper.getView(R.ViewId.mMark);
                switch (item.getStype()) {
                    case 2:
                        //图集
                        mMark.setVisibility(View.VISIBLE);
                        mMark.setImageResource(R.drawable.news_list_alts_mark);
                        helper.setGone(R.ViewId.mVideoDucationLayout, false);
                        break;
                    case 3:
                        //真视频
                        if (item.getDuration() > 0) {
                            mMark.setVisibility(View.GONE);
                            helper.setGone(R.ViewId.mVideoDucationLayout, true);
                            helper.setText(R.ViewId.mVideoDucation, DateUtils2.formatDuration(item.getDuration()));
                        } else {
                            mMark.setVisibility(View.VISIBLE);
                            helper.setGone(R.ViewId.mVideoDucationLayout, false);
                            mMark.setImageResource(R.drawable.news_list_video_mark);
                        }
                        break;
                    case 5:
                        //正观号
                        mMark.setVisibility(View.GONE);
                        helper.setGone(R.ViewId.mVideoDucationLayout, false);
                        break;
                    default:
                        break;
                }
                break;

            case 6:
                if (item.getShowhead() == 0) {
                    helper.setGone(R.ViewId.v_cut_line, true);
                } else {
                    helper.setGone(R.ViewId.v_cut_line, false);
                }
                ImageLoader.loadWithPlaceholderTransform(mContext, item.getMainimg(),
                        (ImageView) helper.getView(R.ViewId.iv_search_all_government_photo),
                        ImageLoader.PlaceholderType.USER_HEAD_B);
                // The badge shows only when isauth is 1; any other value hides it.
                helper.setGone(R.ViewId.iv_search_all_government_vip, item.getIsauth() == 1);
                if (keyword != null && item.getTitle().contains(keyword)) {
                    String highlightedTitle = item.getTitle().replaceAll(Pattern.quote(keyword),
                            Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"));
                    helper.setText(R.ViewId.tv_search_all_government_name, Html.fromHtml(highlightedTitle));
                } else {
                    helper.setText(R.ViewId.tv_search_all_government_name, item.getTitle());
                }

                helper.setText(R.ViewId.tv_search_all_government_des, item.getNotes());

                //关注按钮加监听
                int viewID = R.ViewId.mState;
                GovernFllowView mGovernFllowView = helper.getView(viewID);
                mGovernFllowView.setChecked(item.getIsorder() == 1);
                helper.addOnClickListener(viewID);

                // A non-empty latest list shows its section title and nested list; an empty one
                // hides the section title.
                if (!item.getLatestnews().isEmpty()) {
                    helper.setGone(R.ViewId.cv_search_all_government_title, true);
                    NoScrollRecyclerView mNoScrollRecyclerView = helper.getView(R.ViewId.nsv_search_all_government_news);
                    // A new layout manager and sub-adapter are built on every bind, so a recycled
                    // row never keeps the previous item's list or click handler.
                    mNoScrollRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    // The sub-adapter gets the parent item's image, title and auth flag plus the
                    // keyword, so its rows can show them and highlight the search term.
                    SearchGovernMoreListAdapter hotPointSubAdapter = new SearchGovernMoreListAdapter(item.getMainimg(),
                            item.getTitle(), item.getIsauth(), keyword);
                    hotPointSubAdapter.bindToRecyclerView(mNoScrollRecyclerView);
                    hotPointSubAdapter.setNewData(item.getLatestnews());
                    hotPointSubAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // A null item ends the click without navigating.
                        GetSearchLatestBean changelink = (GetSearchLatestBean) adapter.getItem(position);
                        if (changelink == null) return;
                        // The opened news id is recorded on the application before routing to host
                        // "news", path "govern_news_details", with the same id as the newsid
                        // extra.
                        BaseApplication.getInstance().setOpenedNewsId(changelink.getNewsid());
                        //跳转
                        Router.with(mContext)
                                .host("news")
                                .path("govern_news_details")
                                .putString("newsid", changelink.getNewsid())
                                .forward();
                    });
                } else {
                    helper.setGone(R.ViewId.cv_search_all_government_title, false);
                }

                break;

            case 3:
                // Only a fixed label is set; no item fields are read for this row.
                helper.setText(R.ViewId.mTitleTV, "查看更多搜索结果 >");
                break;
            case 0:
                if (item.getShowhead() == 0) {
                    helper.setGone(R.ViewId.v_cut_line, true);
                } else {
                    helper.setGone(R.ViewId.v_cut_line, false);
                }
                String breviaryimges = item.getMainimg();
                if (breviaryimges != null) {
                    // Album entries (conntype 6) carry several comma-separated image URLs; only
                    // the first is shown, e.g. "a.jpg,b.jpg" gives "a.jpg". A null URL is passed
                    // to the loader as is, so a recycled row does not keep its previous image.
                    if (item.getConntype() == 6 && breviaryimges.contains(",")) {
                        breviaryimges = breviaryimges.split(",")[0];
                    }
                }
                ImageLoader.loadWithFade(mContext, breviaryimges,
                        (ImageView) helper.getView(R.ViewId.image),
                        ImageLoader.PlaceholderType.XINWENLIEBIAO);
                //标题高亮显示
                if (keyword != null && item.getTitle().contains(keyword)) {
                    String title = item.getTitle();
                    title = title.replaceAll(Pattern.quote(keyword),
                            Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"));
                    helper.setText(R.ViewId.title, Html.fromHtml(title));
                } else {
                    helper.setText(R.ViewId.title, item.getTitle());
                }
                //内容高亮显示
                if (keyword != null && item.getNotes().contains(keyword)) {
                    String title = item.getNotes();
                    title = title.replaceAll(Pattern.quote(keyword),
                            Matcher.quoteReplacement("<font color=\"#f95f5f\">" + keyword + "</font>"));
                    helper.setText(R.ViewId.tv_search_news_item_content, Html.fromHtml(title));
                } else {
                    helper.setText(R.ViewId.tv_search_news_item_content, item.getNotes());
                }
                helper.setText(R.ViewId.time, DateUtils2.getTimeAgoDate(item.getAddtime()));
                //广告标签
                helper.setVisible(R.ViewId.mAdImg, item.getIsad() == 1);

                // conntype picks one overlay. Types 5, 8, 9 and 14 get the video mark, 6 the album
                // mark, and 7 and 16 a third mark. Type 4 gets the live-state badge. Each branch
                // shows one of these and hides the other, and any other type hides both.
                switch (item.getConntype()) {
                    case 5:
                    case 8:
                    case 9:
                    case 14:
                        //视频
                        helper.setGone(R.ViewId.mMark, true);
                        helper.setGone(R.ViewId.lv_live_state, false);
                        helper.setImageResource(R.ViewId.mMark, R.drawable.news_list_video_mark);
                        break;
                    case 6:
                        //图集
                        helper.setGone(R.ViewId.mMark, true);
                        helper.setGone(R.ViewId.lv_live_state, false);
                        helper.setImageResource(R.ViewId.mMark, R.drawable.news_list_alts_mark);
                        break;
                    case 4:
                        //直播
                        helper.setGone(R.ViewId.lv_live_state, true);
                        helper.setGone(R.ViewId.mMark, false);
                        // These defaults stay for any livestate other than 1 or 2.
                        int resId = R.drawable.sp_yugao_icon;
                        String text = "直播预告";
                        switch (item.getLivestate()) {
                            case 1:
                                resId = R.drawable.live_state_living;
                                text = "直播中";
                                break;
                            case 2:
                                resId = R.drawable.sp_huifang_icon;
                                text = "直播回放";
                                break;
                        }
                        // The state icon is loaded by ImageLoader.loadArgbImage from a drawable
                        // resource rather than from a URL.
                        ImageLoader.loadArgbImage(mContext, resId, (ImageView) helper.getView(R.ViewId.mLiveStateIcon));
                        helper.setText(R.ViewId.mLiveState, text);
                        break;
                    case 7:
                    case 16:
                        helper.setGone(R.ViewId.mMark, true);
                        helper.setGone(R.ViewId.lv_live_state, false);
                        helper.setImageResource(R.ViewId.mMark, R.drawable.img_tab_project);
                        break;
                    default:
                        helper.setGone(R.ViewId.mMark, false);
                        helper.setGone(R.ViewId.lv_live_state, false);
                        break;
                }
                break;
            case 1:
                TextView sortView = helper.getView(R.ViewId.mSortTV);
                // showhead is a zero-based rank. For example, showhead 2 gives posi 3, which is
                // shown as "3" in the third color.
                int posi = item.getShowhead() + 1;
                switch (posi) {
                    // Rank 1 shows the section title and the top divider. Rank 5 shows only the
                    // second divider. Every other rank hides all three.
                    case 1:
                        helper.setGone(R.ViewId.title, true);
                        helper.setText(R.ViewId.title, "当前热榜");
                        helper.setGone(R.ViewId.v_cut_line, true);
                        helper.setGone(R.ViewId.v_cut_line_2, false);
                        break;
                    case 5:
                        helper.setGone(R.ViewId.title, false);
                        helper.setGone(R.ViewId.v_cut_line, false);
                        helper.setGone(R.ViewId.v_cut_line_2, true);
                        break;
                    default:
                        helper.setGone(R.ViewId.title, false);
                        helper.setGone(R.ViewId.v_cut_line, false);
                        helper.setGone(R.ViewId.v_cut_line_2, false);
                }
                // Ranks 1 to 3 each get their own color; rank 4 and beyond share one default
                // color.
                switch (posi) {
                    case 1:
                        //当前热榜
                        sortView.setTextColor(Color.parseColor("#FC360F"));
                        break;
                    case 2:
                        sortView.setTextColor(Color.parseColor("#FD7407"));
                        break;
                    case 3:
                        sortView.setTextColor(Color.parseColor("#FDAD05"));
                        break;
                    default:
                        sortView.setTextColor(Color.parseColor("#87888A"));
                        break;
                }
                sortView.setText(String.valueOf(posi));
                helper.setText(R.ViewId.mTitle, item.getTitle());
                break;
        }
    }
}
