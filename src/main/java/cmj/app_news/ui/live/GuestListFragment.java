/*
 * Shows a fixed vertical list of live-stream guests that is handed over through the fragment's
 * arguments. newsIntance stores the guest list in a Bundle under "data". initView builds the list
 * views and the adapter. initData then copies the stored list into that adapter, so initView has
 * to run first. Pull-to-refresh is turned off and load-more is ended at once, because the whole
 * list arrives in a single batch.
 */
package cmj.app_news.ui.live;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.LiveGuestAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetLiveDetailsResult;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class GuestListFragment extends BaseFragment {

    private RefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;

    private LiveGuestAdapter mAdapter;

    public static GuestListFragment newsIntance(ArrayList<GetLiveDetailsResult.GuestBean> data) {
        GuestListFragment fragment = new GuestListFragment();
        // A null or empty list leaves the arguments unset, so initData adds nothing and the list
        // stays empty.
        if (data != null && !data.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("data", data);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().containsKey("data")) {
            mAdapter.addData(getArguments().getParcelableArrayList("data"));
        }
    }

    @Override
    public void initView() {
        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDisableRefresh(true);

        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new LiveGuestAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The false argument ends load-more at once, so no further page is ever requested.
        mAdapter.loadMoreEnd(false);

    }
}
