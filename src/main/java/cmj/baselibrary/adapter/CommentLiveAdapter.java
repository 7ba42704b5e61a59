/*
 * Binds GetLiveDiscussResult live-discussion items to the comment row layout. convert shows a
 * sentinel "全部回复" row, or fills in the avatar, a name line that may carry a role badge, the
 * relative speak time, the like count and the message. When the item replies to someone, the
 * message starts with a red @-mention. Role badges are DrawableSpans placed on the trailing colon
 * of a name and chosen by role type 1 or 2. The avatar size is cached in size after the first
 * bind, and more, like and reply clicks are reported through the adapter's child click listener.
 */
package cmj.baselibrary.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cmj.baselibrary.R;
import cmj.baselibrary.data.result.GetLiveDiscussResult;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.weight.NoScrollRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import app.util.DrawableSpan;
import util.ImageLoader;

import java.util.List;

public class CommentLiveAdapter extends BaseQuickAdapter<GetLiveDiscussResult, BaseViewHolder> {

    private WriteCommentDialog writeCommentDialog;
    String mCommentid;//评论ID
    String mLiveId = "";
    private int size;
    private GetLiveDiscussResult forWriteComment;
    NoScrollRecyclerView noScrollRecyclerView;


    public CommentLiveAdapter(int layoutResId, @Nullable List<GetLiveDiscussResult> data) {
        super(layoutResId, data);
    }

    public CommentLiveAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Stores the live id and uses the default comment row layout.
     */
    public CommentLiveAdapter(String id) {
        this(R.layout.base_bottom_sheet_comment_list_item);
        this.mLiveId = id;
    }

    public CommentLiveAdapter() {
        this(R.layout.base_bottom_sheet_comment_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, final GetLiveDiscussResult item) {
        if (item != null) {
            // placeholder row for the "all replies" entry
            if (item.getSpeakid() != null && item.getSpeakid().equals("全部回复") &&
                    item.getSpeakcontent().equals("全部回复") &&
                    item.getLocke().equals("全部回复")) {
                helper.getView(R.id.cv_item_content1).setVisibility(View.GONE);
                helper.getView(R.id.tv_item_content2).setVisibility(View.VISIBLE);

            } else {
                helper.getView(R.id.cv_item_content1).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_item_content2).setVisibility(View.GONE);

                // The base_dp_30 pixel size is read on the first bind and reused afterwards. A
                // zero result keeps it re-read and selects the loader without an explicit size.
                if (size <= 0) {
                    size = mContext.getResources().getDimensionPixelSize(R.dimen.base_dp_30);
                }
                if (size > 0) {
                    ImageLoader.loadWithPlaceholderOverride(mContext, item.getHeadimg(), (ImageView) helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B, size);
                } else {
                    ImageLoader.loadWithPlaceholderTransform(mContext, item.getHeadimg(), (ImageView) helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);
                }
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

                // A positive mid takes the speaker from the m fields: the name gets a " :" suffix
                // and the role badge is set on its last character, the colon. For "Li" the text is
                // "Li :" and the span covers 3–4. Role types other than 1 and 2 get no badge. An
                // empty or non-positive mid shows locke instead, or "游客" when that is empty.
                if (!TextUtils.isEmpty(item.getMid())&&Integer.parseInt(item.getMid())>0){
                    String name = item.getMlocker() + " :";
                    stringBuilder.append(name);
                    if (item.getMroletype() == 1){//主持人
                        stringBuilder.setSpan(new DrawableSpan(mContext, R.drawable.img_comment_compere), name.length()-1, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }else if (item.getMroletype() == 2){//嘉宾
                        stringBuilder.setSpan(new DrawableSpan(mContext, R.drawable.img_comment_guest), name.length()-1, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                }else{
                    stringBuilder.append(TextUtils.isEmpty(item.getLocke()) ? "游客" : item.getLocke());
                }



                helper.setText(R.id.mNameTV, stringBuilder);
                helper.setText(R.id.mTimeTV, DateUtils2.getTimeAgoDate(item.getSpeaktime()));
                // Parsing and re-printing turns "007" into "7" and throws on non-numeric text. An
                // empty value clears the label.
                if(!TextUtils.isEmpty(item.getSupport())){
                    helper.setText(R.id.mSupportNum, String.valueOf(Integer.parseInt(item.getSupport())));
                } else {
                    helper.setText(R.id.mSupportNum, "");
                }
                if (!TextUtils.isEmpty(item.getHdlocke())) {

                    SpannableStringBuilder aitName = new SpannableStringBuilder();
                    // A positive hdismaster gives "@name :" in red, with the role badge on the
                    // colon at badgeIndex overlapping the red span, followed by a space. Otherwise
                    // "@name " is red with no badge. Both forms leave one space before the
                    // content.
                    if (!TextUtils.isEmpty(item.getHdismaster())&&Integer.parseInt(item.getHdismaster())>0){
                        String name = "@" + item.getHdlocke()+ " :";
                        aitName.append(name);
                        aitName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_red)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int badgeIndex = name.length()-1;
                        if (item.getHdroletype() == 1){//主持人

                            aitName.setSpan(new DrawableSpan(mContext, R.drawable.img_comment_compere), badgeIndex, badgeIndex+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }else if (item.getHdroletype() == 2){//嘉宾
                            aitName.setSpan(new DrawableSpan(mContext, R.drawable.img_comment_guest), badgeIndex, badgeIndex+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                        aitName.append(" ");
                    }else{
                        String name = "@" + item.getHdlocke()+" ";
                        aitName.append(name);
                        aitName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_red)), 0,  name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    aitName.append(item.getSpeakcontent());
                    helper.setText(R.id.mCommentTV, aitName);
                } else {
                    helper.setText(R.id.mCommentTV, item.getSpeakcontent());
                }
                // isBoolSupport drives both the checked state and the colour of the like label.
                helper.setChecked(R.id.mSupportNum, item.isBoolSupport());
                helper.setTextColor(R.id.mSupportNum, item.isBoolSupport() ? mContext.getResources().getColor(R.color.base_red_light) : mContext.getResources().getColor(R.color.base_title_lightGray));
                helper.addOnClickListener(R.id.mMore);
                helper.addOnClickListener(R.id.mSupportNum);
                helper.addOnClickListener(R.id.tv_comment_reply);
            }
        }
    }

}
