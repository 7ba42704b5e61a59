/*
 * Binds a mixed news feed in a RecyclerView, choosing one layout per numeric item type and filling
 * it from a GetNewsListResult. The constructor registers the type-to-layout table, and convert
 * switches on the row's view type; many rows build a fresh nested adapter over a sublist of the
 * item each time they bind. Rows whose sublist is empty shrink to 1 px, and convert resets every
 * row to wrap_content first so reused holders recover. Video rows share the GSYVideoManager mute
 * state, and a "player" payload refreshes only a row's player overlay through the partial
 * onBindViewHolder path. Listeners must be set before rows bind, because convert reads them at
 * bind time; updateRecmdGovernList later pushes subscription changes into the bound type 110 row.
 */
package cmj.app_news.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cmj.app_news.R;
import cmj.app_news.ui.goverment.adapter.GovernListAdapter;
import cmj.app_news.ui.goverment.adapter.GovernWatchListAdapter;
import cmj.app_news.ui.news.MorningNewsFragment;
import cmj.app_news.ui.news.WbbNewsFragment;
import cmj.app_news.weight.MyLinearSnapHelper;
import cmj.app_news.weight.SpecialTopicMoreImgView;
import cmj.app_news.weight.WatcherCommentsView;
import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.data.result.GetMorningData;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetRollingProjectBean;
import cmj.baselibrary.data.result.GetShortVideoList;
import cmj.baselibrary.data.result.GetWatchVideoList;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.CheckedImageView;
import cmj.baselibrary.weight.InterceptRecyclerView;
import cmj.baselibrary.weight.NoScrollRecyclerView;
import cmj.baselibrary.weight.advideo.AdCoverVideo;
import cmj.baselibrary.weight.expandabletextview.ExpandableTextView;
import cmj.baselibrary.weight.recyclerviewdecoration.HorizontalItemDecoration;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.xiaojinzi.component.impl.Router;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.util.DateUtils2;
import util.ImageLoader;
import app.util.JsonUtils;
import util.RoundedCornersTransform;

import overlay.OnFloatVideoListener;
import app.overlay.VideoItem;

import com.flyco.tablayout.listener.OnTabSelectListener;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import cmj.baselibrary.loader.GlideApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each item is routed by BaseMultiItemQuickAdapter to the layout that the constructor registered
 * for its item type, and helper.getItemViewType() in convert returns that same type.
 */
public class NewsListAdapter extends BaseMultiItemQuickAdapter<GetNewsListResult, BaseViewHolder> {
    ToastView mView;

    /**
     * Item click listener passed on to the nested horizontal adapters of types 2, 14, 103 and 22
     * when they are built. It is read at bind time, so rows bound before it is set keep their old
     * inner listener until they rebind.
     */
    private BaseQuickAdapter.OnItemClickListener listener;

    /**
     * Child click listener passed on to the nested adapters built for types 110 and 111. Like
     * listener, it only reaches rows that bind after it is set.
     */
    private BaseQuickAdapter.OnItemChildClickListener childListener;

    /**
     * Fixed at construction. It picks the layouts for types 1 and 30, and it picks which branch
     * case 30 of convert takes, so the layout and the binding code always agree.
     */
    private boolean fromNewsList;

    /**
     * Stored together with its builder by setVideoHelper and returned by getVideoHelper, so
     * callers can share one helper with this adapter.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    /**
     * This maps each morning/wbb row item to its saved tab index, so a rebind can bring the tab
     * back. Only the tab select listener writes to it. Lookups depend on GetNewsListResult's equals and
     * hashCode.
     */
    private final HashMap<GetNewsListResult, Integer> mMorningWbbTabMap = new HashMap<>();

