/*
 * Lists audio items under section headers, using view type 1 for a header and any other type for
 * an audio row. The adapter tracks which row is playing. setPlayPosition records it and remembers
 * the previous one, and convert checks the state button of the matching row. Positions are adapter
 * positions, so they include any header views counted by getHeaderLayoutCount.
 */
package cmj.app_news.adapter;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetAudioListResult;
import cmj.baselibrary.weight.TipsView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

import java.util.List;

public class AudioListAdapter extends BaseMultiItemQuickAdapter<GetAudioListResult, BaseViewHolder> {

    /**
     * -1 means nothing is playing, or nothing has played yet.
     */
    private int nowPlayPosition = -1;
    private int lastPosition = -1;

    public int getImportPosition() {
        return importPosition;
    }

    /**
     * Keeps the last position that was not -1, so it survives a stop. It starts at 0.
     */
    private int importPosition = 0;


    public AudioListAdapter(List data) {
        super(data);
        addItemType(0, R.layout.news_layout_audio_list_item);
        addItemType(1, R.layout.new_layout_live_list_header);

    }

    @Override
    public void convert(BaseViewHolder helper, GetAudioListResult item) {
        switch (helper.getItemViewType()) {
            default:
                // Reached for type 0 and for any type other than 1.
                ImageLoader.loadWithFade(mContext, item.getMainimg(), helper.getView(R.id.image), ImageLoader.PlaceholderType.SQUARE);
                helper.setText(R.id.title, item.getTitle())
                        .setText(R.id.time, DateUtils2.formatDuration(item.getAudiotime()));
                helper.addOnClickListener(R.id.stateView);
                // Only the row whose adapter position equals nowPlayPosition is checked. Rows must
                // be rebound after setPlayPosition for a change to show.
                helper.setChecked(R.id.stateView, nowPlayPosition == helper.getAdapterPosition());
                break;
            case 1:
                ((TipsView) helper.getView(R.id.mLiveTipsView)).setTitle(item.getCname());
                helper.setGone(R.id.mLine, helper.getAdapterPosition() != 0);
                // The first data row, at position getHeaderLayoutCount(), is handled differently:
                // its more button gets no click listener, and the logo and more views are toggled
                // on that comparison.
                helper.setGone(R.id.mVideoLogo, helper.getAdapterPosition() == getHeaderLayoutCount());
                if (helper.getAdapterPosition() != getHeaderLayoutCount()) {
                    helper.addOnClickListener(R.id.more);
                }
                helper.setGone(R.id.more, helper.getAdapterPosition() != getHeaderLayoutCount());
                break;
        }
    }

    public int getLastPlayPosition() {
        return lastPosition;
    }

    public int getPlayPosition() {
        return nowPlayPosition;
    }

    /**
     * Trace: from -1, setPlayPosition(3) gives now 3, last -1, import 3. Then setPlayPosition(-1)
     * gives now -1, last 3, import 3. Then setPlayPosition(5) gives now 5, last still 3, import 5.
     */
    public void setPlayPosition(int nowPlayPosition) {
        if (this.nowPlayPosition != -1) {
            lastPosition = this.nowPlayPosition;
        }
        this.nowPlayPosition = nowPlayPosition;
        if (nowPlayPosition != -1) {
            importPosition = nowPlayPosition;
        }
    }
}
