/*
 * Binds full-height short-video rows: counts and like/collect icons, a title that collapses to
 * three lines behind a toggle, a thumbnail handed to the shared video helper, and a play button.
 * setVideoHelper must be called before the first bind, because convert and the play listener use
 * the helper and builder without a null check. Partial updates arrive in onBindViewHolder with a
 * view id as payload. They reuse updateSupport and updateCollect, so full and partial binds draw
 * those parts the same way. The other buttons are only registered as child clicks here, so the
 * owning screen handles them through the adapter's child click listener.
 */
package cmj.app_news.adapter;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cmj.app_news.R;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.video.ShortVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import app.overlay.ShortVideoHelper;
import app.util.AppUsageHelper;
import app.util.DeviceUtils;
import util.ImageLoader;
import app.util.StatusBarCompat;

import java.util.List;

/**
 * 短视频适配器
 */
public class ShortVideoListAdapter extends BaseQuickAdapter<GetDongguaVideoListResult, BaseViewHolder> {
    /**
     * Set by setVideoHelper; convert calls addVideoPlayer on it for every row, and the play tap
     * marks the position and starts playback through it.
     */
    private ShortVideoHelper smallVideoHelper;
    /**
     * Gets the tapped item's title and URL on each play tap, just before startPlay is called.
     */
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    /**
     * Status bar height in pixels. While it is 0 or less it is measured again on the next bind,
     * together with backPadding.
     */
    private int statusBarHeight;

    /**
     * Counter shared by every row's posted truncation check, not kept per row.
     */
    int time = 0;

    /**
     * 10dp converted to pixels; it pads all four sides of the back button.
     */
    private int backPadding;
    /**
     * Passed to AppUsageHelper.addGoldDelayed on each play tap; it stays null until
     * setContractImpl is called.
     */
    ToastView mView;

    public ShortVideoListAdapter() {
        this(R.layout.news_layout_short_video_list_item);
    }

