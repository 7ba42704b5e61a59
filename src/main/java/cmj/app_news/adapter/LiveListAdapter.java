/*
 * Binds a live list that mixes header rows (type 0, showing a tip text) with live rows (type 1).
 * Each live row shows an image, a title, the channel name with its start time, a state badge, a
 * comment count and a like button. A like tap updates the item in place and then notifies the
 * adapter's item child click listener. Share taps go to that same listener.
 */
package cmj.app_news.adapter;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetLiveListResult;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;
import app.util.ToastUtils;

import java.util.List;

/**
 * Describe:直播
 */
public class LiveListAdapter extends BaseMultiItemQuickAdapter<GetLiveListResult, BaseViewHolder> {
    /**
     * Type 0 uses the header layout and type 1 the live row layout; no other types are registered.
     */
    public LiveListAdapter(List<GetLiveListResult> data) {
        super(data);
        addItemType(0, R.layout.base_live_list_head);
        addItemType(1, R.layout.news_layout_live_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GetLiveListResult bean) {
        switch (bean.getItemType()) {
            case 1:
                ImageLoader.loadWithFade(mContext, bean.getMainimg(), helper.getView(R.id.mLiveImageView), ImageLoader.PlaceholderType.XINWENDATU);
                helper.setText(R.id.mLiveTitleTV, bean.getTitle());
                String time = DateUtils2.formatString(bean.getBegintime(), "yyyy-MM-dd HH:mm");
                // The separator and time are appended only when the formatted time is non-empty;
                // an empty result leaves just the name.
                helper.setText(R.id.mVideoType, bean.getName() + (time.isEmpty() ? "" : (" | " + time)));
                int livestateRes;
                String livestateMsg;
                int livestate = bean.getLivestate();
                // The default label sits with case 0, so any state other than 1 or 2 shows the
                // preview badge and text. State 1 means live and 2 means replay.
                switch (livestate) {
                    default:
                    case 0: // 预约
                        livestateRes = R.drawable.sp_yugao_icon;
                        livestateMsg = "直播预告";
                        break;
                    case 1://直播中
                        livestateRes = R.drawable.live_state_living;
                        livestateMsg = "直播中";
                        break;
                    case 2://回放
                        livestateRes = R.drawable.sp_huifang_icon;
                        livestateMsg = "直播回放";
                        break;
                }
                ImageLoader.loadArgbImage(mContext, livestateRes, helper.getView(R.id.mLiveStateIcon));
                helper.setText(R.id.mLiveState, livestateMsg);
                // A count of zero or less shows as empty text rather than as 0.
                helper.setText(R.id.mVideoCommentTV, bean.getCommentnum() > 0 ? String.valueOf(bean.getCommentnum()) : "");
                ImageLoader.loadWithPlaceholderTransform(mContext, bean.getIconimg(), helper.getView(R.id.mDongguaIcon), ImageLoader.PlaceholderType.USER_HEAD_B);
                AppCompatCheckedTextView supportView = helper.getView(R.id.mSupportNum);
                supportView.setText(bean.getSupportnum() > 0 ? String.valueOf(bean.getSupportnum()) : "");
                // The checked state and the red or gray text colour both follow isSupport.
                supportView.setChecked(bean.isSupport());
                supportView.setTextColor(bean.isSupport() ? mContext.getResources().getColor(R.color.base_red_light) : mContext.getResources().getColor(R.color.base_title_lightGray));
                supportView.setOnClickListener(v -> {
                    // A repeat tap only shows a toast. A first tap marks the bean liked, raises
                    // its count in place (e.g. 4 becomes 5) and refreshes the view the same way
                    // binding does. It then passes the click to the item child click listener with
                    // the holder's click position.
                    if (bean.isSupport()) {
                        ToastUtils.showErrorToast("您已经点过赞了", true);
                    } else {
                        bean.setSupport(true);
                        bean.setSupportnum(bean.getSupportnum() + 1);
                        supportView.setChecked(true);
                        supportView.setTextColor(mContext.getResources().getColor(R.color.base_red_light));
                        supportView.setText(bean.getSupportnum() > 0 ? String.valueOf(bean.getSupportnum()) : "");
                        if (getOnItemChildClickListener() != null) {
                            getOnItemChildClickListener().onItemChildClick(this, v, helper.getClickPosition());
                        }
                    }
                });
                // Share taps are forwarded to the item child click listener.
                helper.addOnClickListener(R.id.mVideoShare);
                break;
            case 0:
                helper.setText(R.id.mTipsView, bean.getType());
                break;
        }
    }
}
