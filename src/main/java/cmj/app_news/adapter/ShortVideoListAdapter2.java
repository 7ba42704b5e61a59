/*
 * Binds full-height short-video rows with a plain GSYVideoHelper and its own layout. The counts,
 * like and collect icons, collapsible title, thumbnail and play tap are all handled in convert.
 * setVideoHelper must be called before binding, because convert and the play listener use the
 * helper and builder without a null check. This adapter adds no status bar padding, has no back
 * button and does not override payload binding. The other buttons are only registered as child
 * clicks for the owning screen to handle.
 */
package cmj.app_news.adapter;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cmj.app_news.R;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import app.util.AppUsageHelper;
import util.ImageLoader;

/**
 * 短视频适配器
 */
public class ShortVideoListAdapter2 extends BaseQuickAdapter<GetDongguaVideoListResult, BaseViewHolder> {
    /**
     * Set by setVideoHelper; each row registers with it in convert, and play taps mark the
     * position and start playback through it.
     */
    private GSYVideoHelper smallVideoHelper;
    /**
     * Receives the tapped item's title and URL right before startPlay.
     */
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    /**
     * Shared across all rows. It is reset after each posted truncation check.
     */
    int time = 0;

    /**
     * Handed to AppUsageHelper.addGoldDelayed on each play tap; it stays null until
     * setContractImpl is called.
     */
    ToastView mView;

    public ShortVideoListAdapter2() {
        this(R.layout.news_layout_short_video_list_item2);
    }

    public ShortVideoListAdapter2(int layoutResId) {
        super(layoutResId);
    }

    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }

    public void setContractImpl(ToastView mView){
        this.mView = mView;
    }

    /**
     * Call before any row is bound; both values are used without a null check.
     */
    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    @Override
    public void convert(BaseViewHolder holder, GetDongguaVideoListResult item) {
        // Each row fills the list's height, so one video occupies the visible area.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Counts of 0 or less show their label instead, e.g. supportnum 0 shows 赞 and 37 shows 37.
        holder.setText(R.id.tv_short_video_comment_support, item.getSupportnum() > 0 ? String.valueOf(item.getSupportnum()) : "赞");
        holder.setText(R.id.tv_short_video_comment_list, item.getCommentnum() > 0 ? String.valueOf(item.getCommentnum()) : "评论");
        holder.setText(R.id.tv_short_video_collect, item.getCollectionnum() > 0 ? String.valueOf(item.getCollectionnum()) : "收藏");
        holder.setText(R.id.tv_short_video_share, item.getSharenum() > 0 ? String.valueOf(item.getSharenum()) : "转发");
        ImageView supportIcon = (ImageView) holder.getView(R.id.iv_short_video_support);
        ImageView collectIcon = (ImageView) holder.getView(R.id.iv_short_video_collect);
        // Both icons are set in both branches, so a recycled row never keeps the previous item's
        // state.
        if (item.isSupport()) {
            supportIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_active_support_9));
        } else {
            supportIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_short_support));
        }

        // Only the value 1 counts as collected; 0 or any other value shows the plain icon.
        if (item.getIscollection() == 1) {
            collectIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_active_collect_8));
        } else {
            collectIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_short_collect));
        }

        TextView textView = (TextView) holder.getView(R.id.tv_short_video_about);
        TextView spreadText = (TextView) holder.getView(R.id.tv_short_video_about_spread);
        // Reset to 100 lines before the text is set, so a recycled, collapsed row is measured at
        // its full length.
        textView.setMaxLines(100);
        textView.setText(item.getTitle());
        spreadText.setText("展开");
        TextView finalTextView = textView;
        // Posted so it runs after layout, when getLineCount reflects the new title. Titles over 3
        // lines are cut to 3 and the expand label is shown; shorter ones hide the label.
        textView.post(new Runnable() {
            @Override
            public void run() {
                time++;
                if (time >= 1) {
                    if (finalTextView.getLineCount() > 3) {
                        finalTextView.setMaxLines(3);
                        finalTextView.setEllipsize(TextUtils.TruncateAt.END);
                        spreadText.setVisibility(View.VISIBLE);
                    } else {
                        finalTextView.setEllipsize(TextUtils.TruncateAt.END);
                        spreadText.setVisibility(View.GONE);
                    }

                    time = 0;
                }
            }
        });


        // Toggles by comparing the label text, so these strings must stay the same as the ones
        // convert sets.
        spreadText.setOnClickListener(v -> {
            if (spreadText.getText().equals("展开")) {
                spreadText.setText("收起");

                finalTextView.setMaxLines(100);
                finalTextView.setEllipsize(TextUtils.TruncateAt.END);
                // Scrolling movement lets an expanded title that is taller than the view scroll
                // inside it.
                finalTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else {
                spreadText.setText("展开");

                finalTextView.setMaxLines(3);
                finalTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        });

        FrameLayout container = (FrameLayout) holder.getView(R.id.layoutContainer);
        // Removes the thumbnail from the holder's previous item, so the container holds only the
        // one created below.
        container.removeAllViews();
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadWithFade(mContext, item.getMainimg(), imageView, ImageLoader.PlaceholderType.SHIPIN);
        // Registers the row with the helper by adapter position, using this class's simple name as
        // tag, along with the container and the play button view.
        smallVideoHelper.addVideoPlayer(holder.getAdapterPosition(), imageView, ShortVideoListAdapter2.class.getSimpleName(), container, holder.getView(R.id.list_item_btn));

        holder.getView(R.id.list_item_btn).setOnClickListener(v -> {
            // Marks this row as playing; notifyDataSetChanged then rebinds every row, so each
            // registers again against the new position before playback starts.
            smallVideoHelper.setPlayPositionAndTag(holder.getAdapterPosition(), ShortVideoListAdapter2.class.getSimpleName());
            notifyDataSetChanged();
            gsySmallVideoHelperBuilder.setVideoTitle(item.getTitle())
                    .setUrl(item.getVideourl());

            smallVideoHelper.startPlay();
            // Called on each play tap with this video's vid and the ToastView from
            // setContractImpl.
            AppUsageHelper.addGoldDelayed(mView,13,9,item.getVid(),0);
        });

        // 支持
        holder.addOnClickListener(R.id.rv_short_video_support);
        // 评论列表
        holder.addOnClickListener(R.id.rv_short_video_comment_list);
        // 收藏
        holder.addOnClickListener(R.id.rv_short_video_collect);
        // 分享
        holder.addOnClickListener(R.id.rv_short_video_share);
        // 写评论
        holder.addOnClickListener(R.id.tv_short_video_comment);
    }
}
