/*
 * Binds a mixed news feed to RecyclerView rows. It picks a layout per item type and fills it in
 * convert, which branches on the holder's view type. Some rows host a horizontal inner list that
 * gets a new inner adapter on each bind, and the listener set through setOnInnerItemClickListener
 * is handed to those inner adapters. Type 101 video rows rely on the GSYVideoHelper and builder
 * from setVideoHelper, and pass the ToastView from setContractImpl on when a video starts. Ad rows
 * remove themselves from the data when their delete view is tapped.
 */
package cmj.app_news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.weight.MyLinearSnapHelper;
import cmj.app_news.weight.SpecialTopicMoreImgView;
import cmj.app_news.weight.WatcherCommentsView;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetWatchVideoList;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.CheckedImageView;
import cmj.baselibrary.weight.InterceptRecyclerView;
import cmj.baselibrary.weight.advideo.AdCoverVideo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import app.util.AppUsageHelper;
import app.util.DateUtils2;
import util.ImageLoader;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.List;

/**
 * 资讯滚动列表
 */
public class RecomdNewsListAdapter extends BaseMultiItemQuickAdapter<GetNewsListResult, BaseViewHolder> {
    /**
     * Shared inline player for type 101 rows: each bound row registers its position, cover and
     * container with it, and a tap makes that row the one it plays.
     */
    private GSYVideoHelper smallVideoHelper;
    /**
     * Options used when the helper starts playing; a tap on a type 101 row writes its title and
     * url here right before playback.
     */
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * Item click listener for the inner horizontal lists of types 2, 14 and 22; while unset, those
     * inner items get no click listener from this adapter.
     */
    private BaseQuickAdapter.OnItemClickListener listener;
    /**
     * Passed to AppUsageHelper.addGoldDelayed when a type 101 video starts; it stays null until
     * setContractImpl is called.
     */
    ToastView mView;

