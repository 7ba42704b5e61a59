/*
 * Renders morning-paper news in three row layouts chosen by item type. Type 0 is text only, type 1
 * adds a thumbnail and an ad badge, and type 2 embeds a list video player. Video rows rely on a
 * GSYVideoHelper and its builder, which must be given through setVideoHelper before any type-2 row
 * is bound, because convert uses them directly. Each type registers its share button as a child
 * click, so the host list receives share taps through the adapter's child-click callback. The
 * ToastView set through setContractImpl is only passed on when a video starts.
 */
package cmj.app_news.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUsageHelper;
import util.ImageLoader;
import cmj.app_news.R;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetMorningPaperResult;
import cmj.baselibrary.video.AdStandarListGSYVideoPlayer;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.util.List;

public class MorningPaperAdapter extends BaseMultiItemQuickAdapter<GetMorningPaperResult.ColumnewsBean.NewsBean, BaseViewHolder> {
    /**
     * Passed to AppUsageHelper.addGoldDelayed when a video starts; it is null until
     * setContractImpl is called.
     */
    ToastView mView;

    {
        addItemType(0, R.layout.news_layout_morning_paper_news_empty_img_item);
        addItemType(1, R.layout.news_layout_morning_paper_news_item);
        addItemType(2, R.layout.news_layout_morning_paper_video_item);
    }


    /**
     * Returns the helper stored by setVideoHelper, or null before that call.
     */
    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }

    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public void setContractImpl(ToastView view) {
        mView = view;
    }

    public MorningPaperAdapter(List<GetMorningPaperResult.ColumnewsBean.NewsBean> data) {
        super(data);
    }

    /**
     * The builder is kept so that each video's title and URL can be written into it just before
     * startPlay.
     */
    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    @Override
    public void convert(BaseViewHolder helper, GetMorningPaperResult.ColumnewsBean.NewsBean item) {
        if (item.getItemType() == 0) {
            TextView mNotes = helper.getView(R.ViewId.mNotes);
            helper.addOnClickListener(R.ViewId.mShareBtn);
            helper.setText(R.ViewId.mTitle, item.getTitle());
            // Null or empty notes clear the text and collapse the view to GONE, so a recycled row
            // never keeps an earlier item's notes.
            if (item.getNotes() == null || item.getNotes().isEmpty()) {
                mNotes.setText("");
                mNotes.setVisibility(View.GONE);
            } else {
                mNotes.setText(item.getNotes());
                mNotes.setVisibility(View.VISIBLE);
            }

        } else if (item.getItemType() == 1) {
            TextView mNotes = helper.getView(R.ViewId.mNotes);
            helper.addOnClickListener(R.ViewId.mShareBtn);
            helper.setText(R.ViewId.mTitle, item.getTitle());
            if (item.getNotes() == null || item.getNotes().isEmpty()) {
                mNotes.setText("");
                mNotes.setVisibility(View.GONE);
            } else {
                mNotes.setText(item.getNotes());
                mNotes.setVisibility(View.VISIBLE);
            }
            ImageView mImageView = helper.getView(R.ViewId.mImageView);
            String imgUrl = item.getBreviaryimges();
            // For content type 6 the thumbnail field may hold several comma-separated URLs, and
            // only the first is loaded; for example "a.jpg,b.jpg" loads a.jpg. Other types use the
            // field as it is.
            if (item.getConntype() == 6 && imgUrl != null && imgUrl.contains(",")) {
                imgUrl = item.getBreviaryimges().split(",")[0];
            }
            ImageLoader.loadWithFade(mContext, imgUrl, mImageView, ImageLoader.PlaceholderType.XINWENDATU);
            // The ad badge is visible only when isad equals 1.
            helper.setVisible(R.ViewId.mAdImg, item.getIsad() == 1);
        } else if (item.getItemType() == 2) {
            FrameLayout mListItem = helper.getView(R.ViewId.mVideoLayout);
            ImageView mImageView;
            //防止错位，若是重用的话，需要清空，保证只存在一个
            mListItem.removeAllViews();
            // A fresh cover ImageView is built on every bind and handed to the helper as this
            // row's cover inside the container.
            mImageView = new ImageView(mContext);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadWithFade(mContext, item.getBreviaryimges(), mImageView, ImageLoader.PlaceholderType.SHIPIN);
            // Registers this row with the helper under its adapter position and the class-name
            // tag, which is the same tag used when marking the play position.
            smallVideoHelper.addVideoPlayer(helper.getAdapterPosition(), mImageView, MorningPaperAdapter.class.getSimpleName(), mListItem, helper.getView(R.ViewId.playerBtn));
            helper.getView(R.ViewId.playerBtn).setOnClickListener(v -> {
                // The cast on the next line assumes the helper's player is an
                // AdStandarListGSYVideoPlayer; any other player type would throw
                // ClassCastException.
                smallVideoHelper.getGsyVideoPlayer().setThumbUrl(item.getBreviaryimges());
                ((AdStandarListGSYVideoPlayer) smallVideoHelper.getGsyVideoPlayer()).loadThumb(item.getBreviaryimges());
                // The position is read at tap time, not bind time. notifyDataSetChanged then
                // rebinds every row, so each row calls addVideoPlayer again against the new play
                // position before the builder gets the title and URL and playback starts.
                smallVideoHelper.setPlayPositionAndTag(helper.getAdapterPosition(), MorningPaperAdapter.class.getSimpleName());
                notifyDataSetChanged();
                gsySmallVideoHelperBuilder.setVideoTitle(item.getTitle()).setUrl(item.getVideourl());
                smallVideoHelper.startPlay();
                AppUsageHelper.addGoldDelayed(mView, 13, item.getConntype(), item.getConnid(), 0);
            });

            // Title, notes and share-button handling are the same as in the other two types.
            TextView mNotes = helper.getView(R.ViewId.mNotes);
            helper.addOnClickListener(R.ViewId.mShareBtn);
            helper.setText(R.ViewId.mTitle, item.getTitle());
            if (item.getNotes() == null || item.getNotes().isEmpty()) {
                mNotes.setText("");
                mNotes.setVisibility(View.GONE);
            } else {
                mNotes.setText(item.getNotes());
                mNotes.setVisibility(View.VISIBLE);
            }
        }

    }
}
