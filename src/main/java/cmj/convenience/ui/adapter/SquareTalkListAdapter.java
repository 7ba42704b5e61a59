/*
 * Binds feed posts whose layout is chosen by each item's type, and sends taps either to the
 * adapter's item-child click listener or straight to router destinations. Every row gets the
 * shared counts and the markup-enriched content text in convert. A type switch then fills in the
 * vote, image, inline video, poster video or news part. Inline video rows depend on the
 * GSYVideoHelper pair handed in through setVideoHelper. Partial rebinds arrive as a view id
 * payload in onBindViewHolder and refresh only the follow or support control.
 */
package cmj.convenience.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import app.util.DateUtils2;
import app.util.ToastUtils;
import util.ImageLoader;

import media.MediaInfoUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class SquareTalkListAdapter extends BaseMultiItemQuickAdapter<GetSquareTalkList, BaseViewHolder> {

    /**
     * Types 0, 1, 2, 3, 5 and 7 get layouts here. In convert, types 5 and 6 share the vote branch,
     * and type 0 receives only the shared part.
     */
    public SquareTalkListAdapter(List<GetSquareTalkList> data) {
        super(data);
        addItemType(0, R.layout.convenience_layout_square_talk_list_item);
        addItemType(1, R.layout.convenience_layout_square_talk_list_img_item);
        addItemType(2, R.layout.convenience_layout_square_talk_list_hor_item);
        addItemType(3, R.layout.convenience_layout_square_talk_list_ver_item);
        addItemType(5, R.layout.convenience_layout_square_talk_list_survey_item);
        addItemType(7, R.layout.convenience_layout_square_talk_list_news_item);
    }

    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }

    /**
     * Type 2 rows dereference this without a check, so setVideoHelper must run before any such row
     * binds.
     */
    private GSYVideoHelper smallVideoHelper;
    /**
     * The play click writes the row's video URL into this builder just before startPlay is called.
     */
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public void setFromUserDynamic(boolean fromUserDynamic) {
        this.fromUserDynamic = fromUserDynamic;
    }

    /**
     * When true, every bound row shows and wires its delete button; when false, the button is left
     * as the layout has it.
     */
    private boolean fromUserDynamic;

    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsyVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsyVideoHelperBuilder;
    }

    @Override
    public void convert(final BaseViewHolder helper, GetSquareTalkList item) {
        // Both branches set visibility, so a recycled row never keeps the previous row's address.
        if (TextUtils.isEmpty(item.getAddress()))
            helper.setGone(R.id.mLocation, false);
        else {
            helper.setGone(R.id.mLocation, true);
            helper.setText(R.id.mLocation, item.getAddress());
        }
        helper.setText(R.id.mTimeTV, DateUtils2.getTimeAgo(item.getAddtime(), "yyyy-MM-dd"));
        // Zero counts fall back to fixed labels; the support count is a string, so both empty and
        // "0" count as none.
        helper.setText(R.id.mCommentTV, item.getCommentnum() > 0 ? String.valueOf(item.getCommentnum()) : "评论");
        helper.setText(R.id.mSupportTV, !TextUtils.isEmpty(item.getSupportnum()) && !item.getSupportnum().equals("0") ? String.valueOf(item.getSupportnum()) : "点赞");

        if (fromUserDynamic) {
            helper.addOnClickListener(R.id.active_del);
            helper.setGone(R.id.active_del, true);
        }

        final ExpandableTextView mContentTV = helper.getView(R.id.mContentTV);
        mContentTV.setNeedSelf(true);
        String showContent = item.getNotes();
        // The source name becomes [name]() with an empty target, topics become [#name#](topicid),
        // and links ◉name◉ become <name>(linkurl). Quoting keeps characters such as $ or . in
        // names literal, and replaceFirst converts only the first occurrence of each.
        if (!TextUtils.isEmpty(item.getSourcename()))
            showContent = showContent.replaceFirst(Pattern.quote(item.getSourcename()), Matcher.quoteReplacement("[" + item.getSourcename() + "]()"));
        if (!item.getTopicorlink().isEmpty()) {
            for (GetSquareTalkList.TopicorlinkBean topic : item.getTopicorlink()) {
                switch (topic.getType()) {
                    case 0://话题
                        showContent = showContent.replaceFirst(Pattern.quote("#" + topic.getName() + "#"), Matcher.quoteReplacement("[#" + topic.getName() + "#](" + topic.getTopicid() + ")"));
                        break;
                    case 1://外链
                        showContent = showContent.replaceFirst(Pattern.quote("◉" + topic.getName() + "◉"), Matcher.quoteReplacement("<" + topic.getName() + ">(" + topic.getLinkurl() + ")"));
                        break;
                }
            }
        }
        // News rows get a trailing token such as {Title}(2;15;300), whose semicolon order the
        // SELF_NEWS branch splits below.
        if (item.getItemType() == 7 && item.getNewsinfo() != null)
            showContent += "{" + item.getNewsinfo().title + "}(" + item.getNewsinfo().conntype + ";" + item.getNewsinfo().connid + ";"+item.getNewsinfo().newsid+")";
        mContentTV.setVisibility(TextUtils.isEmpty(showContent) ? View.GONE : View.VISIBLE);
        mContentTV.setContent(showContent);
        mContentTV.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
            @Override
            public void onLinkClick(LinkType type, String content, String selfContent) {
                switch (type) {
                    case SELF:
                        // An empty selfContent is ignored; otherwise it is passed on as the topic
                        // id tid with request code 4117.
                        if (!TextUtils.isEmpty(selfContent)) {
                            Router.with(mContext).host("convenience").path("square_topic_details").putString("tid", selfContent).requestCode(4117).forward();
                        }
                        break;
                    case SELF_LINK:
                        // The target is wrapped in a WebMessage and opened through the web view
                        // route.
                        Router.with(mContext).host("app").path("ZXWebViewVC").putSerializable("message", new WebMessage(selfContent, 1)).forward();
                        break;
                    case SELF_NEWS:
                        if (!TextUtils.isEmpty(selfContent)) {
                            try {
                                // Expects three ';'-separated parts with a numeric first one, so
                                // "2;15;300" gives 2, "15" and "300". Fewer parts or a non-number
                                // throws, is only printed, and the tap does nothing.
                                String[] params = selfContent.split(";");
                                ChoiceSkip.openNewsList(mContext, new GetNewsListResult(Integer.parseInt(params[0]), params[1], params[2]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        });

        // These taps are only registered here; handling belongs to whoever sets the item-child
        // click listener.
        helper.addOnClickListener(R.id.mState);
        helper.addOnClickListener(R.id.mShareTV);
        helper.addOnClickListener(R.id.mCommentTV);
        helper.addOnClickListener(R.id.mViewOne);

        final AppCompatCheckedTextView mSupportTV = helper.getView(R.id.mSupportTV);
        // Checked state and colour follow issuport in both directions, so a recycled row is reset.
        mSupportTV.setChecked(item.getIssuport() == 1);
        mSupportTV.setTextColor(mContext.getResources().getColor(item.getIssuport() == 1 ? R.color.base_red_light : R.color.base_title_lightGray));
        // A direct listener lets a repeat like be stopped with a toast before the item-child
        // listener hears of it. The position it passes comes from helper.getClickPosition().
        mSupportTV.setOnClickListener(v -> {
            if (item.getIssuport() == 1) {
                ToastUtils.showErrorToast("您已经点过赞了", true);
                return;
            }
            if (null != getOnItemChildClickListener()) {
                getOnItemChildClickListener().onItemChildClick(SquareTalkListAdapter.this, v, helper.getClickPosition());
            }
        });


        switch (item.getItemType()) {
            case 6://"调查"
            case 5:
                VoteView mVoteView = helper.getView(R.id.vote_view);
                // Without a survey the vote block is hidden; otherwise only the first survey in
                // the list is shown.
                if (item.getSurveyinfo() == null || item.getSurveyinfo().isEmpty()) {
                    helper.setGone(R.id.vote_layout, false);
                } else {
                    helper.setGone(R.id.vote_layout, true);
                    GetSquareTalkList.SurveyinfoBean surveyinfoBean = item.getSurveyinfo().get(0);
                    helper.setText(R.id.vote_title, surveyinfoBean.getQuestionname());
                    mVoteView.setAnimationRate(500);//设置动画效果
                    mVoteView.setBlockVote(true);
                    // Share starts hidden and is shown again only in state 1, when the joined
                    // option is among those listed.
                    helper.setGone(R.id.vote_share, false);
                    helper.addOnClickListener(R.id.vote_share);
                    LinkedHashMap<String, Integer> voteMap = new LinkedHashMap<>();
                    // Ends as the index of the last of the first three options with hasjoin 1, or
                    // -1 if none has it. For example, options A, B (joined), C and D give the keys
                    // A, B, C plus the overflow label, with index 1.
                    int isjoinposition = -1;
                    for (int i = 0; i < Math.min(surveyinfoBean.getOption().size(), 3); i++) {
                        GetSquareTalkList.OptionBean option = surveyinfoBean.getOption().get(i);
                        // Keys are option names in a LinkedHashMap, so order is kept, but two
                        // same-named options merge and the later count wins.
                        voteMap.put(option.getOptionname(), option.getJoinnum());
                        if (option.getHasjoin() == 1)
                            isjoinposition = i;
                    }
                    // Past three options, an extra key with count -1 is added as a label entry
                    // rather than a real option.
                    if (surveyinfoBean.getOption().size() > 3)
                        voteMap.put("查看全部选项 >", -1);
                    mVoteView.initVote(voteMap, surveyinfoBean.getTotalnum(), surveyinfoBean.getSurveystate());
                    // State 0 only shows the begin time. In state 1, results appear only when the
                    // user joined; in any other state they appear once totalnum is above zero.
                    if (surveyinfoBean.getSurveystate() == 0) {
                        helper.setText(R.id.vote_state, "投票将于 " + DateUtils2.formatString(surveyinfoBean.getBegintime(), "M月d日 HH:mm") + "开始");
                    } else {
                        mVoteView.setBlockVote(true);
                        if (surveyinfoBean.getSurveystate() == 1) {
                            if (surveyinfoBean.getIsjoin() == 1)
                                mVoteView.showResult(isjoinposition, true, false, 1);
                            helper.setGone(R.id.vote_share, isjoinposition >= 0);
                            // The shown participant count is totalnum plus virtualnum, so 40 + 10
                            // reads 50.
                            helper.setText(R.id.vote_state, (surveyinfoBean.getTotalnum() + surveyinfoBean.getVirtualnum()) + "人参与 还有" + DateUtils2.getTimeUntil(surveyinfoBean.getEndtime()) + "结束");
                        } else {
                            if (surveyinfoBean.getTotalnum() > 0)
                                mVoteView.showResult(isjoinposition, true, false, 2);

                            helper.setText(R.id.vote_state, (surveyinfoBean.getTotalnum() + surveyinfoBean.getVirtualnum()) + "人参与 投票已结束");
                        }
                    }
                }
                break;
            case 1:
                // Both image views are hidden first, so a recycled row only shows the one this
                // item needs.
                helper.setGone(R.id.mImageIV, false);
                helper.setGone(R.id.image_rv, false);
                if (!TextUtils.isEmpty(item.getImgs())) {
                    // More than one comma-separated part fills the grid; otherwise the whole
                    // string is used as one image URL.
                    final String[] imgUrls = item.getImgs().split(",");
                    if (imgUrls != null && imgUrls.length > 1) {
                        helper.setGone(R.id.image_rv, true);
                        RecyclerView image_rv = helper.getView(R.id.image_rv);
                        // A new three-column grid adapter, with load-more off, is built and bound
                        // on every bind of the row.
                        image_rv.setLayoutManager(new GridLayoutManager(mContext, 3));
                        SquareTalkImagesAdapter squareTalkImagesAdapter = new SquareTalkImagesAdapter();
                        squareTalkImagesAdapter.setEnableLoadMore(false);
                        squareTalkImagesAdapter.bindToRecyclerView(image_rv);
                        squareTalkImagesAdapter.setNewData(Arrays.asList(imgUrls));
                    } else {
                        ImageView mImageIV = helper.getView(R.id.mImageIV);
                        mImageIV.setVisibility(View.VISIBLE);
                        String[] imgSize = MediaInfoUtils.getImageSize(item.getImgs());
                        int[] iamgeRatio = new int[2];
                        String resize = "";
                        if (imgSize != null) {
                            //宽
                            iamgeRatio[0] = Integer.parseInt(imgSize[0]);
                            //高
                            iamgeRatio[1] = Integer.parseInt(imgSize[1]);
                            // Width over height picks the frame: below 0.75 it is clamped to
                            // 75:100, above 1.33 to 133:100, and in between the raw size is used,
                            // so 800x600 gives "H,800:600". The "H," prefix makes ConstraintLayout
                            // derive the height from the width.
                            float iamgeRatioNew = (float) iamgeRatio[0] / iamgeRatio[1];
                            //图片提示
                            helper.setGone(R.id.mLongImgTips, false);
                            if (iamgeRatioNew < 0.75) {
                                //移动端主页图片比例最低3：4
                                if (iamgeRatioNew < 0.375) {
                                    //小于此比例认为是超长型图片
                                    helper.setGone(R.id.mLongImgTips, true);
                                    // Ratios under 0.375 also get a crop query sized to the 3:4
                                    // frame, so 600x2000 gives w_600,h_800. Ratios over 2.6 only
                                    // get the tip, with no crop.
                                    resize = String.format(Locale.ENGLISH, "?x-oss-process=image/crop,w_%d,h_%d", iamgeRatio[0], iamgeRatio[0] * 100 / 75);
                                }
                                iamgeRatio[0] = 75;
                                iamgeRatio[1] = 100;
                            } else if (iamgeRatioNew > 1.33) {
                                //移动端主页图片比最大为4：3
                                if (iamgeRatioNew > 2.6) {
                                    //大于此比例认为是超宽型图片
                                    helper.setGone(R.id.mLongImgTips, true);
                                }
                                iamgeRatio[0] = 133;
                                iamgeRatio[1] = 100;
                            }
                            //设置高度比例
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mImageIV.getLayoutParams();
                            params.dimensionRatio = "H," + iamgeRatio[0] + ":" + iamgeRatio[1];
                        } else {
                            // Without known dimensions the frame defaults to 3:2, and resize
                            // stays empty so the URL is used unchanged.
                            iamgeRatio[0] = 3;
                            iamgeRatio[1] = 2;
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mImageIV.getLayoutParams();
                            params.dimensionRatio = "H," + iamgeRatio[0] + ":" + iamgeRatio[1];
                        }
                        final String imgUrl = item.getImgs() + resize;
                        // The tag is checked when Glide delivers, so a load that finishes after
                        // the view was rebound to another item is dropped.
                        mImageIV.setTag(R.id.mImageIV, imgUrl);
                        Glide.with(mContext).load(imgUrl).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (imgUrl.equals(mImageIV.getTag(R.id.mImageIV)))
                                    mImageIV.setImageDrawable(resource);
                            }
                        });
                        // The viewer receives the URL without the crop suffix.
                        mImageIV.setOnClickListener(view -> {
                            Router.with(mContext).host("news").path("scanimage")
                                    .putStringArray("Base_url", new String[]{item.getImgs()})
                                    .putInt("position", 0).forward();
                        });
                    }
                }
                break;
            case 2:
                FrameLayout layoutContainer = helper.getView(R.id.layoutContainer);
                // The container is refilled with a fresh poster view on each bind, then registered
                // under this row's position and the class name tag.
                layoutContainer.removeAllViews();
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadWithFade(mContext, item.getVideoposter(), imageView, ImageLoader.PlaceholderType.SHIPIN);
                smallVideoHelper.addVideoPlayer(helper.getAdapterPosition(), imageView, SquareTalkListAdapter.class.getSimpleName(), layoutContainer, helper.getView(R.id.list_item_btn));
                helper.getView(R.id.list_item_btn).setOnClickListener(v -> {
                    // The helper's player must be an AdStandarListGSYVideoPlayer. The row is
                    // rebound, and the URL is put into the builder before startPlay.
                    final AdStandarListGSYVideoPlayer videoPlayer = (AdStandarListGSYVideoPlayer) smallVideoHelper.getGsyVideoPlayer();
                    videoPlayer.loadThumb(item.getVideoposter());
                    smallVideoHelper.setPlayPositionAndTag(helper.getAdapterPosition(), SquareTalkListAdapter.class.getSimpleName());
                    notifyItemChanged(helper.getAdapterPosition());
                    gsySmallVideoHelperBuilder.setVideoTitle("").setUrl(item.getVideourl());
                    smallVideoHelper.startPlay();
                });
                int duration = MediaInfoUtils.getVideoDuration(item.getVideourl());
                // Duration is shown only when it is above zero and the play button is visible at
                // bind time.
                if (duration > 0 && helper.getView(R.id.list_item_btn).getVisibility() == View.VISIBLE) {
                    helper.setGone(R.id.mVideoDucationLayout, true);
                    helper.setText(R.id.mVideoDucation, DateUtils2.formatDuration(duration));
                } else helper.setGone(R.id.mVideoDucationLayout, false);
                break;
            case 3:
                ImageLoader.loadArgbImage(mContext, item.getVideoposter(), (ImageView) helper.getView(R.id.hor_video_poster));
                int duration1 = MediaInfoUtils.getVideoDuration(item.getVideourl());
                // Unlike type 2, this shows the duration whenever it is known, and the poster tap
                // goes to the item-child listener.
                if (duration1 > 0) {
                    helper.setGone(R.id.mVideoDucationLayout, true);
                    helper.setText(R.id.mVideoDucation, DateUtils2.formatDuration(duration1));
                } else helper.setGone(R.id.mVideoDucationLayout, false);
                helper.addOnClickListener(R.id.layoutContainer);
                break;
            case 7://新闻
                // Like the trailer above, getNewsinfo may be null; the row then shows the placeholder and no title.
                ImageLoader.loadWithFade(mContext, item.getNewsinfo() != null ? item.getNewsinfo().breviaryimges : null, (ImageView) helper.getView(R.id.news_img), ImageLoader.PlaceholderType.XINWENLIEBIAO);
                helper.setText(R.id.news_title, item.getNewsinfo() != null ? item.getNewsinfo().title : "");
                helper.addOnClickListener(R.id.mNewsLayout);
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload this falls back to the full bind; otherwise only the first payload is
        // read, as the id of the control to refresh.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // Positions count header rows, so the header count is subtracted to index the data.
        GetSquareTalkList talk = getItem(position - getHeaderLayoutCount());
        if (talk == null) return;
        try {
            // A non-Integer payload throws here, is caught and printed, and the row stays
            // unchanged.
            int viewType = (Integer) payloads.get(0);
            if (viewType == R.id.mState) {
                FollowView mState = holder.getView(R.id.mState);
                mState.setChecked(talk.getIsorder() == 1);
            } else if (viewType == R.id.mSupportTV) {
                AppCompatCheckedTextView mSupportTV = holder.getView(R.id.mSupportTV);
                // The model is marked supported, so later full binds and the click check see it.
                // The text comes from supportnum, so a new count must already be stored on the
                // item.
                talk.setIssuport(1);
                mSupportTV.setChecked(true);
                mSupportTV.setTextColor(mContext.getResources().getColor(R.color.base_red_light));
                mSupportTV.setText(!TextUtils.isEmpty(talk.getSupportnum()) && !talk.getSupportnum().equals("0") ? talk.getSupportnum() : "点赞");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