    /**
     * Returns the helper given to setVideoHelper, or null before that call.
     */
    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }


    public void setContractImpl(ToastView mView) {
        this.mView = mView;
    }

    /**
     * Uses the small single-image layout for type 1 rows.
     */
    public RecomdNewsListAdapter() {
        this(false);
    }

    public void setOnInnerItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both values must be set before any type 101 row binds, because convert and the row's tap
     * handler use them directly.
     */
    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    /**
     * isShowBig only decides the type 1 layout: the big-image layout when true, otherwise the same
     * small layout as type 0. Types 11 and 21 share one layout and differ only in placeholder.
     * Types with no entry fall back to the default small layout.
     */
    public RecomdNewsListAdapter(boolean isShowBig) {
        super(null);
        setDefaultViewTypeLayout(R.layout.news_layout_news_small_image_item);                           //默认
        addItemType(0, R.layout.news_layout_news_small_image_item);    //单图
        int layoutId = R.layout.news_layout_news_small_image_item;
        if (isShowBig) {
            layoutId = R.layout.news_layout_news_big_image_item;
        }
        addItemType(1, layoutId);                       //大图
        addItemType(12, R.layout.news_layout_morning_paper_list_item_0);//晨报
        addItemType(2, R.layout.news_layout_news_special_0_item);  //专题
        addItemType(5, R.layout.news_layout_news_special_1_item);   //大图
        addItemType(11, R.layout.news_layout_news_long_img_item);  //长图
        addItemType(13, R.layout.news_layout_watcher_hot_comments_item);  //大家热评
        addItemType(14, R.layout.news_layout_watch_video_item);//看视频
        addItemType(21, R.layout.news_layout_news_long_img_item);  //图片新闻
        addItemType(22, R.layout.news_layout_xtq_type_item);
        addItemType(101, R.layout.news_layout_recmd_video_list_item);   //滚动视频列表
        addItemType(200, R.layout.news_layout_ad_video_item);    //广告
        addItemType(201, R.layout.news_layout_ad_img_item);    //广告
    }

    @Override
    public void convert(final BaseViewHolder holder, final GetNewsListResult item) {
        // Rows are recycled, so the branches below set visibility explicitly in both outcomes of
        // their checks rather than relying on the layout's defaults.
        switch (holder.getItemViewType()) {
            case 5:
                SpecialTopicMoreImgView specialBigImgView=holder.getView(R.id.mSpecialBigImgView);
                specialBigImgView.setData(item);
                break;
            case 2:
                InterceptRecyclerView recyclerView=holder.getView(R.id.mRecyclerView);
                recyclerView.setInterceptOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
                // A SnapHelper refuses to attach to a RecyclerView that already has a fling
                // listener. A recycled row still carries the previous bind's snap helper, so the
                // listener is cleared first.
                recyclerView.setOnFlingListener(null);
                new MyLinearSnapHelper().attachToRecyclerView(recyclerView);

                // A new inner adapter replaces the previous one on every bind; the shared listener
                // is attached only when it has been set.
                BaseQuickAdapter<GetNewsListResult, BaseViewHolder> adapter = new SpecialHorListAdapter(null);
                adapter.setEnableLoadMore(true);
                adapter.bindToRecyclerView(recyclerView);
                if(listener!=null){
                    adapter.setOnItemClickListener(listener);
                }

                // Appends one entry with conntype -1000 to the end of the special list, so the
                // inner adapter gets it as its last item; the check on the last entry's item type
                // keeps later binds from appending another. An empty list makes get(-1) throw and
                // a null list throws as well; both are caught and the list is passed on unchanged.
                try {
                    if (item.specialnewslist.get(item.specialnewslist.size()-1).getItemType()!=-1000){
                        GetNewsListResult result=new GetNewsListResult();
                        result.conntype=-1000;
                        item.specialnewslist.add(result);
                    }
                }catch (Exception e){e.printStackTrace();}
                adapter.setNewData(item.specialnewslist);
                break;
            case 201:
                //广告 1图类型
                if(item.mAdData!=null){
                    ImageView mAdImg= holder.getView(R.id.mImageView);
                    ConstraintLayout.LayoutParams params=(ConstraintLayout.LayoutParams)mAdImg.getLayoutParams();
                    // ConstraintLayout reads "H,w:h" as height computed from width. With imgwidth
                    // 750 and imgheight 300 the ratio is "H,750:300", so a 360px-wide image gets a
                    // height of 144px.
                    params.dimensionRatio= "H,"+item.mAdData.getImgwidth() +":"+item.mAdData.getImgheight();
                    ImageLoader.loadNoTransform(mContext,item.mAdData.getImgurl(),mAdImg);

                    // With isshowad 1 the mark, tips and delete views all show. With 0 the mark
                    // turns invisible but keeps its space, while tips and delete are gone.
                    holder.setVisible(R.id.mAdMark,item.mAdData.getIsshowad()==1);//1显示广告，0不显示广告
                    holder.setGone(R.id.mAdTips,item.mAdData.getIsshowad()==1);//1显示广告，0不显示广告
                    holder.setGone(R.id.mAdDel,item.mAdData.getIsshowad()==1);//1显示广告，0不显示广告
                    // remove takes a data index, while the adapter position also counts headers:
                    // with one header, position 5 removes data item 4. The position is read at tap
                    // time, so it follows any moves after binding.
                    holder.getView(R.id.mAdDel).setOnClickListener(v->remove(holder.getAdapterPosition()-getHeaderLayoutCount()));//删除
                }
                break;
            case 200:
                //广告 视频类型
                CheckedImageView soundButton = holder.getView(R.id.mAdVideoSound);
                // Checked means sound on. A tap on a checked button mutes and unchecks it, and a
                // tap on an unchecked one unmutes and checks it. Mute is set on the shared player
                // manager instance, not on this view.
                soundButton.setOnClickListener(v -> {
                    if (soundButton.isChecked()) {
                        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(true);
                        soundButton.setChecked(false);
                    } else {
                        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(false);
                        soundButton.setChecked(true);
                    }
                });
                // A static setting, so it changes the screen type for GSY players in general, not
                // only this one.
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                final AdCoverVideo adVideo = holder.getView(R.id.ad_video_player);
                // Rebuilt on each bind with this row's adapter position as play position; unlike
                // type 101 rows, this player is not registered with the shared helper.
                new GSYVideoOptionBuilder().setIsTouchWiget(true)
                        .setUrl(item.mAdData.getImgurl())//播放
                        .setCacheWithPlay(false)
                        .setRotateViewAuto(true)
                        .setLockLand(true)
                        .setPlayTag(NewsListAdapter.class.getSimpleName())
                        .setShowFullAnimation(true)
                        .setNeedLockFull(true)
                        .setPlayPosition(holder.getAdapterPosition())
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onClickStartIcon(String url, Object... objects) {
                                super.onClickStartIcon(url, objects);
                                // setPause follows the user's start and stop taps on the ad
                                // player.
                                adVideo.setPause(false);
                            }

                            @Override
                            public void onClickStop(String url, Object... objects) {
                                super.onClickStop(url, objects);
                                adVideo.setPause(true);
                            }

                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                // Entering fullscreen turns sound on and quitting mutes again,
                                // matching the muted start set in onPrepared.
                                super.onEnterFullscreen(url, objects);
                                //开启声音
                                com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(false);//开启声音
                                //全屏
                                adVideo.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                            }

                            @Override
                            public void onPrepared(String url, Object... objects) {
                                // The video starts muted in the list, and only a player already in
                                // fullscreen keeps sound; the sound button is then synced to that
                                // state.
                                super.onPrepared(url, objects);
                                if (!adVideo.isIfCurrentIsFullscreen()) {
                                    //静音
                                    com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(true);
                                }
                                soundButton.setChecked(adVideo.isIfCurrentIsFullscreen());
                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(true);
                            }
                        })
                        .build(adVideo);
                adVideo.loadCover(item.mAdData.getVideoposter(), R.drawable.mr_ship);

                // The click area shows only when there is a target: jumptype 0 with a non-empty
                // url, or jumptype 1 with conntype 0 or above. Its taps go to the adapter's item
                // child click listener.
                if ((item.mAdData.getJumptype() == 0 && !TextUtils.isEmpty(item.mAdData.getUrl()))
                        || (item.mAdData.getJumptype() == 1 && item.mAdData.getConntype() >= 0)) {

                    holder.setVisible(R.id.mAdClick, true);
                    holder.addOnClickListener(R.id.mAdClick);
                } else {
                    holder.setVisible(R.id.mAdClick, false);
                }
                holder.setVisible(R.id.mAdMark,item.mAdData.getIsshowad()==1);//1显示广告，0不显示广告
                holder.setGone(R.id.mAdTips,item.mAdData.getIsshowad()==1);//1显示广告，0不显示广告
                holder.setGone(R.id.mAdDel,item.mAdData.getIsshowad()==1);//1显示广告，0不显示广告
                holder.getView(R.id.mAdDel).setOnClickListener(v->remove(holder.getAdapterPosition()-getHeaderLayoutCount()));//删除
                break;
            case 22:
                InterceptRecyclerView mRecyclerView=holder.getView(R.id.mRecyclerView);
                mRecyclerView.setInterceptOrientation(RecyclerView.HORIZONTAL);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
                // A fresh adapter is set on every bind and fed item.xtqlist; the shared listener
                // is attached only when present.
                NewsXtqQuestionAdapter mAdapter=new NewsXtqQuestionAdapter(null);
                mRecyclerView.setAdapter(mAdapter);
                if(listener!=null)mAdapter.setOnItemClickListener(listener);
                mAdapter.updateNewData(item.xtqlist);
                break;
            case 101:
                //视频跟着滚动

                List<GetNewsListResult> list= item.recomdVideoList;
                // Only the first entry of recomdVideoList is shown; a null or empty list leaves
                // the row's views untouched.
                if(list!=null&&!list.isEmpty()){
                    GetNewsListResult cItem=item.recomdVideoList.get(0);
                    holder.setText(R.id.mVideoTitleTV,cItem.title);

                    FrameLayout layoutVideo = holder.getView(R.id.layoutContainer);
                    // The container is cleared before a new cover ImageView is added, so a
                    // recycled row does not stack covers from earlier binds.
                    layoutVideo.removeAllViews();
                    ImageView mCover = new ImageView(mContext);
                    mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.loadWithFade(mContext,cItem.breviaryimges, mCover, ImageLoader.PlaceholderType.SHIPIN);
                    // Registers this row's position, cover, container and play button with the
                    // shared helper under this adapter's tag.
                    smallVideoHelper.addVideoPlayer(holder.getAdapterPosition(), mCover, RecomdNewsListAdapter.class.getSimpleName(), layoutVideo, holder.getView(R.id.list_item_btn));

                    holder.getView(R.id.list_item_btn).setOnClickListener(v -> {
                        // conntype 4 opens the item through ChoiceSkip instead of playing it
                        // inline.
                        if(cItem.conntype ==4){
                            ChoiceSkip.openNewsList(mContext,cItem);
                        }else {
                            // Position and tag are set before startPlay so the helper plays in
                            // this row; notifyDataSetChanged rebinds every row before playback
                            // starts.
                            smallVideoHelper.setPlayPositionAndTag(holder.getAdapterPosition(), RecomdNewsListAdapter.class.getSimpleName());
                            //单显播放，关闭其它
                            notifyDataSetChanged();
                            // The builder from setVideoHelper receives this item's title and url,
                            // which startPlay then uses.
                            gsySmallVideoHelperBuilder.setVideoTitle(cItem.title).setUrl(cItem.videourl);
                            smallVideoHelper.startPlay();

                            AppUsageHelper.addGoldDelayed(mView, 13,8,cItem.connid,0);
                        }
                    });

                    //视频时长相关
                    if (cItem.duration>0&&holder.getView(R.id.list_item_btn).getVisibility()==View.VISIBLE) {
                        // The duration badge shows only when duration is above 0 and the play
                        // button is visible; otherwise it is gone.
                        holder.setGone(R.id.mVideoDucationLayout, true);
                        holder.setText(R.id.mVideoDucation, DateUtils2.formatDuration(cItem.duration));
                    } else {
                        holder.setGone(R.id.mVideoDucationLayout, false);
                    }
                }
                break;
            case 11:
            case 21 :
                ImageLoader.loadWithFade(mContext,item.breviaryimges, (ImageView) holder.getView(R.id.mNewsImageView), ImageLoader.PlaceholderType.XINWENDATU);

                // Type 11 falls back to the long-image drawable and type 21 to the life-list one;
                // this placeholder is the only difference between the two types.
                ImageLoader.loadWithPlaceholderNoTransform(mContext, item.connimage, (ImageView) holder.getView(R.id.mImageView),
                        holder.getItemViewType()==11?
                                R.drawable.news_long_img:R.drawable.news_view_life_list_df);

                holder.setText(R.id.title,item.title);
                // Taps on the image go to the adapter's item child click listener.
                holder.addOnClickListener(R.id.mImageView);
                break;
            case 13:
                WatcherCommentsView watchCommentsView=(WatcherCommentsView) holder.getView(R.id.mWatcherCommentsView);
                watchCommentsView.setData(item);
                watchCommentsView.startAutoPlay();
                break;
            case 12:
                //晨报列表
                ImageLoader.loadWithPlaceholderNoTransform(mContext,item.connimage,(ImageView)holder.getView(R.id.mImageView),R.drawable.news_morning_icon);
                holder.setText(R.id.mTitle, item.title);

                break;
            case 14:
                // The row itself is disabled, so only its image and the inner list's items respond
                // to taps.
                holder.itemView.setEnabled(false);
                //看视频
                ImageLoader.loadWithPlaceholderNoTransform(mContext, item.connimage, (ImageView) holder.getView(R.id.mImageView), R.drawable.news_watch_video);
                holder.addOnClickListener(R.id.mImageView);

                InterceptRecyclerView watchVideoRV=holder.getView(R.id.mRecyclerView);
                watchVideoRV.setInterceptOrientation(RecyclerView.HORIZONTAL);
                watchVideoRV.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
                BaseQuickAdapter<GetWatchVideoList,BaseViewHolder> watchVideoListAdapter=new WatchVideoItemListAdapter(null);

                watchVideoListAdapter.bindToRecyclerView(watchVideoRV);

                if(listener!=null){
                    watchVideoListAdapter.setOnItemClickListener(listener);
                }

                // Same trailing -1000 entry as for the special list; an empty or null
                // guanvideolist throws, the exception is caught, and the list is left as is.
                try {
                    if (item.guanvideolist.get(item.guanvideolist.size()-1).getItemType()!=-1000){
                        GetWatchVideoList result=new GetWatchVideoList();
                        result.conntype=-1000;
                        item.guanvideolist.add(result);
                    }
                }catch (Exception e){ e.printStackTrace();}

                watchVideoListAdapter.setNewData(item.guanvideolist);
                watchVideoListAdapter.setEnableLoadMore(false);

                break;
            default:
                // Covers types 0 and 1 and any type without its own branch.
                String imgUrl=item.breviaryimges;
                // A null url is passed to the loader as is, so the recycled view does not keep its
                // previous image.
                if (imgUrl!=null){
                    // conntype 6 items may carry several comma-separated urls, and only the first
                    // is loaded: "a.jpg,b.jpg" gives "a.jpg".
                    if(item.conntype ==6&&imgUrl.contains(",")){
                        //取第一张
                        imgUrl=item.breviaryimges.split(",")[0];
                    }
                }
                // Type 0 uses the list placeholder; every other type reaching this branch uses the
                // big-image one.
                ImageLoader.loadWithFade(mContext,imgUrl, (ImageView) holder.getView(R.id.image), holder.getItemViewType()==0? ImageLoader.PlaceholderType.XINWENLIEBIAO:ImageLoader.PlaceholderType.XINWENDATU);
                holder.setText(R.id.title, item.title);
                holder.setText(R.id.time, DateUtils2.getTimeAgoDate(item.releasetime));

                // The category label is gone when catename is null or empty.
                if (item.catename != null && item.catename.isEmpty() == false) {
                    holder.setGone(R.id.articletype, true);
                    holder.setText(R.id.articletype, item.catename);
                } else {
                    holder.setGone(R.id.articletype, false);
                }

                // A mark name takes the tip slot and hides the remove button. Without one, the
                // remove button follows the app's personal-recommendation setting.
                if(item.markname!=null&&!item.markname.isEmpty()){
                    holder.setVisible(R.id.mTips, true);
                    holder.setText(R.id.mTips, item.markname);
                    holder.setVisible(R.id.mRemodDel, false);
                } else {
                    holder.setVisible(R.id.mTips, false);
                    holder.setVisible(R.id.mRemodDel,BaseApplication.getInstance().isPersonalRecmd());
                }

                // Each branch hides the indicator it does not use. The default branch hides both.
                switch (item.conntype){
                    case 6:
                        holder.setVisible(R.id.lv_live_state, false);
                        holder.setVisible(R.id.mMark, true);
                        holder.setImageResource(R.id.mMark,R.drawable.news_list_alts_mark);
                        break;
                    case 5:
                    case 8:
                    case 9:
                    case 14:
                        holder.setVisible(R.id.lv_live_state, false);
                        holder.setVisible(R.id.mMark, true);
                        holder.setImageResource(R.id.mMark,R.drawable.news_list_video_mark);
                        break;
                    case 4:
                        holder.setVisible(R.id.mMark, false);
                        holder.setVisible(R.id.lv_live_state, true);
                        ImageView iv_LiveStates = holder.getView(R.id.mLiveStateIcon);
                        ImageLoader.loadSimple(mContext,R.drawable.live_state_liveing,iv_LiveStates);
                        break;
                    default:
                        holder.setVisible(R.id.mMark, false);
                        holder.setVisible(R.id.lv_live_state, false);
                }
                // Taps on the remove button go to the adapter's item child click listener.
                holder.addOnClickListener(R.id.mRemodDel);
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A bind that carries payloads does nothing, so a change notified with a payload leaves
        // the row as it is; only a full bind runs convert.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

}