    public ShortVideoListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ShortVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }

    public void setContractImpl(ToastView mView){
        this.mView = mView;
    }

    /**
     * Must run before the list binds any row, since convert uses both values unconditionally.
     */
    public void setVideoHelper(ShortVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    @Override
    public void convert(BaseViewHolder holder, GetDongguaVideoListResult item) {
        // The row takes the list's full height, so one video fills the visible area.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        if (statusBarHeight <= 0) {
            statusBarHeight = StatusBarCompat.getStatusBarHeight(mContext);

            backPadding = DeviceUtils.dp2px(mContext, 10.f);
        }

        View backView = holder.getView(R.id.iv_back);
        // 返回按钮顶部留出状态栏高度
        backView.setPadding(backPadding, statusBarHeight + backPadding, backPadding, backPadding);

        // A count of 0 or less shows the label instead, e.g. 0 comments shows 评论 while 12 shows
        // 12.
        holder.setText(R.id.tv_short_video_comment_list, item.getCommentnum() > 0 ? String.valueOf(item.getCommentnum()) : "评论");
        holder.setText(R.id.tv_short_video_share, item.getSharenum() > 0 ? String.valueOf(item.getSharenum()) : "转发");

        updateSupport(holder,item);
        updateCollect(holder,item);

        TextView textView = (TextView) holder.getView(R.id.tv_short_video_about);
        TextView spreadText = (TextView) holder.getView(R.id.tv_short_video_about_spread);
        // Reset to 100 lines before the text is set, so a recycled row that was collapsed to 3
        // lines is measured at its full length.
        textView.setMaxLines(100);
        textView.setText(item.getTitle());
        // Every bind starts in the collapsed-label state, so the click toggle below begins from
        // 展开.
        spreadText.setText("展开");
        TextView finalTextView = textView;
        // The check is posted so it runs after layout, when the line count is known. Truncation is
        // decided on every callback, and the counter then resets to 0.
        textView.post(new Runnable() {
            @Override
            public void run() {
                time++;
                if (time >= 1) {
                    // E.g. a title laid out on 5 lines is cut to 3 with an ellipsis and the expand
                    // label shown; a 2-line title keeps its lines and the label is hidden.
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


        // The toggle decides by comparing the label text, so the strings set here must match the
        // ones set in convert.
        spreadText.setOnClickListener(v -> {
            if (spreadText.getText().equals("展开")) {
                spreadText.setText("收起");

                finalTextView.setMaxLines(100);
                finalTextView.setEllipsize(TextUtils.TruncateAt.END);
                // Scrolling movement lets an expanded title that is taller than the view be
                // scrolled inside it.
                finalTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else {
                spreadText.setText("展开");

                finalTextView.setMaxLines(3);
                finalTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        });

        FrameLayout container = (FrameLayout) holder.getView(R.id.layoutContainer);
        // Clears the thumbnail added for whatever item this recycled holder showed before, so each
        // bind leaves exactly one new ImageView in the container.
        container.removeAllViews();
        ImageView imageView = new ImageView(mContext);
        imageView.setId(R.id.thumb);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadWithFade(mContext, item.getMainimg(), imageView, ImageLoader.PlaceholderType.SHIPIN);



        // Registers the row with the helper by adapter position and this class's simple name as
        // tag, along with the container holding the thumbnail and the play button view.
        smallVideoHelper.addVideoPlayer(holder.getAdapterPosition(), imageView, ShortVideoListAdapter.class.getSimpleName(), container, holder.getView(R.id.list_item_btn));

        holder.getView(R.id.list_item_btn).setOnClickListener(v -> {
            // Cover URL is set on the helper's current player before playback; the cast requires
            // that player to be a ShortVideoPlayer.
            smallVideoHelper.getGsyVideoPlayer().setThumbUrl(item.getMainimg());

            ((ShortVideoPlayer)smallVideoHelper.getGsyVideoPlayer()).loadThumbImage(item.getMainimg());

            // Marks this row as the playing one; notifyDataSetChanged then rebinds every row, so
            // each calls addVideoPlayer again after the new play position is set.
            smallVideoHelper.setPlayPositionAndTag(holder.getAdapterPosition(), ShortVideoListAdapter.class.getSimpleName());
            notifyDataSetChanged();
            gsySmallVideoHelperBuilder.setVideoTitle(item.getTitle())
                    .setUrl(item.getVideourl());

            smallVideoHelper.startPlay();
            // Called on every play tap with the ToastView from setContractImpl and this video's
            // vid.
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
        // 返回
        holder.addOnClickListener(R.id.iv_back);
    }

    /**
     * An empty payload list falls back to the full bind. Otherwise only the first payload is read,
     * as a view id, and only that part is refreshed: e.g. R.id.iv_short_video_support redraws the
     * like count and icon. Ids that match no branch change nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        // Adapter positions count header rows, so the header count is subtracted to get the data
        // index.
        GetDongguaVideoListResult result = getItem(position - getHeaderLayoutCount());
        if (result == null) return;
        try {
            // A payload that is not an Integer fails this cast; the catch below logs it and leaves
            // the row as it was.
            int mark = (int) payloads.get(0);
            if (mark == R.id.iv_short_video_support) {
                updateSupport(holder, result);
            } else if (mark == R.id.iv_short_video_collect) {
                updateCollect(holder, result);
            } else if (mark == R.id.tv_short_video_comment_list) {
                holder.setText(R.id.tv_short_video_comment_list, result.getCommentnum() > 0 ? String.valueOf(result.getCommentnum()) : "评论");
            } else if (mark == R.id.tv_short_video_share) {
                holder.setText(R.id.tv_short_video_share, result.getSharenum() > 0 ? String.valueOf(result.getSharenum()) : "转发");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count falls back to 收藏 when it is 0 or less. Only iscollection == 1 shows the active
     * icon; any other value shows the plain one.
     */
    private void updateCollect(BaseViewHolder holder, GetDongguaVideoListResult result) {
        holder.setText(R.id.tv_short_video_collect, result.getCollectionnum() > 0 ? String.valueOf(result.getCollectionnum()) : "收藏");
        ImageView collectIcon = (ImageView) holder.getView(R.id.iv_short_video_collect);
        if (result.getIscollection() == 1) {
            collectIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_active_collect_8));
        } else {
            collectIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_short_collect));
        }
    }

    /**
     * Like count falls back to 赞 when it is 0 or less; the icon follows isSupport.
     */
    private void updateSupport(BaseViewHolder holder, GetDongguaVideoListResult result) {
        holder.setText(R.id.tv_short_video_comment_support, result.getSupportnum() > 0 ? String.valueOf(result.getSupportnum()) : "赞");
        ImageView supportIcon = (ImageView) holder.getView(R.id.iv_short_video_support);
        if (result.isSupport()) {
            supportIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_active_support_9));
        } else {
            supportIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_short_support));
        }
    }
}
