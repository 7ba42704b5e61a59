/*
 * Shows a rotating card of hot comments: a header image plus the current comment's avatar, author,
 * text and news title, moving to the next comment every three seconds. setData stores the list and
 * shows the first entry, while startAutoPlay and stopAutoPlay post or cancel a repeating Runnable
 * on a handler. The Runnable and the click listeners share currentItem, so the title always opens
 * the news behind the comment on screen. The inner MarkSpan draws a padded badge behind a piece of
 * text.
 */
package cmj.app_news.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cmj.app_news.R;
import cmj.app_news.ui.news.WatcherHotCommentsListActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetWatcherComments;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.banner.SafeHandler;

import app.util.ActivityNavigator;
import app.util.DeviceUtils;
import util.ImageLoader;

import java.util.List;

public class WatcherCommentsView extends ConstraintLayout {
    private ImageView mHeader;
    private ImageView mImageView;
    private TextView name;
    private TextView comments;
    private TextView title;
    /**
     * Replaced by setData and null until the first non-empty setData.
     */
    private List<GetWatcherComments> data;

    private SafeHandler handler = new SafeHandler();
    /**
     * Starts true and is set true again by startAutoPlay; stopAutoPlay cancels the posted task
     * without changing it.
     */
    private boolean isAutoPlay = true;
    /**
     * count is data.size() at the time of setData, and rotation runs only when it exceeds one.
     * currentItem is the index on screen and is also read by the title's click handler.
     */
    private int count = 0;
    private int currentItem = 0;


    public WatcherCommentsView(Context context) {
        this(context, null);
    }

    public WatcherCommentsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatcherCommentsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Styles the first two characters as a small badge: shrunk to 70% and drawn through MarkSpan.
     * label must have at least two characters, or setSpan throws.
     */
    private CharSequence getMaskHtml(String label) {
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
        builder.setSpan(sizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        MarkSpan spannableSpan = new MarkSpan(Color.parseColor("#fe8d08"), getResources().getColor(R.color.base_orange));
        builder.setSpan(spannableSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void initView() {
        // Inflated with no parent; its root gets full width and wrap-content height when it is
        // added at the end.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.news_layout_watcher_hot_comments, null);
        mHeader = view.findViewById(R.id.mHeader);
        mImageView = view.findViewById(R.id.mImageView);
        name = view.findViewById(R.id.mName);
        comments = view.findViewById(R.id.mComments);
        title = view.findViewById(R.id.mTitle);


        // Tapping the card outside the title and mark opens the full hot comments list.
        view.setOnClickListener(v -> ActivityNavigator.startActivity(WatcherHotCommentsListActivity.class));

        title.setOnClickListener(v -> {
            // Builds a minimal news item from the shown comment's cid and newsid, with conntype 0,
            // and opens it. With no data loaded the tap is ignored.
            if (data != null && !data.isEmpty()) {
                GetWatcherComments getWatcherComments = data.get(currentItem);
                GetNewsListResult getNewsListResult = new GetNewsListResult();
                getNewsListResult.connid = getWatcherComments.getCid();
                getNewsListResult.newsid = getWatcherComments.getNewsid();
                getNewsListResult.conntype = 0;
                ChoiceSkip.openNewsList(getContext(), getNewsListResult);
            }
        });

        // The mark behaves as part of the title and opens the same news.
        view.findViewById(R.id.mMark).setOnClickListener(v -> {
            title.performClick();
        });

        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // 轮播：每3秒切换到下一条评论，到末尾后回到第一条
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // With zero or one comment nothing rotates and the task is not reposted, so the chain
            // stops. With three comments, currentItem goes 0, 1, 2 and then wraps to 0. Each run
            // reposts itself, keeping one three-second cycle alive until stopAutoPlay removes it.
            if (count > 1 && isAutoPlay) {
                currentItem++;
                if (currentItem == count) {
                    currentItem = 0;
                }
                updateView();
                handler.postDelayed(task, 3000L);
            }
        }
    };

    private void updateView() {
        if (data != null) {
            // An exception while binding the current entry stops rotation, and the exception is
            // printed rather than thrown.
            if (currentItem <= data.size()) {
                try {
                    GetWatcherComments getNewsListResult = data.get(currentItem);
                    ImageLoader.loadWithPlaceholderTransform(getContext(), getNewsListResult.getHeadimg(), mImageView, ImageLoader.PlaceholderType.USER_HEAD_B);
                    name.setText(getNewsListResult.getLocke());
                    comments.setText(getNewsListResult.getBodys());
                    title.setText(getNewsListResult.getTitle());
                } catch (Exception e) {
                    stopAutoPlay();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null or empty comment list is ignored and the previous content stays. A new list restarts
     * from the first entry but does not start rotation; startAutoPlay must be called for that.
     */
    public void setData(GetNewsListResult result) {
        if (result.commentlist != null && !result.commentlist.isEmpty()) {
            data = result.commentlist;
            count = data.size();
            currentItem = 0;
            ImageLoader.loadWithPlaceholderNoTransform(getContext(), result.connimage, mHeader, R.drawable.news_watcher_hot_comments);
            updateView();
        }
    }

    public void startAutoPlay() {
        isAutoPlay = true;
        // Pending posts are removed first so that only one rotation chain exists; otherwise
        // repeated calls would speed up the cycle.
        handler.removeCallbacks(task);
        handler.postDelayed(task, 3000L);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    /**
     * Non-static so it can reach the view's resources for the badge drawable.
     */
    public class MarkSpan extends ReplacementSpan {

        public int backgroundColor;
        public int textColor;

        public MarkSpan(int backgroundColor, int textColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.save();
            int temp = paint.getColor();
            paint.setColor(backgroundColor);
            // The badge spans the text width plus 16dp, and the text is drawn 8dp in, which leaves
            // 8dp on each side. getSize reserves 26dp extra, so 10dp of space follows the badge.
            Rect rect = new Rect((int) x, top, (int) paint.measureText(text, start, end) + DeviceUtils.dp2px(BaseApplication.getInstance(), 16.0F) + (int) x, bottom);
            Drawable drawable = getResources().getDrawable(R.drawable.news_shape_watcher_comment_mark);
            drawable.setBounds(rect);
            drawable.draw(canvas);
            paint.setColor(textColor);
            // The baseline is raised by 1dp. The paint colour is restored afterwards so that text
            // after the span keeps its own colour.
            canvas.drawText(text, start, end, x + DeviceUtils.dp2px(BaseApplication.getInstance(), 8.0F), y - DeviceUtils.dp2px(BaseApplication.getInstance(), 1.0F), paint);
            paint.setColor(temp);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // fm is left untouched, so the span keeps the line height the paint already gives.
            int textWidth = (int) paint.measureText(text, start, end);
            return textWidth + DeviceUtils.dp2px(BaseApplication.getInstance(), 26.0F);
        }
    }

}
