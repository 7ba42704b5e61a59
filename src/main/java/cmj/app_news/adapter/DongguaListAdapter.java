/*
 * Binds vertical video rows and plays them inline through a GSYVideoHelper shared with the host.
 * setVideoHelper must be called before any row is bound, because convert registers every row with
 * the helper and the play button uses the builder. Pressing play points the helper at this row,
 * rebinds the list, sets title and URL on the builder, starts playback and calls addGoldDelayed
 * with the ToastView from setContractImpl. Likes are applied to the item locally and then passed
 * to the item-child listener.
 */
package cmj.app_news.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import cmj.app_news.R;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.video.AdStandarListGSYVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import app.util.AppUsageHelper;
import app.util.DateUtils2;
import app.util.ToastUtils;
import util.ImageLoader;

/**
 * 东瓜竖图
 */

public class DongguaListAdapter extends BaseQuickAdapter<GetDongguaVideoListResult, BaseViewHolder> {
    /**
     * Shared with the host, and getVideoHelper returns the same instance.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * Handed to AppUsageHelper.addGoldDelayed on each play; it stays null until setContractImpl is
     * called.
     */
    ToastView   mView;

    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }
    public DongguaListAdapter() {
        this(R.layout.news_layout_video_vertical_list_item);
    }

    public DongguaListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public  void  setContractImpl(ToastView  mView){
        this.mView=mView;
    }

    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder builder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = builder;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final GetDongguaVideoListResult item) {
        // This holds the like label R.id.mSupportNum, not the view with id mVideoShare.
        final AppCompatCheckedTextView mVideoShare =(AppCompatCheckedTextView) viewHolder.getView(R.id.mSupportNum);
        viewHolder.setText(R.id.mVideoTitleTV, item.getTitle());
        viewHolder.setText(R.id.mVideoType, item.getName());
        //评论
        viewHolder.setText(R.id.mVideoCommentTV,item.getCommentnum()>0? String.valueOf(item.getCommentnum()):"");
        ImageLoader.loadWithPlaceholderTransform( mContext, item.getIconimg(),  viewHolder.getView(R.id.mDongguaIcon), ImageLoader.PlaceholderType.USER_HEAD_B);
        final FrameLayout layoutContainer = (FrameLayout) viewHolder.getView(R.id.layoutContainer);
        //防止错位，离开释放
        layoutContainer.removeAllViews();
        // A new cover image is built on every bind, so a recycled row never keeps a previous
        // item's cover.
        final ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadWithFade(mContext,item.getMainimg(), imageView , ImageLoader.PlaceholderType.SHIPIN);
        // Registers the cover and container under this adapter position and the class-name tag,
        // with list_item_btn as the play button.
        smallVideoHelper.addVideoPlayer(viewHolder.getAdapterPosition(), imageView, DongguaListAdapter.class.getSimpleName(), layoutContainer, viewHolder.getView(R.id.list_item_btn));
        viewHolder.getView(R.id.list_item_btn).setOnClickListener(view -> {
            // The helper's current player must be an AdStandarListGSYVideoPlayer for the cast on
            // the next line.
            smallVideoHelper.getGsyVideoPlayer().setThumbUrl(item.getMainimg());
            ((AdStandarListGSYVideoPlayer) smallVideoHelper.getGsyVideoPlayer()).loadThumb(item.getMainimg());
            // Marks this row as the playing one; notifyDataSetChanged then rebinds every row
            // against the new play position.
            smallVideoHelper.setPlayPositionAndTag(viewHolder.getAdapterPosition(), DongguaListAdapter.class.getSimpleName());
            notifyDataSetChanged();
            //准备完毕进行播放
            gsySmallVideoHelperBuilder
                    .setVideoTitle(item.getTitle())
                    .setUrl(item.getVideourl());
            smallVideoHelper.startPlay();
           AppUsageHelper.addGoldDelayed(mView,13,8, item.getVid(),0);
        });

        mVideoShare.setText(item.getSupportnum()>0? String.valueOf(item.getSupportnum()):"");
        //显示秒数
        if (item.getDuration() > 0&&  viewHolder.getView(R.id.list_item_btn).getVisibility()==View.VISIBLE) {
            viewHolder.setGone(R.id.mVideoDucationLayout, true);
            viewHolder.setText(R.id.mVideoDucation, DateUtils2.formatDuration(item.getDuration()));
        } else {
            viewHolder.setGone(R.id.mVideoDucationLayout, false);
        }
        //点赞
        mVideoShare.setChecked(item.isSupport());

        if (item.isSupport()) {
            mVideoShare.setTextColor(mContext.getResources().getColor(R.color.base_red_light));
        } else {
            mVideoShare.setTextColor(mContext.getResources().getColor(R.color.base_title_lightGray));
        }

        mVideoShare.setOnClickListener(v -> {
            // A second tap only shows a toast, so the count is raised at most once per item.
            if (item.isSupport()) {
                ToastUtils.showErrorToast("您已经点过赞了", true);
                return;
            } else {
                item.setSupport(true);
                item.setSupportnum(item.getSupportnum() + 1);

                mVideoShare.setChecked(true);
                mVideoShare.setTextColor(mContext.getResources().getColor(R.color.base_red_light));
                mVideoShare.setText(item.getSupportnum()>0? String.valueOf(item.getSupportnum()):"");
                // The like is forwarded with the view and the holder's click position, so a host
                // listener receives it like any child click.
                if(getOnItemChildClickListener()!=null)
                    getOnItemChildClickListener().onItemChildClick(this,v,viewHolder.getClickPosition());
            }
        });
        // Registers the separate mVideoShare view for the standard item-child click path.
        viewHolder.addOnClickListener(R.id.mVideoShare);
    }
}
