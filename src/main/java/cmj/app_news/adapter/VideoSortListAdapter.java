/*
 * Binds ranked video rows in two layouts: type 0 rows play inline through a shared GSYVideoHelper,
 * and type 4 rows show live streams with a state badge and label. The rank badge depends only on
 * adapter position, so the first three rows get one whatever item they hold. The host must call
 * setVideoHelper before any type 0 row is bound, because convert uses the helper and builder
 * directly. setContractImpl supplies the ToastView passed to AppUsageHelper when playback starts.
 * A support tap marks the item, raises its count and forwards the tap to the item-child click
 * listener.
 */
package cmj.app_news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import cmj.app_news.R;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.video.AdStandarListGSYVideoPlayer;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import app.util.AppUsageHelper;
import app.util.DateUtils2;
import util.ImageLoader;
import app.util.ToastUtils;

import java.util.List;

public class VideoSortListAdapter extends BaseMultiItemQuickAdapter<GetDongguaVideoListResult, BaseViewHolder> {

    /**
     * Owns the single list video player; each bound row registers its container here, and a play
     * tap moves playback into that container.
     */
    private GSYVideoHelper smallVideoHelper;
    /**
     * Its title and URL are overwritten just before startPlay, so the helper plays whichever row
     * was tapped last.
     */
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * Stays null until setContractImpl runs and is handed to AppUsageHelper.addGoldDelayed on each
     * play tap.
     */
    ToastView mView;

    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }

    public void setContractImpl(ToastView view){
        mView = view;
    }

    /**
     * Both values must be set before the first type 0 bind, because convert dereferences them with
     * no check.
     */
    public void setVideoHelper(GSYVideoHelper helper, GSYVideoHelper.GSYVideoHelperBuilder builder) {
        smallVideoHelper = helper;
        gsySmallVideoHelperBuilder = builder;
    }

    /**
     * Type 0 maps to the vertical video row and type 4 to the live row; the switch in convert
     * fills only these two.
     */
    public VideoSortListAdapter(List<GetDongguaVideoListResult> data) {
        super(data);
        addItemType(0, R.layout.news_layout_video_vertical_list_item);
        addItemType(4, R.layout.news_layout_live_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetDongguaVideoListResult item) {
        // Recycled holders may still show a badge from an earlier position, so the default branch
        // hides it; positions 0, 1 and 2 get sp_sort_0, sp_sort_1 and sp_sort_2.
        ImageView mSortIV = helper.getView(R.id.mSortIV);
        switch (helper.getAdapterPosition()){
            case 0:{
                mSortIV.setVisibility(View.VISIBLE);
                mSortIV.setImageResource(R.drawable.sp_sort_0);
            }break;
            case 1:{
                mSortIV.setVisibility(View.VISIBLE);
                mSortIV.setImageResource(R.drawable.sp_sort_1);
            }break;
            case 2:{
                mSortIV.setVisibility(View.VISIBLE);
                mSortIV.setImageResource(R.drawable.sp_sort_2);
            }break;
            default:{
                mSortIV.setVisibility(View.GONE);
            }
        }
        switch (item.getItemType()) {
            case 0: {
                helper.setText(R.id.mVideoTitleTV, item.getTitle());
                helper.setText(R.id.mVideoType, item.getName());
                helper.setText(R.id.mVideoCommentTV, item.getCommentnum() > 0 ? String.valueOf(item.getCommentnum()) : "");
                ImageLoader.loadWithPlaceholderTransform(mContext, item.getIconimg(), helper.getView(R.id.mDongguaIcon), ImageLoader.PlaceholderType.USER_HEAD_B);

                // The container is emptied on every bind because a recycled holder would otherwise
                // keep the previous item's cover image.
                FrameLayout layoutContainer = helper.getView(R.id.layoutContainer);
                layoutContainer.removeAllViews();
                final ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadWithFade(mContext, item.getMainimg(), image, ImageLoader.PlaceholderType.SHIPIN);
                // Registers this position's cover image, container and play button under the
                // class-name tag. setPlayPositionAndTag uses the same tag, which lets the helper
                // find the playing row.
                smallVideoHelper.addVideoPlayer(helper.getAdapterPosition(), image, VideoSortListAdapter.class.getSimpleName(), layoutContainer, helper.getView(R.id.list_item_btn));
                helper.getView(R.id.list_item_btn).setOnClickListener(view -> {
                    // Order matters: set the thumbnail on the shared player, record position and
                    // tag, then call notifyDataSetChanged so rebinding places the player in this
                    // row's container. Only after that does the builder get the title and URL and
                    // startPlay begin. The cast requires the helper's player to be an
                    // AdStandarListGSYVideoPlayer.
                    smallVideoHelper.getGsyVideoPlayer().setThumbUrl(item.getMainimg());
                    ((AdStandarListGSYVideoPlayer) smallVideoHelper.getGsyVideoPlayer()).loadThumb(item.getMainimg());
                    smallVideoHelper.setPlayPositionAndTag(helper.getAdapterPosition(), VideoSortListAdapter.class.getSimpleName());
                    notifyDataSetChanged();
                    gsySmallVideoHelperBuilder.setVideoTitle(item.getTitle()).setUrl(item.getVideourl());
                    smallVideoHelper.startPlay();
                    // Schedules the delayed reward call for this video id, using codes 13 and 8
                    // and the ToastView from setContractImpl.
                    AppUsageHelper.addGoldDelayed(mView,13,8,item.getVid(),0);
                });

                final AppCompatCheckedTextView mSupportNum = helper.getView(R.id.mSupportNum);
                mSupportNum.setText(item.getSupportnum() > 0 ? String.valueOf(item.getSupportnum()) : "");
                // The duration shows only when it is positive and the play button is visible; with
                // setGone here, true shows the layout and false hides it. For example, a duration
                // of 0 hides the duration layout.
                if (item.getDuration() > 0 && helper.getView(R.id.list_item_btn).getVisibility() == View.VISIBLE) {
                    helper.setGone(R.id.mVideoDucationLayout, true);
                    helper.setText(R.id.mVideoDucation, DateUtils2.formatDuration(item.getDuration()));
                } else {
                    helper.setGone(R.id.mVideoDucationLayout, false);
                }
                mSupportNum.setChecked(item.isSupport());
                mSupportNum.setTextColor(item.isSupport() ? mContext.getResources().getColor(R.color.base_red_light) : mContext.getResources().getColor(R.color.base_title_lightGray));
                // Support counts once per item: the first tap sets the flag, raises the count (4
                // becomes 5), turns the view checked and red, and notifies the child-click
                // listener. Later taps only show the already-liked toast. These changes live in
                // the item object.
                mSupportNum.setOnClickListener(v -> {
                    if (!item.isSupport()) {
                        item.setSupport(true);
                        item.setSupportnum(item.getSupportnum() + 1);
                        mSupportNum.setChecked(true);
                        mSupportNum.setTextColor(mContext.getResources().getColor(R.color.base_red_light));
                        mSupportNum.setText(item.getSupportnum() > 0 ? String.valueOf(item.getSupportnum()) : "");
                        if (null != getOnItemChildClickListener()) {
                            getOnItemChildClickListener().onItemChildClick(VideoSortListAdapter.this, v, helper.getClickPosition());
                        }
                    } else {
                        ToastUtils.showErrorToast("您已经点过赞了",true);
                    }
                });
                helper.addOnClickListener(R.id.mVideoShare);
            }
            break;


            // Live rows have no inline player; they show a cover, title, release info, state badge
            // and counters.
            case 4: {
                // These defaults are the preview icon and label. Livestate 1 switches to live and
                // 2 to replay, and any other value keeps the preview.
                int layoutID = R.drawable.sp_yugao_icon;
                String state = "直播预告";
                ImageLoader.loadWithFade(mContext, item.getMainimg(), helper.getView(R.id.mLiveImageView), ImageLoader.PlaceholderType.XINWENDATU);
                helper.setText(R.id.mLiveTitleTV, item.getTitle());
                // The formatted release time is appended as "name | time" only when the raw value
                // is non-empty and formats to a non-empty string; otherwise only the name shows.
                if (TextUtils.isEmpty(item.getReleasetime())) {
                    helper.setText(R.id.mVideoType, item.getName());
                } else {
                    String time = DateUtils2.formatString(item.getReleasetime(), "yyyy-MM-dd HH:mm");
                    helper.setText(R.id.mVideoType, item.getName() + ((time.isEmpty()) ? "" : " | " + time));
                }
                switch (item.getLivestate()) {
                    case 1: {//直播中
                        layoutID = R.drawable.live_state_living;
                        state = "直播中";
                    }
                    break;
                    case 2: {//回放
                        layoutID = R.drawable.sp_huifang_icon;
                        state = "直播回顾";
                    }
                    break;
                }
                ImageLoader.loadArgbImage(mContext, layoutID, helper.getView(R.id.mLiveStateIcon));
                helper.setText(R.id.mLiveState, state);
                helper.setText(R.id.mVideoCommentTV, item.getCommentnum() > 0 ? String.valueOf(item.getCommentnum()) : "");
                helper.setText(R.id.mSupportNum, item.getSupportnum() > 0 ? String.valueOf(item.getSupportnum()) : "");
                ImageLoader.loadWithPlaceholderTransform(mContext, item.getIconimg(), helper.getView(R.id.mDongguaIcon), ImageLoader.PlaceholderType.USER_HEAD_B);

                final AppCompatCheckedTextView mSupportNum = helper.getView(R.id.mSupportNum);
                mSupportNum.setText(item.getSupportnum() > 0 ? String.valueOf(item.getSupportnum()) : "");
                mSupportNum.setChecked(item.isSupport());
                mSupportNum.setTextColor(item.isSupport() ? mContext.getResources().getColor(R.color.base_red_light) : mContext.getResources().getColor(R.color.base_title_lightGray));
                // Same once-only support flow as the type 0 rows; inside this lambda, this refers
                // to the adapter itself.
                mSupportNum.setOnClickListener(v -> {
                    if (!item.isSupport()) {
                        item.setSupport(true);
                        item.setSupportnum(item.getSupportnum() + 1);
                        mSupportNum.setChecked(true);
                        mSupportNum.setTextColor(mContext.getResources().getColor(R.color.base_red_light));
                        mSupportNum.setText(item.getSupportnum() > 0 ? String.valueOf(item.getSupportnum()) : "");
                        if (null != getOnItemChildClickListener()) {
                            getOnItemChildClickListener().onItemChildClick(this, v, helper.getClickPosition());
                        }
                    } else {
                        ToastUtils.showErrorToast("您已经点过赞了",true);
                    }
                });
                helper.addOnClickListener(R.id.mVideoShare);
            }
            break;
        }
    }
}
