/*
 * Shows one page of an agency's news list, optionally limited to a category id. The list is loaded
 * through a GovernNewsPresenter and extended by load-more requests. The index field tracks the
 * current page, and updateRecyclerView either replaces or appends data depending on that page. A
 * tapped item opens a news detail with request code 4097, the same code the hosting detail
 * activity checks in onActivityResult.
 */
package cmj.app_news.ui.goverment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agency.contract.GovernItemNewsContract;
import app.govern.GovernNewsPresenter;

import cmj.app_news.R;
import cmj.app_news.ui.goverment.adapter.GovernDetailsNewsListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetGovernItemNewsList;

import com.xiaojinzi.component.impl.Router;

import java.util.List;

public class GovernDetailsNewsListFragment extends BaseFragment implements GovernItemNewsContract.GovernItemNewsView {
    /**
     * The page number of the most recent request; 1 means the first page.
     */
    private int index = 1;
    private GovernDetailsNewsListAdapter mAdapter;
    private GovernItemNewsContract.GovernItemNewsPresenter mPresenter;

    /**
     * Stores the ids under "aid" and "cid"; a cid of -1 means no category filter.
     */
    public static GovernDetailsNewsListFragment newIntance(int agencyId, int cid) {
        GovernDetailsNewsListFragment fragment = new GovernDetailsNewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("aid", agencyId);
        bundle.putInt("cid", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_govern_news;
    }

    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A presenter is created only when the bundle is non-null; otherwise mPresenter stays
        // unset. Missing ids default to -1.
        if (savedInstanceState != null) {
            int cid = savedInstanceState.getInt("cid", -1);
            int agencyid = savedInstanceState.getInt("aid", -1);
            new GovernNewsPresenter(this, agencyid, cid);
        }
    }


    @Override
    public void initView() {


        RecyclerView mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mAdapter = new GovernDetailsNewsListAdapter(null);
        mAdapter.openLoadAnimation(1);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((baseQuickAdapter, view1, i) -> {
            GetGovernItemNewsList item = (GetGovernItemNewsList) baseQuickAdapter.getItem(i);
            if (item != null) {
                // Records the opened news id on the application instance before routing to the
                // detail screen.
                BaseApplication.getInstance().setOpenedNewsId(item.getNewsid() + "");
                Router.with(mActivity)
                        .host("news")
                        .path("govern_news_details")
                        .putString("newsid", String.valueOf(item.getNewsid()))
                        .requestCode(4097)
                        .forward();
            }
        });
        mAdapter.setOnLoadMoreListener(() -> {
            // Increments index before the request, so successive loads ask for pages 2, 3 and so
            // on.
            mPresenter.loadItemNews(++index);
        }, mRecyclerView);
    }

    @Override
    public void updateRecyclerView() {
        List<GetGovernItemNewsList> data = mPresenter.getData();
        int size = data != null ? data.size() : 0;
        // Page 1 replaces the list. Later pages are appended only when they contain data.
        if (index == 1) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // A page with fewer than 10 items ends paging; for example, 7 items calls loadMoreEnd. A
        // full page of 10 allows another load.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }


    /**
     * Stores the presenter before onRefresh, so updateRecyclerView can read its data.
     */
    @Override
    public void setPresenter(GovernItemNewsContract.GovernItemNewsPresenter presenter) {
        this.mPresenter = presenter;
        presenter.onRefresh();
    }
}