    /**
     * Adapter position of the last recommended-video row (type 101) that was bound, or -1 when
     * none is pending. notifyPlayerItem uses it to send one "player" payload and then clears it.
     */
    private int playingPosition = -1;

    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }

    /**
     * The helper and its builder are replaced together, so the pair that getVideoHelper returns
     * always matches the last call.
     */
    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    /**
     * Sends the "player" payload to the stored row, so only the partial branch of onBindViewHolder
     * runs (float button hidden, thumbnail shown). Resetting to -1 makes a second call a no-op
     * until a type 101 row binds again.
     */
    public void notifyPlayerItem() {
        if (playingPosition >= 0) {
            notifyItemChanged(playingPosition,"player");
            playingPosition = -1;
        }
    }

    public NewsListAdapter() {
        this(false);
    }

    /**
     * isBig only takes effect together with fromNewsList, and fromNewsList defaults to false here.
     */
    public NewsListAdapter(boolean isBig) {
        this(isBig, false);
    }

    /**
     * The adapter starts with no data list, and rows are supplied later through the base adapter's
     * data methods. The layout for each type is fixed here, so changing a flag needs a new
     * adapter.
     */
    public NewsListAdapter(boolean isBig, boolean fromNewsList) {
        super(null);
        this.fromNewsList = fromNewsList;
        addItemType(0, R.layout.news_layout_news_small_image_item);
        // Type 1 gets the big-image layout only when both flags are true; otherwise it shares the
        // small-image layout with type 0. Both are bound by initNewsData, which picks the
        // placeholder by view type.
        addItemType(1, fromNewsList && isBig ? R.layout.news_layout_news_big_image_item : R.layout.news_layout_news_small_image_item);
        addItemType(12, R.layout.news_layout_morning_paper_list_item_0);
        addItemType(120, R.layout.news_layout_morning_paper_list_item_1);
        addItemType(2, R.layout.news_layout_news_special_0_item);
        addItemType(5, R.layout.news_layout_news_special_1_item);
        addItemType(6, R.layout.news_layout_news_special_2_item);
        addItemType(11, R.layout.news_layout_news_long_img_item);
        addItemType(13, R.layout.news_layout_watcher_hot_comments_item);
        addItemType(14, R.layout.news_layout_watch_video_item);
        addItemType(103, R.layout.news_layout_short_video_item);
        // Type 21 reuses the long-image layout of type 11. convert tells them apart only by the
        // placeholder drawable.
        addItemType(21, R.layout.news_layout_news_long_img_item);
        addItemType(22, R.layout.news_layout_xtq_type_item);
        addItemType(101, R.layout.news_layout_recmd_video_list_item);
        addItemType(200, R.layout.news_layout_ad_video_item);
        addItemType(201, R.layout.news_layout_ad_img_item);
        addItemType(16, R.layout.news_layout_rolling_project_item);
        addItemType(110, R.layout.news_layout_zgh_recmd_itm);
        addItemType(111, R.layout.news_layout_zgh_recmd_watch);
        addItemType(121, R.layout.news_layout_morning_wbb_recmd);
        // When fromNewsList is false, type 30 uses the plain small-image layout, and convert then
        // binds it as an ordinary news row. The layout and the binding branch depend on the same
        // flag.
        addItemType(30, fromNewsList ? R.layout.news_layout_govern_news_list_item : R.layout.news_layout_news_small_image_item);
    }

    /**
     * Shared by type 6 and by type 16 with specialview 4. It loads the header image with top
     * rounded corners of base_dp_5, then lists the item's specialnewslist in a vertical
     * non-scrolling list. Each entry is converted to GetRollingProjectBean. specialnewslist must
     * be non-null here, because its size is read without a check.
     */
    private void doSpecialStyle(GetNewsListResult item, BaseViewHolder holder) {
        ImageLoader.loadWithCustomTransform(mContext, item.breviaryimges, (ImageView) holder.getView(R.id.iv_project_type_4_header), ImageLoader.PlaceholderType.ZHUANTI, false, mContext.getResources().getDimension(R.dimen.base_dp_5), RoundedCornersTransform.CornerType.TOP);
        NoScrollRecyclerView nsr_project_type_4 = holder.getView(R.id.nsr_project_type_4);
        nsr_project_type_4.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        BaseQuickAdapter adapter = new NewsListRollingAdapter();
        adapter.bindToRecyclerView(nsr_project_type_4);
        List<GetRollingProjectBean> dataList = new ArrayList<>();
        // Only the final converted bean is flagged with setLast(true). A list of 3 entries marks
        // index 2, and an empty list adds nothing and flags nothing.
        for (int i = 0; i < item.specialnewslist.size(); i++) {
            GetRollingProjectBean bean = JsonUtils.convertObject(item.specialnewslist.get(i), GetRollingProjectBean.class);
            if (i == item.specialnewslist.size() - 1) {
                bean.setLast(true);
            }
            dataList.add(bean);
        }
        adapter.setNewData(dataList);
        // Every inner row opens the same project page, the one for the outer item's connid,
        // whatever position was clicked.
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
            goToProjectDetails(item.connid);
        });
    }

    /**
     * The item's connid is passed as the string extra named "conntype" to the news host's
     * RollingProjectDetailsActivity route.
     */
    private void goToProjectDetails(String connid) {
        Router.with(mContext).host("news")
                .path("RollingProjectDetailsActivity")
                .putString("conntype", connid)
                .forward();
    }

    public void setContractImpl(ToastView mView) {
        this.mView = mView;
    }

    /**
     * Affects only rows bound after this call; see the listener field.
     */
    public void setOnInnerItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemAdapterItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener listener) {
        this.childListener = listener;
    }

    /**
     * Runs on every full bind, including when a holder is reused. Each case therefore sets every
     * view it uses and builds nested adapters again instead of reusing old ones.
     */
    @Override
    public void convert(BaseViewHolder helper, GetNewsListResult item) {
        // The tag is the layout position at bind time. It goes stale if rows are inserted or
        // removed without a rebind.
        helper.itemView.setTag(helper.getLayoutPosition());
        // Every row's layout wraps its content; a holder collapsed below for an empty item gets
        // that height back when it is reused for an item with data.
        helper.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Local variables declared directly under one case label, such as dataList under case 2,
        // share the switch's scope, so later cases (5 and 101) assign to the same variable instead
        // of declaring their own.
        switch (helper.getItemViewType()) {
            case 0:
            case 1:
                initNewsData(helper, item);
                break;
            case 11:
            case 21:
                ImageLoader.loadWithFade(mContext, item.breviaryimges, (ImageView) helper.getView(R.id.mNewsImageView), ImageLoader.PlaceholderType.XINWENDATU);
                // Types 11 and 21 share this layout and differ only in the fallback drawable:
                // news_long_img for 11 and news_view_life_list_df for 21. The mImageView tap is
                // reported as a child click.
                ImageLoader.loadWithPlaceholderNoTransform(mContext, item.connimage, (ImageView) helper.getView(R.id.mImageView), helper.getItemViewType() == 11 ? R.drawable.news_long_img : R.drawable.news_view_life_list_df);
                helper.setText(R.id.title, item.title);
                helper.addOnClickListener(R.id.mImageView);
                break;
            case 12:
                ImageLoader.loadWithPlaceholderNoTransform(mContext, item.connimage, (ImageView) helper.getView(R.id.mImageView), R.drawable.news_morning_icon);
                helper.setText(R.id.mTitle, item.title);
                break;
            case 120:
                // Only the first GetMorningData entry is shown. A null or empty list skips the
                // whole block, so the reused row keeps whatever it showed before.
                List<GetMorningData> morningData = item.morningData;
                if (morningData != null && !morningData.isEmpty()) {
                    try {
                        GetMorningData getMorningData = item.morningData.get(0);
                        ImageLoader.loadWithPlaceholderNoTransform(mContext, getMorningData.getListimg(), (ImageView) helper.getView(R.id.mImageView), R.drawable.news_morning_icon);
                        // The formatted string must split on single spaces into at least four
                        // parts, for example "A B C D" giving year-month A, day B, week C and
                        // calendar D. With fewer parts the array index throws, the catch logs it,
                        // and the texts set before the failing index stay.
                        String[] times = getMorningData.getFormatted().split(" ");
                        helper.setText(R.id.tv_year_month, times[0]);
                        helper.setText(R.id.tv_day, times[1]);
                        helper.setText(R.id.tv_week, times[2]);
                        helper.setText(R.id.tv_chinese_calendar, times[3]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 16:
                // With BaseViewHolder.setGone, true means visible and false means gone, so only
                // the card that matches specialview shows. A specialview outside 1 to 4 hides all
                // four cards and the bottom line.
                helper.setGone(R.id.cv_project_type_1, item.specialview == 1);
                helper.setGone(R.id.cv_project_type_2, item.specialview == 2);
                helper.setGone(R.id.cv_project_type_3, item.specialview == 3);
                helper.setGone(R.id.cv_project_type_4, item.specialview == 4);
                // The bottom cut line is shown only with the type 4 card.
                helper.setGone(R.id.v_cut_line_bottom, item.specialview == 4);
                if (item.specialview == 1) {
                    ImageView iv_project_type_1 = helper.getView(R.id.iv_project_type_1);
                    ViewGroup.LayoutParams params = iv_project_type_1.getLayoutParams();
                    // The image is loaded into a custom target so the view height can follow the
                    // picture's aspect ratio. For example, a 1000 x 500 image has a ratio of 2. On
                    // a 1080 px screen where 30 dp is 90 px, the width is 990 and the height
                    // becomes 495.
                    // A late image for an item this recycled row no longer shows is dropped.
                    iv_project_type_1.setTag(R.id.iv_project_type_1, item);
                    // params is the ImageView's own LayoutParams object, so changing its height in
                    // the callback resizes the view in place without calling setLayoutParams.
                    GlideApp.with(mContext).load(item.breviaryimges).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The comparison is by reference against the item stored when the load
                            // started. A rebind to another item, even an equal one, makes the late
                            // result get ignored.
                            if (iv_project_type_1.getTag(R.id.iv_project_type_1) != item) {
                                return;
                            }
                            // Intrinsic sizes are used as they come. An image that reports a
                            // height of 0 gives an infinite ratio, and the cast then sets the
                            // height to 0.
                            float widthHeightRatio = resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                            int screenWidth = CommonUtil.getScreenWidth(mContext) - CommonUtil.dip2px(mContext, 30f);
                            float newHeight = screenWidth / widthHeightRatio;
                            params.height = (int) newHeight;
                            iv_project_type_1.setImageDrawable(resource);
                        }
                    });
                    ImageLoader.loadArgbImage(mContext, item.getSpecialmarkimg(), helper.getView(R.id.iv_project_type_1_tab));
                    helper.getView(R.id.cv_project_type_1).setOnClickListener(view -> {
                        goToProjectDetails(item.connid);
                    });
                } else if (item.specialview == 2) {
                    // If the item has no mark image URL, the bundled img_rolling_project_title
                    // drawable is used instead.
                    if (!TextUtils.isEmpty(item.getSpecialmarkimg())) {
                        ImageLoader.loadArgbImage(mContext, item.getSpecialmarkimg(), helper.getView(R.id.iv_project_type_2_title));
                    } else {
                        ImageLoader.loadArgbImage(mContext, R.drawable.img_rolling_project_title, helper.getView(R.id.iv_project_type_2_title));
                    }
                    helper.setText(R.id.tv_project_type_2_title, item.getSpecialtitle());
                    NoScrollRecyclerView nsr_project_type_2 = helper.getView(R.id.nsr_project_type_2);
                    nsr_project_type_2.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                    BaseQuickAdapter adapter = new NewsListRollingAdapter();
                    adapter.bindToRecyclerView(nsr_project_type_2);
                    List<GetRollingProjectBean> dataList = new ArrayList<>();
                    // Same conversion as doSpecialStyle: each entry becomes a
                    // GetRollingProjectBean, and only the last is flagged. specialnewslist must be
                    // non-null in this branch as well.
                    for (int i = 0; i < item.specialnewslist.size(); i++) {
                        GetRollingProjectBean bean = JsonUtils.convertObject(item.specialnewslist.get(i), GetRollingProjectBean.class);
                        if (i == item.specialnewslist.size() - 1) {
                            bean.setLast(true);
                        }
                        dataList.add(bean);
                    }
                    adapter.setNewData(dataList);
                    // The card and every inner row open the details for the same outer connid.
                    helper.getView(R.id.cv_project_type_2).setOnClickListener(view -> {
                        goToProjectDetails(item.connid);
                    });
                    adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
                        goToProjectDetails(item.connid);
                    });
                } else if (item.specialview == 3) {
                    ImageLoader.loadArgbImage(mContext, item.getSpecialmarkimg(), helper.getView(R.id.iv_project_type_3));
                    ViewFlipper vf_rolling_project_type_3 = helper.getView(R.id.vf_rolling_project_type_3);
                    // The ViewFlipper interval is in milliseconds, so each title stays for 2.6 s.
                    vf_rolling_project_type_3.setFlipInterval(2600);
                    // The holder may be reused, so the old flip views are cleared first. Without
                    // this, each rebind would add another copy of every title.
                    vf_rolling_project_type_3.removeAllViews();
                    List<GetNewsListResult> dataList = item.specialnewslist;
                    if (dataList != null && !dataList.isEmpty()) {
                        for (GetNewsListResult result : dataList) {
                            View flipView = mLayoutInflater.inflate(R.layout.news_layout_rolling_project_flip_item, vf_rolling_project_type_3, false);
                            TextView mTitle = flipView.findViewById(R.id.mTitle);
                            mTitle.setText(result.title);
                            flipView.setOnClickListener((view) -> {
                                goToProjectDetails(item.connid);
                            });
                            vf_rolling_project_type_3.addView(flipView);
                        }
                        // With a single title, flipping would only switch back to the same view,
                        // so it starts only with two or more children.
                        if (vf_rolling_project_type_3.getChildCount()>1)
                            vf_rolling_project_type_3.startFlipping();
                    }
                    helper.getView(R.id.cv_project_type_3).setOnClickListener((view) -> {
                        goToProjectDetails(item.connid);
                    });
                } else if (item.specialview == 4) {
                    doSpecialStyle(item, helper);
                }
                break;
            case 6:
                // Type 6 is drawn the same way as the fourth rolling-project style.
                doSpecialStyle(item, helper);
                break;
            case 2:
                // This dataList is the item's own list, so the changes below persist on the item
                // between binds.
                List<GetNewsListResult> dataList = item.specialnewslist;
                if (dataList != null && !dataList.isEmpty()) {
                    InterceptRecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
                    mRecyclerView.setInterceptOrientation(0);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                    // SnapHelper.attachToRecyclerView throws if the RecyclerView already has a
                    // fling listener. A reused holder still has the one from its previous snap
                    // helper, so it is cleared before a new helper attaches. Cases 14 and 103
                    // follow the same order.
                    mRecyclerView.setOnFlingListener(null);
                    new MyLinearSnapHelper().attachToRecyclerView(mRecyclerView);
                    BaseQuickAdapter<GetNewsListResult, BaseViewHolder> dataAdapter = new SpecialHorListAdapter(null);
                    dataAdapter.setEnableLoadMore(true);
                    dataAdapter.bindToRecyclerView(mRecyclerView);
                    if (listener != null) {
                        dataAdapter.setOnItemClickListener(listener);
                    }
                    try {
                        // The trailing entry is added only if the last entry is not already of
                        // item type -1000. Because it goes into the item's own list, the next bind
                        // finds it there and does not add a second one. An exception here is only
                        // logged, and the list is still shown.
                        if (dataList.get(dataList.size() - 1).getItemType() != -1000) {
                            for (GetNewsListResult newsListResult : dataList) {
                                // Each child entry takes the parent's newsid before the trailing
                                // entry is added. This happens once, together with the append.
                                newsListResult.newsid = item.newsid;
                            }
                            GetNewsListResult morePageInfo = new GetNewsListResult();
                            morePageInfo.conntype = -1000;
                            dataList.add(morePageInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dataAdapter.setNewData(dataList);
                } else {
                    // An empty or null list shrinks the row to 1 px, not 0. convert restores
                    // wrap_content on the next bind of this holder.
                    helper.itemView.getLayoutParams().height = 1;
                }
                break;
            case 5:
                // Reuses the dataList variable declared under case 2. The null or empty check
                // guards setData the same way.
                dataList = item.specialnewslist;
                if (dataList != null && !dataList.isEmpty()) {
                    SpecialTopicMoreImgView big = ((SpecialTopicMoreImgView) helper.getView(R.id.mSpecialBigImgView));
                    big.setData(item);
                } else {
                    helper.itemView.getLayoutParams().height = 1;
                }
                break;
            case 14:
                List<GetWatchVideoList> watchVideos = item.guanvideolist;
                if (watchVideos != null && !watchVideos.isEmpty()) {
                    // The row view itself is disabled; the taps handled here are the inner list
                    // items and the mImageView child click.
                    helper.itemView.setEnabled(false);
                    ImageLoader.loadWithPlaceholderNoTransform(mContext, item.connimage, (ImageView) helper.getView(R.id.mImageView), R.drawable.news_watch_video);
                    InterceptRecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
                    mRecyclerView.setInterceptOrientation(0);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                    mRecyclerView.setOnFlingListener(null);
                    new MyLinearSnapHelper().attachToRecyclerView(mRecyclerView);
                    BaseQuickAdapter<GetWatchVideoList, BaseViewHolder> adapter = new WatchVideoItemListAdapter(null);
                    adapter.setEnableLoadMore(true);
                    adapter.bindToRecyclerView(mRecyclerView);
                    if (listener != null) {
                        adapter.setOnItemClickListener(listener);
                    }
                    try {
                        // Same guard as case 2: a new GetWatchVideoList with conntype -1000 is
                        // appended to item.guanvideolist only when the last entry's item type is
                        // not already -1000, so repeated binds add at most one.
                        if (watchVideos.get(watchVideos.size() - 1).getItemType() != -1000) {
                            GetWatchVideoList morePageInfo = new GetWatchVideoList();
                            morePageInfo.conntype = -1000;
                            item.guanvideolist.add(morePageInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.setNewData(item.guanvideolist);
                    // Load-more is enabled before binding and turned off once the data is set, so
                    // the nested list never asks for another page.
                    adapter.setEnableLoadMore(false);
                    helper.addOnClickListener(R.id.mImageView);
                } else {
                    helper.itemView.getLayoutParams().height = 1;
                }
                break;
            case 13:
                WatcherCommentsView mWatcherCommentsView = helper.getView(R.id.mWatcherCommentsView);
                mWatcherCommentsView.setData(item);
                // Auto-play is started again on every bind of this row. The view receives the
                // whole item, not a sublist.
                mWatcherCommentsView.startAutoPlay();
                break;
            case 103:
                List<GetShortVideoList> shortVideos = item.shortVideoList;
                if (shortVideos != null && !shortVideos.isEmpty()) {
                    helper.itemView.setEnabled(false);
                    InterceptRecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
                    mRecyclerView.setInterceptOrientation(0);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                    mRecyclerView.setOnFlingListener(null);
                    new MyLinearSnapHelper().attachToRecyclerView(mRecyclerView);
                    BaseQuickAdapter<GetShortVideoList, BaseViewHolder> adapter = new ShortVideoItemListAdapter(null);
                    adapter.setEnableLoadMore(true);
                    adapter.bindToRecyclerView(mRecyclerView);
                    if (listener != null) {
                        adapter.setOnItemClickListener(listener);
                    }
                    try {
                        if (shortVideos.get(shortVideos.size() - 1).getItemType() != -1000) {
                            GetShortVideoList morePageInfo = new GetShortVideoList();
                            morePageInfo.conntype = -1000;
                            item.shortVideoList.add(morePageInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.setNewData(item.shortVideoList);
                    adapter.setEnableLoadMore(false);
                    helper.addOnClickListener(R.id.mImageView);
                } else {
                    helper.itemView.getLayoutParams().height = 1;
                }
                break;
            case 22:
                // Unlike cases 2, 14 and 103, no snap helper is attached and no entries are added.
                // The adapter is set directly and filled with item.xtqlist.
                InterceptRecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
                mRecyclerView.setInterceptOrientation(0);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                NewsXtqQuestionAdapter adapter = new NewsXtqQuestionAdapter(null);
                mRecyclerView.setAdapter(adapter);
                if (listener != null) {
                    adapter.setOnItemClickListener(listener);
                }
                adapter.updateNewData(item.xtqlist);
                break;
            case 101:
                dataList = item.recomdVideoList;
                if (dataList != null && !dataList.isEmpty()) {
                    // Only the first recommended video plays in this row; the other entries of
                    // recomdVideoList are not bound here.
                    GetNewsListResult recmdItem = item.recomdVideoList.get(0);
                    helper.setText(R.id.mVideoTitleTV, recmdItem.title);
                    CheckedImageView mAdVideoSound = helper.getView(R.id.mAdVideoSound);
                    // The checked state means sound is on. A tap flips both the global
                    // GSYVideoManager mute flag and the checkbox, so the change applies to
                    // whichever player is active, not just this row.
                    mAdVideoSound.setOnClickListener(view -> {
                        if (mAdVideoSound.isChecked()) {
                            GSYVideoManager.instance().setNeedMute(true);
                            mAdVideoSound.setChecked(false);
                        } else {
                            GSYVideoManager.instance().setNeedMute(false);
                            mAdVideoSound.setChecked(true);
                        }
                    });
                    // Sets the global display type for GSY players, not a per-row setting, before
                    // this player is built.
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                    AdCoverVideo advideo = (AdCoverVideo) helper.getView(R.id.ad_video_player);
                    // Saved so that notifyPlayerItem can later refresh this row's overlay with the
                    // "player" payload.
                    playingPosition = helper.getAdapterPosition();
                    // When the player goes into floating mode, the row shows the video's thumbnail
                    // again and registers the video's connid and conntype with the application.
                    // The "player" payload then hides this row's float button without a full
                    // rebind.
                    advideo.setOnFloatVideoListener(new OnFloatVideoListener() {
                        @Override
                        public void onFloatShow() {
                            advideo.setThumbUrl(recmdItem.breviaryimges);
                            BaseApplication.getInstance().setFloatVideo(new VideoItem(recmdItem.connid,recmdItem.conntype));
                            notifyItemChanged(helper.getAdapterPosition(),"player");
                        }
                    });
                    // The play tag and play position (class simple name plus adapter position)
                    // identify this row's player to the GSY manager. Touch control, auto rotation,
                    // landscape lock and full-screen animation are all turned on.
                    new GSYVideoOptionBuilder().setIsTouchWiget(true).setUrl(recmdItem.videourl).setCacheWithPlay(false).setRotateViewAuto(true).setLockLand(true).setPlayTag(NewsListAdapter.class.getSimpleName()).setShowFullAnimation(true).setNeedLockFull(true).setPlayPosition(helper.getAdapterPosition()).setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            super.onClickStartIcon(url, objects);
                            advideo.setPause(false);
                        }

                        @Override
                        public void onClickStop(String url, Object... objects) {
                            super.onClickStop(url, objects);
                            advideo.setPause(true);

                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            // Playback is muted in the list and unmuted in full screen. onPrepared
                            // applies the same rule when a video first becomes ready.
                            GSYVideoManager.instance().setNeedMute(true);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            GSYVideoManager.instance().setNeedMute(false);
                            //大小屏切换，重新设置title
                            (advideo.getCurrentPlayer()).getTitleTextView().setText((String) objects[0]);
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // On preparation, an inline player is muted, and the sound checkbox is
                            // checked only when the player is already in full screen, so the icon
                            // matches the mute flag.
                            if (!advideo.isIfCurrentIsFullscreen()) {
                                //静音
                                GSYVideoManager.instance().setNeedMute(true);
                            }
                            mAdVideoSound.setChecked(advideo.isIfCurrentIsFullscreen());
                        }
                    }).build(advideo);
                    // Once the player reports state 2, the duration badge is hidden for this row.
                    advideo.setOnStateListener(state -> {
                        if (state == 2) {
                            helper.setGone(R.id.mVideoDucationLayout, false);
                        }
                    });
                    advideo.loadCoverImage(recmdItem.breviaryimges, R.drawable.mr_ship);
                    // A positive duration is formatted by DateUtils2.formatDuration into the
                    // badge. Zero or negative hides the badge.
                    if (recmdItem.duration > 0) {
                        helper.setGone(R.id.mVideoDucationLayout, true);
                        helper.setText(R.id.mVideoDucation, DateUtils2.formatDuration(recmdItem.duration));
                    } else {
                        helper.setGone(R.id.mVideoDucationLayout, false);
                    }
                } else {
                    helper.itemView.getLayoutParams().height = 1;
                }
                break;
            case 200:
                // Same mute toggle as type 101: checked means sound on, and each tap changes the
                // global mute flag.
                CheckedImageView mAdVideoSound = helper.getView(R.id.mAdVideoSound);
                mAdVideoSound.setOnClickListener(view -> {
                    if (mAdVideoSound.isChecked()) {
                        GSYVideoManager.instance().setNeedMute(true);
                        mAdVideoSound.setChecked(false);
                    } else {
                        GSYVideoManager.instance().setNeedMute(false);
                        mAdVideoSound.setChecked(true);
                    }
                });
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                AdCoverVideo advideo = (AdCoverVideo) helper.getView(R.id.ad_video_player);
                // A reused holder may still show a float button from an earlier bind, so it is
                // reset before the player is rebuilt.
                if (advideo.getFloatButton() != null) {
                    advideo.resetFloatButton();
                }
                // The ad's getImgurl() value is used as the video URL, and getVideoposter() gives
                // the cover. The callbacks apply the same mute rules as type 101.
                new GSYVideoOptionBuilder().setIsTouchWiget(true).setUrl(item.mAdData.getImgurl()).setCacheWithPlay(false).setRotateViewAuto(true).setLockLand(true).setPlayTag(NewsListAdapter.class.getSimpleName()).setShowFullAnimation(true).setNeedLockFull(true).setPlayPosition(helper.getAdapterPosition()).setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                        advideo.setPause(false);
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        super.onClickStop(url, objects);
                        advideo.setPause(true);

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                        //大小屏切换，重新设置title
                        (advideo.getCurrentPlayer()).getTitleTextView().setText((String) objects[0]);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        if (!advideo.isIfCurrentIsFullscreen()) {
                            //静音
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                        mAdVideoSound.setChecked(advideo.isIfCurrentIsFullscreen());
                    }
                }).build(advideo);
                advideo.loadCoverImage(item.mAdData.getVideoposter(), R.drawable.mr_ship);
                // && binds tighter than ||, so the overlay shows when jumptype is 0 with a
                // non-empty URL, or when jumptype is 1 with conntype 0 or higher. For example,
                // jumptype 1 with conntype -1 hides it, and jumptype 0 with an empty URL hides it.
                if (item.mAdData.getJumptype() == 0 && !TextUtils.isEmpty(item.mAdData.getUrl()) || item.mAdData.getJumptype() == 1 && item.mAdData.getConntype() >= 0) {
                    helper.setVisible(R.id.mAdClick, true);
                    helper.addOnClickListener(R.id.mAdClick);
                } else {
                    helper.setVisible(R.id.mAdClick, false);
                }
                // isshowad == 1 shows the ad mark, the tips and the delete button together. Any
                // other value leaves the mark invisible (still taking space) and removes the tips
                // and delete views from the layout.
                helper.setVisible(R.id.mAdMark, item.mAdData.getIsshowad() == 1);
                helper.setGone(R.id.mAdTips, item.mAdData.getIsshowad() == 1);
                helper.setGone(R.id.mAdDel, item.mAdData.getIsshowad() == 1);
                helper.getView(R.id.mAdDel).setOnClickListener(view -> {
                    // The position is read when clicked, not when bound, and header rows are
                    // subtracted to get the data index. With one header, adapter position 5
                    // removes mData index 4.
                    remove(helper.getAdapterPosition() - getHeaderLayoutCount());
                });
                break;
            case 201:
                if (item.mAdData != null) {
                    ImageView mImageView = helper.getView(R.id.mImageView);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mImageView.getLayoutParams();
                    // ConstraintLayout's "H," prefix computes the height from the width using the
                    // ad's stated size. For example, imgwidth 750 and imgheight 300 give
                    // "H,750:300", so a 1080 px wide image is 432 px tall.
                    params.dimensionRatio = "H," + item.mAdData.getImgwidth() + ":" + item.mAdData.getImgheight();
                    ImageLoader.loadNoTransform(mContext, item.mAdData.getImgurl(), mImageView);
                    helper.setVisible(R.id.mAdMark, item.mAdData.getIsshowad() == 1);
                    helper.setGone(R.id.mAdTips, item.mAdData.getIsshowad() == 1);
                    helper.setGone(R.id.mAdDel, item.mAdData.getIsshowad() == 1);
                    helper.getView(R.id.mAdDel).setOnClickListener(view -> {
                        remove(helper.getAdapterPosition() - getHeaderLayoutCount());
                    });
                }
                break;
            case 110:
                // A null or empty list shrinks the row to 1 px and leaves the switch before any
                // other view is touched.
                List<GetGovernList> governList = item.zghrecmdlist;
                if (governList == null || governList.isEmpty()) {
                    helper.itemView.getLayoutParams().height = 1;
                    break;
                }
                helper.setText(R.id.mTipsView, item.showname);
                RecyclerView mGovernRecyclerView = helper.getView(R.id.mRecyclerView);
                mGovernRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // Only one decoration is removed before a new one is added, so repeated binds keep
                // exactly one spacing decoration on this list.
                if (mGovernRecyclerView.getItemDecorationCount() > 0) {
                    mGovernRecyclerView.removeItemDecoration(mGovernRecyclerView.getItemDecorationAt(0));
                }
                mGovernRecyclerView.addItemDecoration(new HorizontalItemDecoration(16, 16, 10, mContext));
                BaseQuickAdapter<GetGovernList, BaseViewHolder> govern = new GovernListAdapter();
                govern.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                govern.bindToRecyclerView(mGovernRecyclerView);
                // The clicked entry is read from the nested adapter. A null entry is ignored;
                // otherwise the govern details page opens with its agencyid and applytype, using
                // request code 4097.
                govern.setOnItemClickListener((clickedAdapter, view, position) -> {
                    GetGovernList clickedGovern = (GetGovernList) clickedAdapter.getItem(position);
                    if (clickedGovern == null) {
                        return;
                    }
                    Router.with(mContext)
                            .host("news")
                            .path("GovernDetailsActivity")
                            .putInt("agencyid", clickedGovern.getAgencyid())
                            .putInt("applytype", clickedGovern.getApplytype())
                            .requestCode(4097)
                            .forward();
                });
                if (childListener != null) {
                    govern.setOnItemChildClickListener(childListener);
                }
                govern.setNewData(item.zghrecmdlist);
                // The change button is reported through this adapter's own child-click listener,
                // not the nested one.
                helper.addOnClickListener(R.id.tv_zgh_recmd_change);
                break;
            case 30:
                // fromNewsList also chose this type's layout in the constructor, so the views read
                // here exist only in that layout. item.zghdetail must be non-null in this branch.
                if (fromNewsList) {
                    helper.setText(R.id.mTitle, item.zghdetail.getName());
                    helper.setText(R.id.mDescription, item.zghdetail.getDescriptions());
                    ImageView mImageView = helper.getView(R.id.mImageView);
                    ImageLoader.loadWithPlaceholderTransform(mContext, item.zghdetail.getIcon(), mImageView, ImageLoader.PlaceholderType.MR_CRICLE);
                    ExpandableTextView mExpandableTextView = helper.getView(R.id.mContentTV);
                    // Expanding or collapsing the body text opens the news list for this item
                    // instead of changing the text in place.
                    mExpandableTextView.setExpandOrContractClickListener(status -> ChoiceSkip.openNewsList(mContext, item), false);
                    mExpandableTextView.setContent(item.zghdetail.getBodystxt());
                    ImageLoader.loadWithFade(mContext, item.zghdetail.getBreviaryimges(), helper.getView(R.id.news_img), ImageLoader.PlaceholderType.XINWENLIEBIAO);
                    helper.setText(R.id.news_title, item.zghdetail.getTitle());
                    mImageView.setOnClickListener(view -> {
                        Router.with(mContext)
                                .host("news")
                                .path("GovernDetailsActivity")
                                .putInt("agencyid", item.zghdetail.getAgencyid())
                                .putInt("applytype", item.zghdetail.getApplytype())
                                .requestCode(4097)
                                .forward();
                    });
                    // Title and description taps are routed through the icon's click handler, so
                    // all three open the same details page.
                    helper.getView(R.id.mTitle).setOnClickListener(view -> mImageView.performClick());
                    helper.getView(R.id.mDescription).setOnClickListener(view -> mImageView.performClick());
                } else {
                    initNewsData(helper, item);
                }
                break;
            case 111:
                RecyclerView mWatchRecyclerView = helper.getView(R.id.mRecyclerView);
                mWatchRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // Here a decoration is added only when none exists, which also leaves exactly one
                // per list across rebinds.
                if (mWatchRecyclerView.getItemDecorationCount() == 0) {
                    mWatchRecyclerView.addItemDecoration(new HorizontalItemDecoration(16, 16, 10, mContext));
                }
                BaseQuickAdapter<GetGovernNewsList, BaseViewHolder> watch = new GovernWatchListAdapter();
                watch.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                watch.bindToRecyclerView(mWatchRecyclerView);
                watch.setOnItemClickListener((clickedAdapter, view, position) -> {
                    GetGovernNewsList news = (GetGovernNewsList) clickedAdapter.getItem(position);
                    List<GetGovernNewsList> list = clickedAdapter.getData();
                    // Entries that carry a recmdlist or a zghspecial are ignored on click; only
                    // plain news entries open details.
                    if (news == null||news.getRecmdlist()!=null||news.getZghspecial()!=null) return;
                    Router.with(mContext)
                            .host("news")
                            .path("govern_news_details")
                            .putString("newsid", news.getNewsid())
                            .putSerializable("dataList",(Serializable)list)
                            .requestCode(4097)
                            .forward();
                });
                if (childListener != null) {
                    watch.setOnItemChildClickListener(childListener);
                }
                watch.setNewData(item.recomdWatchList);
                helper.addOnClickListener(R.id.tv_zgh_recmd_more);
                break;
            case 121:
                ((TextView) helper.getView(R.id.tv_date)).setText(item.title);
                AppCompatRadioButton mTabBgView = helper.getView(R.id.mTabBgView);
                SlidingTabLayout mTabLayout = helper.getView(R.id.mTabLayout);
                ViewPager2 mViewPager2 = helper.getView(R.id.mViewPager);
                // The listener is installed before setViewPager, so tab changes made during setup
                // and afterwards are both written to mMorningWbbTabMap under this item.
                mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        mTabBgView.setChecked(position == 0);
                        mMorningWbbTabMap.put(item, position);
                    }

                    @Override
                    public void onTabReselect(int position) {
                        mTabBgView.setChecked(position == 0);
                        // The tab position is stored for the item here and on select.
                        mMorningWbbTabMap.put(item, position);
                    }
                });
                ArrayList<ArrayList<GetNewsListResult>> morningAndWbb = item.recomdMorningAndWbb;
                if (morningAndWbb != null && !morningAndWbb.isEmpty()) {
                    // Index 1 is read without a size check, so recomdMorningAndWbb must hold at
                    // least two lists: the first for the morning fragment, the second for the wbb
                    // fragment.
                    List<Fragment> fragmentList = new ArrayList<Fragment>() {
                        {
                            add(MorningNewsFragment.getInstance(item.recomdMorningAndWbb.get(0)));
                            add(WbbNewsFragment.getInstance(item.recomdMorningAndWbb.get(1)));
                        }
                    };
                    // mContext must be a FragmentActivity for this cast. A new pager adapter and
                    // new fragments are created on every bind of this row.
                    mViewPager2.setAdapter(new CommonViewPagerAdapter((FragmentActivity) mContext, fragmentList));
                    mViewPager2.setNestedScrollingEnabled(false);
                    // Each tab string carries an unselected and a selected drawable resource id
                    // joined by "@:@", one per fragment in the same order.
                    mTabLayout.setViewPager(mViewPager2, new ArrayList<String>() {
                        {
                            add(R.drawable.news_tab_morning_unselect + "@:@" + R.drawable.news_tab_morning_select);
                            add(R.drawable.news_tab_wbb_unselect + "@:@" + R.drawable.news_tab_wbb_select);
                        }
                    });
                    // Restores the saved tab for this item. A missing entry means 0. Only indexes
                    // inside the fragment list are applied, so with two fragments only 1 triggers
                    // setCurrentTab, and it does so without animation.
                    Integer tabIndex = mMorningWbbTabMap.get(item);
                    int index = tabIndex == null ? 0 : tabIndex;
                    if (index > 0 && index < fragmentList.size()) {
                        mTabLayout.setCurrentTab(index, false);
                    }
                    // The background radio button is checked only while the first tab is current,
                    // the same rule the select listener applies.
                    mTabBgView.setChecked(index == 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by types 0 and 1, and by type 30 when fromNewsList is false. Any exception while
     * binding is caught and logged, which can leave the row partly bound.
     */
    private void initNewsData(BaseViewHolder helper, GetNewsListResult item) {
        try {
            String breviaryimges = item.breviaryimges;
            if (breviaryimges != null) {
                // Type 6 content can list several comma-separated images, and only the first one
                // is shown. For example, "a.jpg,b.jpg" shows "a.jpg". A null breviaryimges is
                // passed to the loader as is, so a recycled row does not keep its previous image.
                if (item.conntype == 6 && breviaryimges.contains(",")) {
                    breviaryimges = item.breviaryimges.split(",")[0];
                }
            }
            // View type 0 gets the list placeholder; every other type that arrives here gets the
            // big-image placeholder.
            ImageLoader.loadWithFade(mContext, breviaryimges, (ImageView) helper.getView(R.id.image), helper.getItemViewType() == 0 ? ImageLoader.PlaceholderType.XINWENLIEBIAO : ImageLoader.PlaceholderType.XINWENDATU);
            helper.setText(R.id.title, item.title);
            // releasetime is shown as relative time through DateUtils2.getTimeAgoDate.
            helper.setText(R.id.time, DateUtils2.getTimeAgoDate(item.releasetime));
            // A non-empty category name shows the label and reports taps as a child click. An
            // empty or null one removes the label from the layout.
            if (!TextUtils.isEmpty(item.catename)) {
                helper.setGone(R.id.articletype, true);
                helper.setText(R.id.articletype, item.catename);
                helper.addOnClickListener(R.id.articletype);
            } else {
                helper.setGone(R.id.articletype, false);
            }
            if (item.markname != null && !item.markname.isEmpty()) {
                helper.setVisible(R.id.mTips, true);
                helper.setText(R.id.mTips, item.markname);
            } else {
                helper.setVisible(R.id.mTips, false);
            }

            // The ad icon appears only when isad is exactly 1; other values make it invisible but
            // keep its space.
            helper.setVisible(R.id.mAdImg, item.isad == 1);
            // conntype picks the corner mark: the video mark for 5, 8, 9 and 14, the alts mark for
            // 6, the project tab for 7 and 16, and the live indicator instead of a mark for 4. Any
            // other value hides both.
            switch (item.conntype) {
                case 5:
                case 8:
                case 9:
                case 14:
                    helper.setVisible(R.id.mMark, true);
                    helper.setImageResource(R.id.mMark, R.drawable.news_list_video_mark);
                    helper.setVisible(R.id.lv_live_state, false);
                    break;
                case 6:
                    helper.setVisible(R.id.mMark, true);
                    helper.setImageResource(R.id.mMark, R.drawable.news_list_alts_mark);
                    helper.setVisible(R.id.lv_live_state, false);
                    break;
                case 7:
                case 16:
                    // setGone(true) makes the mark visible. The other cases use setVisible, whose
                    // false value makes views invisible instead of gone.
                    helper.setGone(R.id.mMark, true);
                    helper.setImageResource(R.id.mMark, R.drawable.img_tab_project);
                    helper.setVisible(R.id.lv_live_state, false);
                    break;
                case 4://直播
                    helper.setVisible(R.id.mMark, false);
                    helper.setVisible(R.id.lv_live_state, true);
                    ImageView mLiveStateIcon = helper.getView(R.id.mLiveStateIcon);
                    ImageLoader.loadSimple(mContext, R.drawable.live_state_liveing, mLiveStateIcon);
                    break;
                default:
                    helper.setVisible(R.id.mMark, false);
                    helper.setVisible(R.id.lv_live_state, false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Partial refreshes with any payload skip convert entirely. Only the first payload is read,
     * and it is expected to be a String such as "player".
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, so the two-argument overload runs convert.
        if (payloads.isEmpty()){//为空,执行完整绑定数据
            onBindViewHolder(holder,position);
        }else {//有局部刷新
            try {
                // A payload that is not a String throws ClassCastException here, which the catch
                // below logs, leaving the row unchanged.
                String type = (String) payloads.get(0);
                AdCoverVideo advideo = (AdCoverVideo) holder.getView(R.id.ad_video_player);
                // Rows without the ad_video_player view get null from getView and are skipped, so
                // the "player" payload only affects video rows.
                if (!TextUtils.isEmpty(type)&&advideo!=null){
                    // Hides the float button, stops it from being shown, and brings the thumbnail
                    // back, which matches the look of a video that moved to the floating player.
                    advideo.getFloatButton().setVisibility(View.GONE);
                    advideo.setShowFloatBtn(false);
                    advideo.getThumbImageViewLayout().setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live map, not a copy, so a caller's changes affect which tab a rebind restores.
     */
    public static HashMap getMorningWbbTabMap(NewsListAdapter adapter) {
        return adapter.mMorningWbbTabMap;
    }

    /**
     * 同步推荐列表中各机构的订阅状态
     *
     * @param recmdGovernMap 按机构存放的最新数据
     */
    public void updateRecmdGovernList(HashMap<Integer, GetGovernList> recmdGovernMap) {
        // A null map is ignored; an empty map finds the row but updates nothing.
        if (recmdGovernMap == null) {
            return;
        }
        int location = -1;
        // Only the first type 110 row is updated. Later rows of that type keep their old
        // subscription state.
        for (int i = 0; i < mData.size(); i++) {
            int type = getItemViewType(i);
            if (type == 110) {
                location = i;
                break;
            }
        }
        if (location == -1) {
            return;
        }
        // getViewByPosition only finds rows that are currently laid out. If the row is off screen,
        // view stays null and nothing is updated; the new state shows only once the row's item
        // data holds it.
        RecyclerView view = (RecyclerView) getViewByPosition(location, R.id.mRecyclerView);
        GovernListAdapter governAdapter = null;
        if (view != null) {
            governAdapter = (GovernListAdapter) view.getAdapter();
        }
        // Map keys are not used. Each value is matched to inner entries by agencyid, so a map with
        // n values and an inner list of m entries does n × m comparisons.
        for (GetGovernList govern : recmdGovernMap.values()) {
            if (governAdapter != null) {
                List<GetGovernList> recmdList = governAdapter.getData();
                if (recmdList.isEmpty()) {
                    continue;
                }
                for (int i = 0; i < recmdList.size(); i++) {
                    GetGovernList recmOrder = recmdList.get(i);
                    // Only isorder is copied from the new data. Each matching entry is written
                    // back and refreshed on its own, so one agency can refresh several inner rows.
                    if (govern.getAgencyid() == recmOrder.getAgencyid()) {
                        recmOrder.setIsorder(govern.getIsorder());
                        governAdapter.setData(i, recmOrder);
                        governAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
