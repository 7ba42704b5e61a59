/*
 * Binds GetCommentListResult items to a comment row for BaseQuickAdapter. convert either shows a
 * sentinel "全部回复" row, or fills in the avatar, name, relative time, like count and comment text.
 * When the item replies to someone, the text starts with a red @-mention. The avatar size is read
 * once from a dimension resource and cached in size across binds. Clicks on the more, like and
 * reply views are registered as child clicks, so the owning screen handles them through the
 * adapter's item-child click listener.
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
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.weight.NoScrollRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import app.util.DrawableSpan;
import util.ImageLoader;

import java.util.List;

public class CommentAdapter2 extends BaseQuickAdapter<GetCommentListResult, BaseViewHolder> {

    private WriteCommentDialog writeCommentDialog;
    String mCommentid;//评论ID
    String mConnid = "";
    String mNewsid = "";
    private int size;
    private int mType;
    private GetCommentListResult forWriteComment;
    NoScrollRecyclerView noScrollRecyclerView;


    public CommentAdapter2(int layoutResId, @Nullable List<GetCommentListResult> data) {
        super(layoutResId, data);
    }

    /**
     * Stores the ids and type for this comment context and uses the default comment row layout.
     */
    public CommentAdapter2(String connid, String newsid, int type) {
        this(R.layout.base_bottom_sheet_comment_list_item);
        mConnid = connid;
        mNewsid = newsid;
        mType = type;
    }

    public CommentAdapter2(int layoutResId) {
        super(layoutResId);
    }

    public CommentAdapter2() {
        this(R.layout.base_bottom_sheet_comment_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, final GetCommentListResult item) {
        if (item != null) {
            // placeholder row for the "all replies" entry
            if (item.getCid() != null && item.getCid().equals("全部回复") &&
                    item.getBodys().equals("全部回复") &&
                    item.getLocke().equals("全部回复")) {
                helper.getView(R.id.cv_item_content1).setVisibility(View.GONE);
                helper.getView(R.id.tv_item_content2).setVisibility(View.VISIBLE);

            } else {
                helper.getView(R.id.cv_item_content1).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_item_content2).setVisibility(View.GONE);

                // size starts at 0, so the first bind reads base_dp_30 in pixels and later binds
                // reuse it. Only a zero result keeps it re-read, and that case falls back to the
                // loader without an explicit size.
                if (size <= 0) {
                    size = mContext.getResources().getDimensionPixelSize(R.dimen.base_dp_30);
                }
                if (size > 0) {
                    ImageLoader.loadWithPlaceholderOverride(mContext, item.getHeadimg(), (ImageView) helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B, size);
                } else {
                    ImageLoader.loadWithPlaceholderTransform(mContext, item.getHeadimg(), (ImageView) helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);
                }
                helper.setText(R.id.mNameTV, TextUtils.isEmpty(item.getLocke()) ? "游客" : item.getLocke());
                helper.setText(R.id.mTimeTV, DateUtils2.getTimeAgoDate(item.getAddtime()));
                helper.setText(R.id.mSupportNum, item.getSupport() > 0 ? String.valueOf(item.getSupport()) : "");

                // A user id below -100 passes true to setGone, which in this BaseViewHolder shows
                // the head frame and mark. Other ids, and empty ones, hide both views.
                if (!TextUtils.isEmpty(item.getUserid())&&Integer.parseInt(item.getUserid())<-100){
                    helper.setGone(R.id.iv_head_frame, true);
                    helper.setGone(R.id.iv_head_mark, true);
                }else{
                    helper.setGone(R.id.iv_head_frame, false);
                    helper.setGone(R.id.iv_head_mark, false);
                }

                if (!TextUtils.isEmpty(item.getHdlocke())) {
                    String aitName = "@" + item.getHdlocke();
                    SpannableStringBuilder aitText = new SpannableStringBuilder();
                    aitText.append(aitName);
                    aitText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_red)), 0, aitName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // For a replied-to user id below -100, a "：" is appended right after the name
                    // and a DrawableSpan is set on that single character. For "@Tom" (length 4)
                    // the red span covers 0–4 and the drawable covers 4–5, ahead of the space and
                    // the body.
                    if (Integer.parseInt(item.getHduserid())<-100){
                        aitText.append("：");
                        aitText.setSpan(new DrawableSpan(mContext, R.drawable.img_head_mark), aitName.length(),aitName.length()+1, 1);
                    }
                    aitText.append(" ");
                    aitText.append(item.getBodys());
                    helper.setText(R.id.mCommentTV, aitText);
                } else {
                    helper.setText(R.id.mCommentTV, item.getBodys());
                }
                // The checked state and the text colour both follow isSupport, so the like label
                // is red-light when liked and light gray otherwise.
                helper.setChecked(R.id.mSupportNum, item.isSupport());
                helper.setTextColor(R.id.mSupportNum, item.isSupport() ? mContext.getResources().getColor(R.color.base_red_light) : mContext.getResources().getColor(R.color.base_title_lightGray));
                helper.addOnClickListener(R.id.mMore);
                helper.addOnClickListener(R.id.mSupportNum);
                helper.addOnClickListener(R.id.tv_comment_reply);
            }
        }
    }
}
