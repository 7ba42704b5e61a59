/*
 * Drives the AI assistant chat list: each GetAIDialogBean's item type selects one registered
 * layout, and convert fills it. Type 1001 is an AI reply with like and dislike icons, a
 * collapsible reasoning block and optional related news; 1002 is the greeting card with three
 * suggested questions from mAITopInfoList; 1003 is a user message; the other types render cards
 * built from the bean's GetAITopInfo, several of them hosting a nested BaseQuickAdapter. A full
 * rebind goes through convert, while a rebind with any payload goes through the onBindViewHolder
 * override, which plays the reasoning and answer as a chained fade-in and adds related news when
 * the text finishes. Feedback and expansion state live on each bean so they survive view
 * recycling.
 */
package cmj.app_mine.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_mine.R;
import cmj.app_mine.user.IntelligentServiceActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetAIDialogBean;
import cmj.baselibrary.data.result.GetAITopInfo;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.FadeInTextView;
import cmj.baselibrary.weight.NoScrollRecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class IntelligentServiceAdapter extends BaseMultiItemQuickAdapter<GetAIDialogBean, BaseViewHolder> {
    /**
     * Suggestion pool for the greeting card. The change button shuffles this same list in place,
     * so the caller's list is reordered too, and it must hold at least three entries because binds
     * take subList(0, 3).
     */
    ArrayList<GetAITopInfo> mAITopInfoList;
    int lastIndex = 1;
    /**
     * Greeting text shown in the 1002 card.
     */
    String defaultMsg;
    /**
     * While false, taps on the greeting card's suggested questions are ignored; set through
     * setAIIsReplay.
     */
    boolean mIsAIReplay;


    /**
     * Registers the item-type-to-layout mapping that convert's switch must match; types 1 and 6
     * share one layout and are bound by the same case.
     */
    public IntelligentServiceAdapter(List<GetAIDialogBean> data, ArrayList<GetAITopInfo> aiTopInfoList, String defaultMsg) {
        super(data);
        this.mAITopInfoList = aiTopInfoList;
        this.defaultMsg = defaultMsg;
        addItemType(1001, R.layout.intelligent_layout_sevice_item_1);
        addItemType(1002, R.layout.intelligent_layout_sevice_item_2);
        addItemType(1003, R.layout.intelligent_layout_sevice_item_3);
        addItemType(1, R.layout.intelligent_layout_sevice_item_4);
        addItemType(6, R.layout.intelligent_layout_sevice_item_4);
        addItemType(9, R.layout.intelligent_layout_sevice_item_5);
        addItemType(5, R.layout.intelligent_layout_sevice_item_6);
        addItemType(4, R.layout.intelligent_layout_sevice_item_7);
        addItemType(3, R.layout.intelligent_layout_sevice_item_8);
    }

    public void setAIIsReplay(boolean isReplay){
        mIsAIReplay = isReplay;
    }

    /**
     * Only adapter position 0 is rebound, so the new text appears only when the 1002 greeting card
     * sits in that row.
     */
    public void setDefaultMsg(String defaultMsg) {
        this.defaultMsg = defaultMsg;
        notifyItemChanged(0);
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    /**
     * Runs for every full bind. Holders are recycled, so each branch sets both the shown and the
     * hidden state of its views rather than relying on layout defaults.
     */
    @Override
    public void convert(@NonNull final BaseViewHolder helper, final GetAIDialogBean item) {
        switch (item.getItemType()) {
            case 1001:
                //初始化过程加载动画
                if (helper.getAbsoluteAdapterPosition() == 0) {
                    helper.setGone(R.id.cv_intelligent_service_animate, false);
                } else {
                    helper.setGone(R.id.cv_intelligent_service_animate, true);
                    ImageView animate1 = helper.getView(R.id.iv_intelligent_service_item_1_animate1);
                    ImageView animate2 = helper.getView(R.id.iv_intelligent_service_item_1_animate2);
                    ImageLoader.loadSimple(mContext, R.drawable.intelligent_setvice_animate1, animate1);
                    ImageLoader.loadSimple(mContext, R.drawable.intelligent_setvice_animate2, animate2);
                }

                //推理折叠
                AppCompatImageView iv_intelligent_service_reason_content = helper.getView(R.id.iv_intelligent_service_reason_content);
                AppCompatImageView iv_intelligent_ai_unsupport = helper.getView(R.id.iv_intelligent_ai_unsupport);
                AppCompatImageView iv_intelligent_ai_support = helper.getView(R.id.iv_intelligent_ai_support);
                FadeInTextView tv_intelligent_service_reason_content = helper.getView(R.id.tv_intelligent_service_reason_content);
                FadeInTextView tv_intelligent_service_content = helper.getView(R.id.tv_intelligent_service_content);
                helper.addOnClickListener(R.id.iv_intelligent_ai_fb);
                helper.addOnClickListener(R.id.tv_intelligent_ai_fb);

                // Feedback state on the bean is 0 for none, 1 for liked and 2 for disliked; both
                // icons are redrawn from it on every bind so a recycled row does not keep another
                // item's state.
                iv_intelligent_ai_support.setImageResource(item.getSuuportType() == 1 ? R.drawable.ai_fb_supported : R.drawable.ai_fb_sup);
                iv_intelligent_ai_unsupport.setImageResource(item.getSuuportType() == 2 ? R.drawable.ai_fb_unsupported : R.drawable.ai_fb_unsup);
                //点踩
                iv_intelligent_ai_unsupport.setOnClickListener(v -> {
                    if (item.getSuuportType() == 2){
                        item.setSuuportType(0);
                    }else {
                        if (item.getSuuportType() == 1){
                            iv_intelligent_ai_support.setImageResource(R.drawable.ai_fb_sup);
                        }
                        item.setSuuportType(2);
                    }

                    iv_intelligent_ai_unsupport.setImageResource(item.getSuuportType() == 2 ? R.drawable.ai_fb_unsupported : R.drawable.ai_fb_unsup);
                });
                //点赞
                iv_intelligent_ai_support.setOnClickListener(v -> {
                    if (item.getSuuportType() == 1){
                        item.setSuuportType(0);
                    }else{
                        if (item.getSuuportType() == 2){
                            iv_intelligent_ai_unsupport.setImageResource(R.drawable.ai_fb_unsup);
                        }
                        item.setSuuportType(1);
                    }

                    iv_intelligent_ai_support.setImageResource(item.getSuuportType() == 1 ? R.drawable.ai_fb_supported : R.drawable.ai_fb_sup);
                });

                // Does nothing when there is no reasoning text. Otherwise flips the bean's
                // expansion flag and shows or hides the reasoning, with the arrow at 0 degrees
                // when expanded and 180 when collapsed.
                iv_intelligent_service_reason_content.setOnClickListener(v -> {
                    if (TextUtils.isEmpty(item.getmAIReason())) return;
                    if (item.isAIReasonExpand()) {
                        iv_intelligent_service_reason_content.setRotation(180f);
                        tv_intelligent_service_reason_content.setVisibility(View.GONE);
                        item.setAIReasonExpand(false);
                    } else {
                        iv_intelligent_service_reason_content.setRotation(0f);
                        tv_intelligent_service_reason_content.setVisibility(View.VISIBLE);
                        item.setAIReasonExpand(true);
                    }
                });
                // Restores the arrow from the bean, since the holder may still carry the rotation
                // of another item.
                iv_intelligent_service_reason_content.setRotation(item.isAIReasonExpand() ? 0f : 180f);

                // With answer text the animation is hidden and the content card shown; without it
                // the row stays waiting, with animation on, text cleared and content card hidden.
                if (!TextUtils.isEmpty(item.getAIContent())) {
                    helper.setGone(R.id.cv_intelligent_service_animate, false);
                    helper.setGone(R.id.cv_intelligent_service_content, true);
                    tv_intelligent_service_content.setVisibility(View.VISIBLE);

                    //添加推理提示语
                    if (!TextUtils.isEmpty(item.getmAIReason())) {
                        // Reasoning text is set directly here, without the fade-in the payload
                        // path plays; empty reasoning hides its view.
                        setTextForFadeInTextView(tv_intelligent_service_reason_content, item.getmAIReason());
                    } else {
                        tv_intelligent_service_reason_content.setVisibility(View.GONE);
                    }

                    setTextForFadeInTextView(tv_intelligent_service_content, item.getAIContent());


                    //添加相关新闻
                    if (item.getExtraNews() != null && !item.getExtraNews().isEmpty()) {
                        // A new IntelligentServiceItemExtraAdapter is created and bound on every
                        // bind of this row, and a tap opens the tapped GetNewsListResult through
                        // ChoiceSkip; addAboutNews repeats this for the payload path.
                        helper.setGone(R.id.cv_intelligent_service_item1_extra, true);
                        RecyclerView nsv_intelligent_service_item1_extra = helper.getView(R.id.nsv_intelligent_service_item1_extra);
                        nsv_intelligent_service_item1_extra.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                        BaseQuickAdapter mItemAdapter = new IntelligentServiceItemExtraAdapter();
                        mItemAdapter.bindToRecyclerView(nsv_intelligent_service_item1_extra);
                        mItemAdapter.setNewData(item.getExtraNews());
                        mItemAdapter.setOnItemClickListener((adapter, view, position) -> {
                            GetNewsListResult getNewsListResult = (GetNewsListResult) adapter.getItem(position);
                            ChoiceSkip.openNewsList(mContext, getNewsListResult);

                        });
                    } else {
                        helper.setGone(R.id.cv_intelligent_service_item1_extra, false);
                    }

                } else {
                    helper.setGone(R.id.cv_intelligent_service_animate, true);
                    helper.setText(R.id.tv_intelligent_service_content, "");
                    helper.setGone(R.id.cv_intelligent_service_content, false);

                }
                break;
            case 1002:
                ImageView iv_intelligent_item_2_top_right = helper.getView(R.id.iv_intelligent_item_2_top_right);
                ImageLoader.loadSimple(mContext, R.drawable.img_intelligent_service_head_hi, iv_intelligent_item_2_top_right);
                // defaultMsg is read on each bind, which is why setDefaultMsg only needs to rebind
                // the row.
                helper.setText(R.id.tv_intelligent_item_2_top_tips, defaultMsg);
                RecyclerView nsv_intelligent_item_2_list = helper.getView(R.id.nsv_intelligent_item_2_list);
                nsv_intelligent_item_2_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                IntelligentServiceItemAdapter mItemAdapter = new IntelligentServiceItemAdapter();
                mItemAdapter.bindToRecyclerView(nsv_intelligent_item_2_list);
                // Needs at least three suggestions, since subList(0, 3) throws
                // IndexOutOfBoundsException on a shorter list.
                mItemAdapter.setNewData(mAITopInfoList.subList(0, 3));
                mItemAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // Jump type 2 opens the linked news built from jumpnewsinfo's conntype, connid
                    // and newsid, and does nothing when jumpnewsinfo is null. Any other type goes
                    // to the hosting screen, so mContext must be an IntelligentServiceActivity or
                    // the cast throws ClassCastException.
                    if (!mIsAIReplay) return;
                    GetAITopInfo getAITopInfo = (GetAITopInfo) adapter.getItem(position);
                    if (getAITopInfo == null) return;
                    if (getAITopInfo.getJumptype() == 2) {
                        GetNewsListResult getNewsListResult = new GetNewsListResult();
                        if (getAITopInfo.getJumpnewsinfo() != null){
                            getNewsListResult.conntype = getAITopInfo.getJumpnewsinfo().getConntype();
                            getNewsListResult.connid = getAITopInfo.getJumpnewsinfo().getConnid();
                            getNewsListResult.newsid = getAITopInfo.getJumpnewsinfo().getNewsid();

                            ChoiceSkip.openNewsList(mContext, getNewsListResult);
                        }
                    } else {
                        ((IntelligentServiceActivity) mContext).showSelectItem(getAITopInfo);
                    }

                });
                View cv_intelligent_item_2_change = helper.getView(R.id.cv_intelligent_item_2_change);
                // Reorders the shared list in place and shows its new first three; the greeting
                // row itself is not rebound.
                cv_intelligent_item_2_change.setOnClickListener(v -> {
                    Collections.shuffle(mAITopInfoList);
                    mItemAdapter.setNewData(mAITopInfoList.subList(0, 3));
                });
                break;
            case 1003:
                BaseApplication.getInstance().isLoggedIn();
                // User messages show only the typed text.
                helper.setText(R.id.tv_intelligent_service_content, item.getUserContent());

                break;
            case 6:
            case 1:
                // Without an image the note may run to 100 lines; with one, the image is loaded
                // and the note is cut to two lines beside it.
                if (TextUtils.isEmpty(item.getGetAITopInfo().getRimg())) {
                    ((ImageView) helper.getView(R.id.iv_intelligent_service_item_4)).setVisibility(View.GONE);
                    ((TextView) helper.getView(R.id.tv_intelligent_service_item_4)).setMaxLines(100);
                } else {
                    ((ImageView) helper.getView(R.id.iv_intelligent_service_item_4)).setVisibility(View.VISIBLE);

                        ImageLoader.loadArgbImage(mContext, item.getGetAITopInfo().getRimg(), ((ImageView) helper.getView(R.id.iv_intelligent_service_item_4)));
                        ((TextView) helper.getView(R.id.tv_intelligent_service_item_4)).setMaxLines(2);

                }

                // An empty note hides its text view even though its line limit was set above.
                if (TextUtils.isEmpty(item.getGetAITopInfo().getNotes())) {
                    helper.setGone(R.id.tv_intelligent_service_item_4, false);
                } else {
                    helper.setGone(R.id.tv_intelligent_service_item_4, true);
                    helper.setText(R.id.tv_intelligent_service_item_4, item.getGetAITopInfo().getNotes());
                }
                break;
            case 5:

                RecyclerView nsv_intelligent_service_item_5 = helper.getView(R.id.nsv_intelligent_service_item_5);
                // Registered as a child click, so a tap on this view reaches the adapter's
                // item-child click listener instead of being handled here.
                helper.addOnClickListener(R.id.tv_intelligent_service_item_5_more);
                nsv_intelligent_service_item_5.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                BaseQuickAdapter mItem5Adapter = new IntelligentServiceItem5Adapter();
                mItem5Adapter.bindToRecyclerView(nsv_intelligent_service_item_5);
                mItem5Adapter.setNewData(item.getGetAITopInfo().getHotlist());
                // Each hot-news tap copies conntype, connid, newsid and veer into a fresh
                // GetNewsListResult for ChoiceSkip.
                mItem5Adapter.setOnItemClickListener((adapter, view, position) -> {
                    GetAITopInfo.HotlistDTO hotNews = (GetAITopInfo.HotlistDTO) adapter.getItem(position);
                    GetNewsListResult getNewsListResult = new GetNewsListResult();
                    getNewsListResult.conntype = hotNews.getConntype();
                    getNewsListResult.connid = hotNews.getConnid();
                    getNewsListResult.newsid = hotNews.getNewsid();
                    getNewsListResult.veer = hotNews.getVeer();
                    ChoiceSkip.openNewsList(mContext, getNewsListResult);
                });

                break;
            case 4:

                // getPapaerinfo() is used with no null check, so type 4 beans need paper info.
                ImageLoader.loadArgbImage(mContext, item.getGetAITopInfo().getPapaerinfo().getMainimg(), helper.getView(R.id.iv_intelligent_service_item_7));
                helper.setText(R.id.tv_intelligent_service_item_7_title, item.getGetAITopInfo().getPapaerinfo().getTitle());
                // Calendar.MONTH counts from 0, hence the + 1, and both parts are zero-padded:
                // month index 2 and day 5 give 03/05. If no Calendar comes back, the time label is
                // left as it was.
                Calendar calendar = DateUtils2.toCalendar(item.getGetAITopInfo().getPapaerinfo().getTime());
                if (calendar != null) {
                    String month = String.format(Locale.CHINA, "%02d", (calendar.get(Calendar.MONTH) + 1));
                    String day = String.format(Locale.CHINA, "%02d", calendar.get(Calendar.DAY_OF_MONTH));
                    helper.setText(R.id.tvintelligent_service_item_7_time, month + "/" + day + " 早参");
                }
                break;

            case 3:

                // Same child-click routing as the type 5 more view.
                helper.addOnClickListener(R.id.tv_intelligent_service_item_8_more);
                RecyclerView nsv_intelligent_service_item_8 = helper.getView(R.id.nsv_intelligent_service_item_8);
                nsv_intelligent_service_item_8.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                BaseQuickAdapter<GetAITopInfo.JumpnewslistDTO, BaseViewHolder> mItem8Adapter = new IntelligentServiceItem8Adapter();
                mItem8Adapter.bindToRecyclerView(nsv_intelligent_service_item_8);
                mItem8Adapter.setNewData(item.getGetAITopInfo().getJumpnewslist());
                mItem8Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The tapped DTO is converted to GetNewsListResult with
                        // JsonUtils.convertObject; any exception from the cast, the conversion or
                        // the navigation is printed and the tap is dropped.
                        try {
                            GetAITopInfo.JumpnewslistDTO jumpNews = (GetAITopInfo.JumpnewslistDTO) adapter.getItem(position);
                            GetNewsListResult getNewsListResult = JsonUtils.convertObject(jumpNews, GetNewsListResult.class);
                            ChoiceSkip.openNewsList(mContext, getNewsListResult);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                break;
            case 9:
                // Notes are followed by the jump title, and only the title range is colored: notes
                // of 10 chars and a title of 4 give offsets 10 to 14. Both lengths are read, so
                // neither string may be null; EXCLUSIVE_EXCLUSIVE keeps text later inserted at
                // either edge uncolored.
                String notes = item.getGetAITopInfo().getNotes();
                String jumpTitle = item.getGetAITopInfo().getJumptitle();
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append(notes);
                stringBuilder.append(jumpTitle);
                stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_29abe2)), notes.length(), (notes.length() + jumpTitle.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_intelligent_service_item_5, stringBuilder);


                break;
        }
    }

    /**
     * A null view or empty content leaves the view's current text unchanged.
     */
    private void setTextForFadeInTextView(FadeInTextView textView, String content) {
        if (textView == null || TextUtils.isEmpty(content)) return;
        textView.setText(content);

    }

    /**
     * Shows the related-news card with a freshly created nested adapter when the bean has extra
     * news, and hides it otherwise. The payload path calls it once the answer's fade-in ends, or
     * at once when there is no answer text.
     */
    private void addAboutNews(BaseViewHolder helper, GetAIDialogBean item) {
        if (item.getExtraNews() != null && !item.getExtraNews().isEmpty()) {
            helper.setGone(R.id.cv_intelligent_service_item1_extra, true);
            RecyclerView nsv_intelligent_service_item1_extra = helper.getView(R.id.nsv_intelligent_service_item1_extra);
            nsv_intelligent_service_item1_extra.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            BaseQuickAdapter mItemAdapter = new IntelligentServiceItemExtraAdapter();
            mItemAdapter.bindToRecyclerView(nsv_intelligent_service_item1_extra);
            mItemAdapter.setNewData(item.getExtraNews());
            mItemAdapter.setOnItemClickListener((adapter, view, position) -> {
                GetNewsListResult getNewsListResult = (GetNewsListResult) adapter.getItem(position);
                ChoiceSkip.openNewsList(mContext, getNewsListResult);

            });


        } else {
            helper.setGone(R.id.cv_intelligent_service_item1_extra, false);
        }

    }

    /**
     * An empty payload list falls back to the normal bind, so convert runs. Any payload takes the
     * animated path, which reads views of the 1001 reply layout.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Adapter positions include header rows, so the header count is subtracted to get the
            // data index; getItem gives null outside the data, which ends the update.
            int pos = position - getHeaderLayoutCount();

            GetAIDialogBean item = getItem(pos);
            if (item == null) return;
            try {

                FadeInTextView tv_intelligent_service_reason_content = holder.getView(R.id.tv_intelligent_service_reason_content);
                FadeInTextView tv_intelligent_service_content = holder.getView(R.id.tv_intelligent_service_content);
                if (!TextUtils.isEmpty(item.getAIContent())) {
                    holder.setGone(R.id.cv_intelligent_service_animate, false);
                    holder.setGone(R.id.cv_intelligent_service_content, true);
                    //添加推理提示语
                    if (!TextUtils.isEmpty(item.getmAIReason())) {
                        // The reasoning fades in first; its completion listener reveals and fades
                        // in the answer, whose completion adds related news. Each
                        // stopFadeInAnimation ends a run left by an earlier payload before the
                        // listener and text are replaced.
                        tv_intelligent_service_reason_content.setVisibility(View.VISIBLE);

                        tv_intelligent_service_reason_content.stopFadeInAnimation().
                                setTextAnimationListener(() -> {
                                    tv_intelligent_service_content.setVisibility(View.VISIBLE);
                                    tv_intelligent_service_content.stopFadeInAnimation().
                                            setTextAnimationListener(() -> addAboutNews(holder, item)).
                                            setTextString(item.getAIContent()).startFadeInAnimation();

                                }).
                                setTextString(item.getmAIReason()).startFadeInAnimation();
                    } else {
                        // Without reasoning only the answer fades in, followed by related news.
                        tv_intelligent_service_content.setVisibility(View.VISIBLE);
                        tv_intelligent_service_content.stopFadeInAnimation().
                                setTextAnimationListener(() -> addAboutNews(holder, item)).
                                setTextString(item.getAIContent()).startFadeInAnimation();
                    }
                } else {
                    // No answer text yet, so the text views are left as they are and only the
                    // related-news card is refreshed.
                    addAboutNews(holder, item);
                }

            } catch (Exception e) {
                // Any exception is printed and the rest of this update is skipped, so the row
                // keeps what it showed.
                e.printStackTrace();
            }


        }
    }
}
