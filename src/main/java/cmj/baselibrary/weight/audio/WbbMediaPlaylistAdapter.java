/*
 * Binds news items into playlist rows and highlights the row whose adapter position equals the
 * current index, with an orange bold title and a visible playing icon. A row tap first calls the
 * external listener with its position and then moves the highlight there, rebinding every row. The
 * two title typefaces are loaded once and reused for all rows.
 */
package cmj.baselibrary.weight.audio;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.util.DateUtils2;
import util.ImageLoader;

import cmj.baselibrary.R;
import cmj.baselibrary.data.result.GetNewsListResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 音频播放列表适配器。
 */
public class WbbMediaPlaylistAdapter extends BaseQuickAdapter<GetNewsListResult, BaseViewHolder> {

    /**
     * -1 leaves no row highlighted.
     */
    private int mCurrentIndex = -1;
    private OnItemClickListener mItemClickListener;
    private Typeface mTitleNormalTf;
    private Typeface mTitleBoldTf;

    public WbbMediaPlaylistAdapter(List<GetNewsListResult> data) {
        super(R.layout.base_item_wbb_media_playlist, data);
    }

    /** 更新当前选中索引并刷新列表。 */
    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
        // A full refresh is used because both the old and the new highlighted rows must be
        // rebound.
        notifyDataSetChanged();
    }

    /** 设置条目点击监听。 */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 绑定条目数据。
     *
     * @param holder 条目 ViewHolder
     * @param item   当前新闻数据
     */
    @Override
    public void convert(BaseViewHolder holder, GetNewsListResult item) {
        // Selection compares the row's current adapter position, not item identity, so the
        // highlight stays on a position when the data changes.
        boolean selected = holder.getBindingAdapterPosition() == mCurrentIndex;
        TextView titleView = holder.getView(R.id.tv_wbb_media_playlist_title);
        TextView dateView = holder.getView(R.id.tv_wbb_media_playlist_date);
        TextView durationView = holder.getView(R.id.tv_wbb_media_playlist_duration);
        ImageView playingView = holder.getView(R.id.iv_wbb_media_playlist_playing);
        titleView.setText(item.title);
        titleView.setTextColor(ContextCompat.getColor(mContext,
                selected ? R.color.base_orange : R.color.base_color_333));
        // Both fonts are loaded on the first bind and kept for all later rows.
        if (mTitleNormalTf == null) {
            mTitleNormalTf = ResourcesCompat.getFont(mContext, R.font.sont);
            mTitleBoldTf = ResourcesCompat.getFont(mContext, R.font.sont_bold);
        }
        titleView.setTypeface(selected ? mTitleBoldTf : mTitleNormalTf);
        // Fake bold is turned off, so boldness comes only from the bold typeface.
        titleView.getPaint().setFakeBoldText(false);
        String releasetime = item.releasetime;
        // When releasetime is null or empty, createtime is shown instead, in the yyyy.MM.dd
        // format.
        dateView.setText(DateUtils2.formatString(releasetime == null || releasetime.isEmpty()
                ? item.createtime : releasetime, "yyyy.MM.dd"));
        int duration = item.duration;
        // A positive duration is read as seconds and formatted; otherwise the raw videotime text
        // is shown.
        durationView.setText(duration > 0 ? DateUtils2.formatDuration(duration) : item.videotime);
        playingView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        ImageLoader.loadArgbImage(mContext, R.drawable.base_wbb_listitem_playing_state, playingView);
        // The position is captured when the row is bound. The highlight moves only when an item
        // listener is set.
        int pos = holder.getBindingAdapterPosition();
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(pos);
                setCurrentIndex(pos);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
