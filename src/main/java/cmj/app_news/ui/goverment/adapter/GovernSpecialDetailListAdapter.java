/*
 * Binds a special column's news in two layouts: type 0 plain news rows with a content-type mark,
 * and type 1 rows that add an account header with a follow toggle. Both show title, release time
 * and an optional category label; in type 1 rows, taps on the toggle and on mViewOne go to the
 * child-click listener.
 */
package cmj.app_news.ui.goverment.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cmj.app_news.R;
import cmj.app_news.weight.GovernFllowView;
import cmj.baselibrary.data.result.GetGovernSpecialDetailBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtils2;
import util.ImageLoader;

import java.util.List;

public class GovernSpecialDetailListAdapter extends BaseMultiItemQuickAdapter<GetGovernSpecialDetailBean.ColumnewsBean.NewsBean, BaseViewHolder> {
    public GovernSpecialDetailListAdapter(List<GetGovernSpecialDetailBean.ColumnewsBean.NewsBean> data) {
        super(data);
        // Layouts are chosen by each item's itemType, so items must carry 0 or 1 to get a layout
        // here.
        addItemType(1, R.layout.news_layout_govern_news_small_list_item);
        addItemType(0, R.layout.news_layout_news_small_image_item);
    }

    @Override
    public void convert(BaseViewHolder holder, GetGovernSpecialDetailBean.ColumnewsBean.NewsBean item) {
        switch (item.getItemType()) {
            case 0:
                // A null image field loads a null url, which cancels the row's old load and shows
                // the placeholder.
                if (item.getBreviaryimges() != null) {
                    String imgUrl = item.getBreviaryimges();

                    // For conntype 6 only the part before the first comma is loaded, e.g.
                    // "a.jpg,b.jpg" loads "a.jpg"; other conntypes load the whole string, commas
                    // included.
                    if (item.getConntype() == 6 && item.getBreviaryimges().contains(",")) {
                        imgUrl = item.getBreviaryimges().split(",")[0];
                    }
                    ImageLoader.loadWithFade(mContext, imgUrl, holder.getView(R.id.image), ImageLoader.PlaceholderType.XINWENLIEBIAO);
                } else {
                    ImageLoader.loadWithFade(mContext, null, holder.getView(R.id.image), ImageLoader.PlaceholderType.XINWENLIEBIAO);
                }
                holder.setText(R.id.title, item.getTitle());
                // Rows here take their date from releasetime rather than addtime.
                holder.setText(R.id.time, DateUtils2.getTimeAgo(item.getReleasetime(), "yyyy-MM-dd"));
                // A null or empty catename removes articletype from layout; otherwise it shows the
                // name.
                if (TextUtils.isEmpty(item.getCatename())) {
                    holder.setGone(R.id.articletype, false);
                } else {
                    holder.setGone(R.id.articletype, true);
                    holder.setText(R.id.articletype, item.getCatename());
                }
                // mAdImg stays invisible, keeping its space, unless isad is 1.
                holder.setVisible(R.id.mAdImg, item.getIsad() == 1);

                // Marks by conntype: 5, 8, 9 and 14 get the video mark, 6 gets its own mark and 4
                // gets the live-state indicator. Each branch shows its own overlay and hides the
                // other, and the default branch hides both.
                switch (item.getConntype()) {
                    case 5:
                    case 8:
                    case 9:
                    case 14:
                        holder.setVisible(R.id.mMark, true);
                        holder.setImageResource(R.id.mMark, R.drawable.news_list_video_mark);
                        holder.setVisible(R.id.lv_live_state, false);
                        break;
                    case 6:
                        holder.setVisible(R.id.mMark, true);
                        holder.setImageResource(R.id.mMark, R.drawable.news_list_alts_mark);
                        holder.setVisible(R.id.lv_live_state, false);
                        break;
                    case 4:
                        holder.setVisible(R.id.lv_live_state, true);
                        holder.setVisible(R.id.mMark, false);
                        // The live indicator icon is loaded from the live_state_liveing drawable
                        // on each bind of a live row.
                        ImageView mLiveStateIcon = holder.getView(R.id.mLiveStateIcon);
                        ImageLoader.loadSimple(mContext, R.drawable.live_state_liveing, mLiveStateIcon);
                        break;
                    default:
                        holder.setVisible(R.id.mMark, false);
                        holder.setVisible(R.id.lv_live_state, false);
                        break;
                }
                break;
            case 1:
                // As in the feed, mAuth shows only when isauth is 1 and the toggle is checked when
                // isorder is 1.
                holder.setGone(R.id.mAuth, item.getIsauth() == 1);

                ImageLoader.loadWithPlaceholderTransform(mContext, item.getIcon(), holder.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);

                holder.setText(R.id.mTitle, item.getName());

                GovernFllowView mState = holder.getView(R.id.mState);
                mState.setChecked(item.getIsorder() == 1);

                holder.addOnClickListener(R.id.mState);


                ImageLoader.loadWithFade(mContext, item.getBreviaryimges(), holder.getView(R.id.image), holder.getItemViewType() == 0 ? ImageLoader.PlaceholderType.XINWENLIEBIAO : ImageLoader.PlaceholderType.XINWENDATU);
                holder.setText(R.id.title, item.getTitle());
                holder.setText(R.id.time, DateUtils2.getTimeAgo(item.getReleasetime(), "yyyy-MM-dd"));


                // Same catename rule as type 0 rows.
                if (TextUtils.isEmpty(item.getCatename())) {
                    holder.setGone(R.id.articletype, false);
                } else {
                    holder.setGone(R.id.articletype, true);
                    holder.setText(R.id.articletype, item.getCatename());
                }
                // mTips is removed from layout, so these rows never show a tip label, unlike the
                // feed's news rows.
                holder.setGone(R.id.mTips, false);
                holder.addOnClickListener(R.id.mViewOne);
                break;


        }
    }
}
