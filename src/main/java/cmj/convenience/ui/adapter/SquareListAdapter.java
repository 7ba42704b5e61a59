/*
 * Binds a feed of posts in which the item type picks one of six registered layouts. convert fills
 * the parts every row shares (header, counters, rich text, follow and like buttons), then a switch
 * fills the extra views for types 1, 2, 3, 5 and 7, while type 0 gets only the shared parts. Links
 * are made by rewriting the notes into a bracket markup for ExpandableTextView, whose link
 * listener routes taps to the topic, web or news screens. Inline video goes through the
 * GSYVideoHelper given to setVideoHelper. Follow and like refreshes arrive as payloads in
 * onBindViewHolder, which updates those two views without a full rebind.
 */
package cmj.convenience.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils2;
import util.ImageLoader;
import app.util.ToastUtils;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.data.result.GetSquareTalkList;
import cmj.baselibrary.video.AdStandarListGSYVideoPlayer;
import cmj.baselibrary.weight.expandabletextview.ExpandableTextView;
import cmj.baselibrary.weight.expandabletextview.LinkType;
import cmj.convenience.R;
import cmj.convenience.weight.FollowView;
import cmj.convenience.weight.vote.VoteView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.impl.Router;



import media.MediaInfoUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bumptech.glide.Glide;

