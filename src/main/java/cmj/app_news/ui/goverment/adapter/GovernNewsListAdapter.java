/*
 * Binds the government news feed with four row kinds: types 0 and 1 are news rows with an account
 * header and follow toggle, type 2 a horizontal list of recommended accounts, and type 3 a
 * horizontal carousel of specials ending in a footer. Rows of type 2 and 3 build a new nested
 * adapter on each bind. Follow changes reach the nested account list through
 * updateRecmdGovernList, and rebinds with a payload refresh only a news row's follow toggle.
 */
package cmj.app_news.ui.goverment.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.weight.GovernFllowView;
import cmj.app_news.weight.MyLinearSnapHelper;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.weight.InterceptRecyclerView;
import cmj.baselibrary.weight.recyclerviewdecoration.HorizontalItemDecoration;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaojinzi.component.impl.Router;

import app.util.DateUtils2;
import util.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class GovernNewsListAdapter extends BaseMultiItemQuickAdapter<GetGovernNewsList, BaseViewHolder> {
    public GovernNewsListAdapter(List<GetGovernNewsList> data) {
        super(data);
        addItemType(0, R.layout.news_layout_govern_news_small_list_item);
        addItemType(1, R.layout.news_layout_govern_news_big_list_item);
        addItemType(2, R.layout.news_layout_govern_govern_list_item);
        addItemType(3, R.layout.news_layout_govern_special_list_item);
    }

    /**
     * Read on each type 3 bind and by the routes those rows open, so setGovern must be called
     * before they bind.
     */
    int mGovernType;

    public void setGovern(int mGovernType) {
        this.mGovernType = mGovernType;
    }


    /**
     * Becomes the child-click listener of each recommended-account list, so taps on an account's
     * follow toggle reach the caller; rows bound before it is set get none.
     */
    private BaseQuickAdapter.OnItemChildClickListener listener;

    public void setOnItemAdapterItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener listener) {
        this.listener = listener;

    }


    /**
     * Copies follow states from the map's values onto the matching accounts in the recommended
     * list, by agencyid; the keys are not read. E.g. a value with agencyid 7 and isorder 1 sets
     * isorder 1 on each listed account with agencyid 7 and rebinds it, checking its toggle. A null
     * map, no type 2 row, or no view found for that row changes nothing.
     */
    public void updateRecmdGovernList(HashMap<Integer, GetGovernList> map) {
        if (map == null) {
            return;
        }

        int position = -1;
        // Only the first position with view type 2 is used.
        for (int i = 0; i < mData.size(); i++) {
            if (getItemViewType(i) == 2) {
                position = i;
                break;
            }
        }

        if (position == -1) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) getViewByPosition(position, R.id.mRecyclerView);
        GovernListAdapter adapter = null;
        if (recyclerView != null) {
            adapter = (GovernListAdapter) recyclerView.getAdapter();
        }

        for (GetGovernList bean : map.values()) {
            if (adapter != null) {
                List<GetGovernList> list = adapter.getData();
                if (!list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        GetGovernList item = list.get(i);
                        if (bean.getAgencyid() == item.getAgencyid()) {
                            item.setIsorder(bean.getIsorder());
                            adapter.setData(i, item);
                            adapter.notifyItemChanged(i);
                        }
                    }

                }
            }
        }


    }


    @Override
    public void convert(BaseViewHolder helper, GetGovernNewsList item) {
        switch (item.getItemType()) {
            case 3:
                if (item.getZghspecial().isEmpty()) {
                    helper.setGone(R.id.mContent, false);
                    helper.setGone(R.id.mTipsView, false);
                    helper.setGone(R.id.mRecyclerView, false);
                } else {
                    helper.setGone(R.id.mContent, true);
                    helper.setGone(R.id.mTipsView, true);
                    helper.setGone(R.id.mRecyclerView, true);
                    InterceptRecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
                    mRecyclerView.setInterceptOrientation(RecyclerView.HORIZONTAL);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                    // A new SnapHelper cannot attach while the RecyclerView still has the
                    // OnFlingListener left by a previous bind of this recycled row, so it is
                    // cleared first.
                    mRecyclerView.setOnFlingListener(null);
                    new MyLinearSnapHelper().attachToRecyclerView(mRecyclerView);
                    final GovernSpecialListAdapter mAdapter = new GovernSpecialListAdapter(null, mGovernType);
                    mAdapter.setEnableLoadMore(true);
                    mAdapter.bindToRecyclerView(mRecyclerView);
                    mAdapter.setOnItemClickListener((adapter, view, position) -> {
                        if (adapter.getItem(position) instanceof GetGovernNewsList.ZghspecialBean) {
                            GetGovernNewsList.ZghspecialBean bean = (GetGovernNewsList.ZghspecialBean) adapter.getItem(position);
                            if (bean != null) {
                                Router.with(mContext)
                                        .host("news")
                                        .path("GovernSpecialDetailActivity")
                                        .putString("sid", bean.getSid())
                                        .putInt("type", mGovernType)
                                        .forward();
                            }
                        }
                    });

                    try {
                        // The footer, item type -1000, is appended to the item's own list only
                        // when the last element is not one already, so rebinding keeps a single
                        // footer; three specials become four entries on the first bind and stay
                        // four.
                        GetGovernNewsList.ZghspecialBean bean = item.getZghspecial().get(item.getZghspecial().size() - 1);
                        if (bean.getItemType() != -1000) {
                            GetGovernNewsList.ZghspecialBean footer = new GetGovernNewsList.ZghspecialBean();
                            footer.setItemType(-1000);
                            item.getZghspecial().add(footer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mAdapter.setNewData(item.getZghspecial());

                }
                break;
            case 2:
                RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                // Removing the decoration a previous bind added stops spacing from stacking on
                // recycled rows.
                if (mRecyclerView.getItemDecorationCount() > 0) {

                    mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
                }
                mRecyclerView.addItemDecoration(new HorizontalItemDecoration(16, 16, 10, mContext));
                GovernListAdapter mAdapter = new GovernListAdapter();
                mAdapter.openLoadAnimation(1);
                mAdapter.bindToRecyclerView(mRecyclerView);
                mAdapter.setOnItemClickListener((adapter, view, position) -> {
                    GetGovernList bean = (GetGovernList) adapter.getItem(position);
                    if (bean != null) {
                        // The detail screen is opened with request code 4097, so its result comes
                        // back under that code.
                        Router.with(mContext)
                                .host("news")
                                .path("GovernDetailsActivity")
                                .putInt("agencyid", bean.getAgencyid())
                                .putInt("applytype", bean.getApplytype())
                                .requestCode(4097)
                                .forward();
                    }
                });
                if (listener != null) {
                    mAdapter.setOnItemChildClickListener(listener);
                }
                mAdapter.setNewData(item.getRecmdlist());
                // The add and all buttons report to this adapter's own child-click listener, not
                // the nested one's.
                helper.addOnClickListener(R.id.mAddGovern);
                helper.addOnClickListener(R.id.mAllGovern);
                break;
            case 0:
            case 1:

                // As in GovernListAdapter, mAuth shows only when isauth is 1 and the toggle is
                // checked when isorder is 1.
                helper.setGone(R.id.mAuth, item.getIsauth() == 1);

                ImageLoader.loadWithPlaceholderTransform(mContext, item.getIcon(), helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);

                helper.setText(R.id.mTitle, item.getName());

                GovernFllowView mState = helper.getView(R.id.mState);
                mState.setChecked(item.getIsorder() == 1);

                helper.addOnClickListener(R.id.mState);


                ImageLoader.loadWithFade(mContext, item.getBreviaryimges(), helper.getView(R.id.image), helper.getItemViewType() == 0 ? ImageLoader.PlaceholderType.XINWENLIEBIAO : ImageLoader.PlaceholderType.XINWENDATU);
                helper.setText(R.id.title, item.getTitle());
                helper.setText(R.id.time, DateUtils2.getTimeAgo(item.getAddtime(), "yyyy-MM-dd"));

                helper.setGone(R.id.articletype, false);
                // istop above 0 always shows mTips with the first label; otherwise mTips gets the
                // second label but stays invisible unless isrecmd is 1. E.g. istop 0 with isrecmd
                // 1 shows the second label.
                if (item.getIstop() > 0) {
                    helper.setVisible(R.id.mTips, true);
                    helper.setText(R.id.mTips, "置顶");
                } else {
                    helper.setText(R.id.mTips, "推荐");
                    helper.setVisible(R.id.mTips, item.getIsrecmd() == 1);
                }
                helper.addOnClickListener(R.id.mViewOne);
                break;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;

        }
        // Payloads come from notifyItemChanged with a payload; subtracting the header count turns
        // the adapter position into a data index.
        GetGovernNewsList mItem = getItem(position - getHeaderLayoutCount());
        if (mItem == null) {
            return;
        }
        try {
            int type = mItem.getItemType();
            // News rows refresh only the follow toggle, leaving images untouched; other types get
            // a full bind.
            switch (type) {
                case 0:
                case 1:
                    GovernFllowView mState = holder.getView(R.id.mState);
                    mState.setChecked(mItem.getIsorder() == 1);
                    break;
                default:
                    onBindViewHolder(holder, position);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