public class SquareListAdapter extends BaseMultiItemQuickAdapter<GetSquareTalkList, BaseViewHolder> {
    /**
     * Shared helper that moves one player between rows. It stays null until setVideoHelper runs,
     * and type 2 rows use it when bound.
     */
    private GSYVideoHelper smallVideoHelper;
    /**
     * Its URL is set just before each play, so the helper starts the tapped row's video.
     */
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public SquareListAdapter(List<GetSquareTalkList> data) {
        super(data);

        // Each key is a value returned by GetSquareTalkList.getItemType.
        addItemType(0, R.layout.convenience_layout_square_list_item);
        addItemType(1, R.layout.convenience_layout_square_list_img_item);
        addItemType(2, R.layout.convenience_layout_square_list_hor_item);
        addItemType(3, R.layout.convenience_layout_square_list_ver_item);
        addItemType(5, R.layout.convenience_layout_square_list_survey_item);
        addItemType(7, R.layout.convenience_layout_square_list_news_item);
    }

    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }


    /**
     * Must be called before any type 2 row is bound or tapped, since convert uses both fields
     * there.
     */
    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }


    @Override
    public void convert(BaseViewHolder helper, GetSquareTalkList item) {
        helper.setText(R.id.mTitle, item.getLocke());
        // The subtitle shows the intro when there is one, otherwise a relative time built from
        // addtime.
        helper.setText(R.id.mIntor, !TextUtils.isEmpty(item.getIntro()) ? item.getIntro() : DateUtils2.getTimeAgoDate(item.getAddtime()));
        ImageLoader.loadWithPlaceholderTransform(mContext, item.getHeadimg(), (ImageView) helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.MR_CRICLE);
        if (TextUtils.isEmpty(item.getAddress())) {
            helper.setGone(R.id.mLocation, false);
        } else {
            helper.setGone(R.id.mLocation, true);
            helper.setText(R.id.mLocation, item.getAddress());
        }
        // A count of zero falls back to a text label. supportnum is a string, so both empty and
        // "0" count as zero.
        helper.setText(R.id.mCommentTV, item.getCommentnum() > 0 ? String.valueOf(item.getCommentnum()) : "评论");
        helper.setText(R.id.mSupportTV, TextUtils.isEmpty(item.getSupportnum()) || item.getSupportnum().equals("0") ? "点赞" : item.getSupportnum());
        ExpandableTextView mContentTV = helper.getView(R.id.mContentTV);
        mContentTV.setNeedSelf(true);
        String notes = item.getNotes();
        // Wraps the first occurrence of the source name as [name]() with an empty target.
        // Pattern.quote and quoteReplacement make regex characters in the name match and insert
        // literally.
        if (!TextUtils.isEmpty(item.getSourcename())) {
            notes = notes.replaceFirst(Pattern.quote(item.getSourcename()), Matcher.quoteReplacement("[" + item.getSourcename() + "]()"));
        }
        if (item.getTopicorlink() != null && !item.getTopicorlink().isEmpty()) {
            for (GetSquareTalkList.TopicorlinkBean info : item.getTopicorlink()) {
                // Type 0 turns the first #name# into [#name#](topicid), and type 1 turns ◉name◉
                // into <name>(linkurl). Other types stay plain text. Each bean replaces only the
                // first match, so two beans with the same name rewrite two successive occurrences.
                switch (info.getType()) {
                    case 0:
                        notes = notes.replaceFirst(Pattern.quote("#" + info.getName() + "#"), Matcher.quoteReplacement("[#" + info.getName() + "#](" + info.getTopicid() + ")"));
                        break;
                    case 1:
                        notes = notes.replaceFirst(Pattern.quote("◉"+info.getName()+"◉"), Matcher.quoteReplacement("<" + info.getName() + ">(" + info.getLinkurl() + ")"));
                        break;
                }
            }
        }
        if (item.getItemType() == 7 && item.getNewsinfo() != null) {
            // Shared-news posts get {title}(conntype;connid;newsid) appended, in the same field
            // order that the SELF_NEWS branch below splits apart.
            notes = notes+ "{" + item.getNewsinfo().title + "}("+item.getNewsinfo().conntype+";"+item.getNewsinfo().connid+";"+item.getNewsinfo().newsid+")";
        }
        mContentTV.setVisibility(TextUtils.isEmpty(notes) ? View.GONE :View.VISIBLE );
        mContentTV.setContent(notes);
        mContentTV.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
            @Override
            public void onLinkClick(LinkType linkType, String content, String selfContent) {
                // The listener reads a SELF link's content as a topic id, a SELF_LINK's as a web
                // address and a SELF_NEWS's as a semicolon list.
                switch (linkType) {
                    case SELF:
                        // Opens topic details with the link content as tid. Empty content opens
                        // nothing.
                        if (!TextUtils.isEmpty(selfContent))
                            Router.with(mContext).host("convenience")
                                    .path("square_topic_details")
                                    .putString("tid", selfContent)
                                    .requestCode(4117)
                                    .forward();
                            break;
                        case SELF_LINK:
                                // Opens the in-app web view with the link content wrapped in a
                                // WebMessage.
                                Router.with(mContext)
                                        .host("app")
                                        .path("ZXWebViewVC")
                                        .putSerializable("message", new WebMessage(selfContent,1))
                                        .forward();
                                break;
                        case SELF_NEWS:
                            if (!TextUtils.isEmpty(selfContent)) {
                                try {
                                    // Expects a numeric conntype, then connid, then newsid. For
                                    // example, "2;15;880" builds GetNewsListResult(2, "15",
                                    // "880"). A non-number or fewer than three parts throws, the
                                    // exception is caught, and the tap does nothing.
                                    String newslistStr[] = selfContent.split(";");
                                    ChoiceSkip.openNewsList(mContext,new GetNewsListResult(Integer.parseInt(newslistStr[0]),newslistStr[1],newslistStr[2]));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            });
            FollowView mState = helper.getView(R.id.mState);
            // On the user's own post the follow button is put in its self state. On other posts it
            // is checked when isorder is 1.
            if (BaseApplication.getInstance().getLoginUserId().equals(item.getUserid())) {
                mState.setSelf(true);
            } else {
                mState.setChecked(item.getIsorder()  == 1);
            }
            // Taps on follow, share and mViewOne go to the adapter's item child click listener.
            helper.addOnClickListener(R.id.mState);
            helper.addOnClickListener(R.id.mShareTV);
            helper.addOnClickListener(R.id.mViewOne);
            AppCompatCheckedTextView mSupportTV = helper.getView(R.id.mSupportTV);
            // Both the checked state and the color come from issuport, so a recycled row never
            // keeps another post's like.
            mSupportTV.setChecked(item.getIssuport() == 1 );
            mSupportTV.setTextColor(mContext.getResources().getColor(item.getIssuport() == 1 ? R.color.base_red_light : R.color.base_title_lightGray));
            // An already-liked post shows an error toast. Otherwise, if a listener is set, the tap
            // is forwarded as an item child click with this row's click position. The bean is
            // marked liked only by the mSupportTV payload in onBindViewHolder.
            mSupportTV.setOnClickListener(v-> {
                if (item.getIssuport() == 1)
                    ToastUtils.showErrorToast("您已经点过赞了",true);
                else
                    if (getOnItemChildClickListener() != null)
                getOnItemChildClickListener().onItemChildClick(SquareListAdapter.this,v,helper.getClickPosition());
            });
        switch (item.getItemType()) {
            case 1:
                // All three image views start hidden, so a recycled row shows only the one chosen
                // below.
                helper.setGone(R.id.mImageIV, false);
                helper.setGone(R.id.image_rv, false);
                helper.setGone(R.id.mLongImgTips, false);
                if (!TextUtils.isEmpty(item.getImgs())) {
                    String[] images = item.getImgs().split(",");
                    // More than one comma-separated URL uses a three-column grid. A single URL
                    // uses the sized single image view.
                    if (images != null && images.length > 1) {
                        RecyclerView image_rv = helper.getView(R.id.image_rv);
                        image_rv.setVisibility(View.VISIBLE);
                        image_rv.setLayoutManager(new GridLayoutManager(mContext, 3));
                        // A new inner adapter is made on each bind. Tapping an image opens the
                        // viewer at that index with the whole URL list.
                        SquareTalkImagesAdapter imagesAdapter = new SquareTalkImagesAdapter();
                        imagesAdapter.setEnableLoadMore(false);
                        imagesAdapter.bindToRecyclerView(image_rv);
                        imagesAdapter.setOnItemClickListener((adapter, view, postion) -> {
                            Router.with(mContext).host("news").path("scanimage")
                                    .putInt("position", postion)
                                    .putStringArray("Base_url", imagesAdapter.getData().toArray(new String[0]))
                                    .forward();
                        });
                        imagesAdapter.setNewData(Arrays.asList(images));
                    } else {
                        ImageView imageView = helper.getView(R.id.mImageIV);
                        imageView.setVisibility(View.VISIBLE);
                        String[] wh = MediaInfoUtils.getImageSize(item.getImgs());
                        int[] ints = new int[2];
                        String resize = "";
                        float ratio;
                        if (wh != null) {
                            ints[0] = Integer.parseInt(wh[0]);
                            ints[1] = Integer.parseInt(wh[1]);
                            ratio = (float) ints[0] / ints[1];
                            helper.setGone(R.id.mLongImgTips, false);
                            // Very tall or very wide images are shown at a fixed ratio and flagged as long images
                            if (ratio < 0.75) {
                                // Worked examples: 300x1000 gives ratio 0.3, which is below 0.375,
                                // so the tip shows and a crop of w_300,h_400 (300*100/75) is
                                // requested, matching the 75:100 frame. 600x1000 (0.6) gets only
                                // the 75:100 frame. On the wide side, 2000x600 (3.33) shows the
                                // tip in a 133:100 frame, while 1000x600 (1.67) is only framed.
                                // Ratios from 0.75 to 1.33 keep the image's own width and height
                                // as the ratio.
                                if (ratio < 0.375) {
                                    helper.setGone(R.id.mLongImgTips, true);
                                    resize = String.format(Locale.ENGLISH,"?x-oss-process=image/crop,w_%d,h_%d", ints[0], (ints[0]*100/75));
                                }
                                ints[0]=75;
                                ints[1]=100;
                            } else if (ratio > 1.33) {
                                if (ratio > 2.6)
                                    helper.setGone(R.id.mLongImgTips, true);
                                ints[0]=133;
                                ints[1]=100;
                            }
                        } else {
                            // An unknown size falls back to a 3:2 frame.
                            ints[0]=3; ints[1]=2;
                        }
                        ConstraintLayout.LayoutParams mImageLayoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                        // The "H," prefix makes ConstraintLayout work out the height from the
                        // width using this ratio.
                        mImageLayoutParams.dimensionRatio = "H," + ints[0] + ":"+ ints[1] ;
                        // resize stays empty unless the image is cropped, so otherwise the plain image
                        // URL is requested.
                        Glide.with(mContext).load(item.getImgs()+ resize).into(imageView);
                        // Tapping the single image opens the viewer at index 0 with the uncropped
                        // URL.
                        imageView.setOnClickListener(v -> {
                            Router.with(mContext).host("news").path("scanimage")
                                    .putInt("position", 0)
                                    .putStringArray("Base_url", new String[]{item.getImgs()})
                                    .forward();
                        });
                    }
                }
                break;
            case 2:
                FrameLayout layoutContainer = helper.getView(R.id.layoutContainer);
                // The container is cleared and a fresh poster view is added on each bind, so a
                // recycled row does not pile up posters from earlier items.
                layoutContainer.removeAllViews();
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadWithPlaceholderType(mContext, item.getVideoposter(), imageView, ImageLoader.PlaceholderType.SHIPIN);
                // Registers this row's position, poster, container and play button with the
                // helper, tagged with the adapter's class name.
                smallVideoHelper.addVideoPlayer(helper.getAdapterPosition(), imageView, SquareListAdapter.class.getSimpleName(), layoutContainer, helper.getView(R.id.list_item_btn));
                // On tap, the player's thumb is set to this poster, the helper records this row as
                // the playing one, and notifyItemChanged rebinds the row. The builder then gets
                // this video's URL, which must happen before startPlay.
                helper.getView(R.id.list_item_btn).setOnClickListener(view -> {
                    ((AdStandarListGSYVideoPlayer)smallVideoHelper.getGsyVideoPlayer()).loadThumb(item.getVideoposter());
                    smallVideoHelper.setPlayPositionAndTag(helper.getAdapterPosition(), SquareListAdapter.class.getSimpleName());
                    notifyItemChanged(helper.getAdapterPosition());
                    gsySmallVideoHelperBuilder.setVideoTitle("").setUrl(item.getVideourl());
                    smallVideoHelper.startPlay();
                });
                int hor_duration = MediaInfoUtils.getVideoDuration(item.getVideourl());
                // The duration shows only when it is known (above 0) and the play button is
                // visible.
                if (hor_duration > 0 && helper.getView(R.id.list_item_btn).getVisibility() == View.VISIBLE) {
                    helper.setGone(R.id.mVideoDucationLayout, true);
                    helper.setText(R.id.mVideoDucation, DateUtils2.formatDuration(hor_duration));
                } else {
                    helper.setGone(R.id.mVideoDucationLayout, false);
                }
                break;
            case 3:
                // Vertical video shows only a poster and a duration here. Taps on layoutContainer
                // go to the item child click listener.
                ImageLoader.loadSimple(mContext, item.getVideoposter(), (ImageView) helper.getView(R.id.hor_video_poster));
                int ver_duration = MediaInfoUtils.getVideoDuration(item.getVideourl());
                if (ver_duration > 0 ) {
                    helper.setGone(R.id.mVideoDucationLayout, true);
                    helper.setText(R.id.mVideoDucation, DateUtils2.formatDuration(ver_duration));
                } else {
                    helper.setGone(R.id.mVideoDucationLayout, false);
                }
                helper.addOnClickListener(R.id.layoutContainer);
                break;
            case 5:
                VoteView vote_view = helper.getView(R.id.vote_view);
                // With no survey data, the whole vote block is hidden and the rest of this case is
                // skipped.
                if (item.getSurveyinfo() == null || item.getSurveyinfo().isEmpty()) {
                    helper.setGone(R.id.vote_layout, false);
                    break;
                }
                helper.setGone(R.id.vote_layout, true);
                // Only the first survey in the list is shown.
                GetSquareTalkList.SurveyinfoBean surveyinfoBean = item.getSurveyinfo().get(0);
                helper.setText(R.id.vote_title, surveyinfoBean.getQuestionname());
                vote_view.setAnimationRate(500L);
                vote_view.setBlockVote(true);
                // The share button starts hidden. It is shown again only in the state 1 branch,
                // and only once a selection exists.
                helper.setGone(R.id.vote_share, false);
                helper.addOnClickListener(R.id.vote_share);
                LinkedHashMap<String, Integer> linkedHashMap = new LinkedHashMap<>();
                int selected = -1;
                // At most three options go into the map, in order. Options with the same name
                // share one key, so the later count replaces the earlier one and keeps the earlier
                // slot. selected ends as the last index with hasjoin 1, or -1 if there is none.
                for (int index = 0, i = Math.min(surveyinfoBean.getOption().size(), 3); index < i; index++) {
                    GetSquareTalkList.OptionBean optionBean = surveyinfoBean.getOption().get(index);
                    linkedHashMap.put(optionBean.getOptionname(), optionBean.getJoinnum());
                    if (optionBean.getHasjoin() == 1)
                        selected = index;
                }
                // With more than three options, one extra entry with count -1 is appended after
                // the three shown.
                if (surveyinfoBean.getOption().size() > 3)
                    linkedHashMap.put("查看全部选项 >",-1);
                vote_view.initVote(linkedHashMap, surveyinfoBean.getTotalnum(), surveyinfoBean.getSurveystate());
                // State 0 shows only the start time. State 1 shows the result only if the user has
                // joined, plus the time left. Any other state shows the result when totalnum is
                // above 0.
                if (surveyinfoBean.getSurveystate()  == 0) {
                    helper.setText(R.id.vote_state, "投票将于" + DateUtils2.formatString(surveyinfoBean.getBegintime(), "M月d日 HH:mm") + "开始");
                } else {
                    vote_view.setBlockVote(true);
                    if (surveyinfoBean.getSurveystate()  == 1) {
                        if (surveyinfoBean.getIsjoin()  == 1) {
                            vote_view.showVoteResult(selected, true, false, 1);
                        }
                        helper.setGone(R.id.vote_share, selected >= 0);
                        helper.setText(R.id.vote_state, surveyinfoBean.getTotalnum() + surveyinfoBean.getVirtualnum() +
                                "人参与 还有" + DateUtils2.getTimeUntil(surveyinfoBean.getEndtime()) + "结束");
                    } else {
                        if (surveyinfoBean.getTotalnum() > 0) {
                            vote_view.showVoteResult(selected, true, false, 2);
                        }
                        helper.setText(R.id.vote_state, surveyinfoBean.getTotalnum() + surveyinfoBean.getVirtualnum() +
                                "人参与 投票已结束");
                    }
                }
                break;
            case 7:
                // A null newsinfo gives the placeholder image and an empty title. Taps on
                // mNewsLayout go to the item child click listener.
                ImageLoader.loadWithPlaceholderType(mContext, item.getNewsinfo() != null ? item.getNewsinfo().breviaryimges : null, (ImageView) helper.getView(R.id.news_img), ImageLoader.PlaceholderType.XINWENLIEBIAO);
                helper.setText(R.id.news_title, item.getNewsinfo() != null ? item.getNewsinfo().title : "");
                helper.addOnClickListener(R.id.mNewsLayout);
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) // 这里判空一下，否则执行全跟新方法
            onBindViewHolder(holder, position);
        else {
            // Adapter positions count header views, so the header count is subtracted to index the
            // data list. A null item ends the partial bind.
            GetSquareTalkList bean = getItem(position- getHeaderLayoutCount());
            if (bean == null)
                return;
            try {
                // The first payload is read as an Integer view id. A payload of another type
                // throws, the exception is caught, and the row stays as it is. mState refreshes
                // the follow toggle from isorder. mSupportTV marks the bean liked, so later full
                // binds agree, and refreshes the like button's state, color and count text.
                int flag = (int) payloads.get(0);
                if (flag == R.id.mState) {
                    FollowView mState = holder.getView(R.id.mState);
                    mState.setChecked(bean.getIsorder()  == 1);
                } else if (flag == R.id.mSupportTV) {
                    AppCompatCheckedTextView mSupportTV = holder.getView(R.id.mSupportTV);
                    bean.setIssuport(1);
                    mSupportTV.setChecked(true);
                    mSupportTV.setTextColor(mContext.getResources().getColor(R.color.base_red_light));
                    mSupportTV.setText(TextUtils.isEmpty(bean.getSupportnum()) || bean.getSupportnum().equals("0") ? "点赞" : bean.getSupportnum());
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

}
