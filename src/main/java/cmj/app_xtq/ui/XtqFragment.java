/*
 * A paged list of asks that opens the detail screen on a tap, with no pull-to-refresh. The
 * isAnswer flag comes from the fragment arguments and builds the presenter. Load-more raises page
 * and calls loadPage, and updateView then reads getAskList, replacing the items on page 1 and
 * appending them afterwards.
 */
package cmj.app_xtq.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_xtq.R;
import cmj.app_xtq.data.response.GetAskListResult;
import cmj.app_xtq.ui.adapter.AskListAdapter;
import cmj.baselibrary.common.BaseFragment;

import com.xiaojinzi.component.impl.Router;

import java.util.List;

import contract.AskListContract;
import app.xtq.presenter.AskListPresenter;

public class XtqFragment extends BaseFragment implements AskListContract.View2 {
    private RecyclerView mRecyclerView;
    private AskListAdapter mAdapter;
    private AskListContract.Presenter mPresenter;
    /**
     * Stores isAnswer under "data", the key initData reads back.
     */
    public static XtqFragment newsIntance(boolean isAnswer){
        XtqFragment fragment=new XtqFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("data", isAnswer);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View getStatueLayout(int value) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xtq_fragment_home;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // requireArguments throws when the fragment was made without arguments, so instances
        // should come from newsIntance.
        Bundle bundle = requireArguments();
        boolean isAnswer = bundle.getBoolean("data");
        new AskListPresenter(this,isAnswer);
    }
    /**
     * Page last requested; it only goes up, since this list has no refresh.
     */
    private int page = 1;
    @Override
    public void initView() {
        mRecyclerView= contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL,false));
        mAdapter=new AskListAdapter();
        mAdapter.openLoadAnimation();
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetAskListResult getAskListResult=mAdapter.getItem(position);
            if (null!=getAskListResult){
                Router.with(mActivity)
                        .host("xtq")
                        .path("xtq_ask_details")
                        .putString("tid", getAskListResult.getTid())
                        .forward();
            }
        });
        // Pre-increment requests the next page, for example 2 after the first load.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadPage(++page),mRecyclerView);
    }

    @Override
    public void setPresenter(AskListContract.Presenter presenter) {
        mPresenter=presenter;
        mPresenter.onStart();
    }

    @Override
    public void updateView() {
        List<GetAskListResult> getAskListResults=mPresenter.getAskList();
        int size=getAskListResults!=null?getAskListResults.size():0;
        mAdapter.loadMoreComplete();
        if (page == 1) {
            // The first page also switches the base fragment to its content layout.
            showSuccessLayout();
            mAdapter.setNewData(getAskListResults);
        }else {
            if (size>0){
                mAdapter.addData(getAskListResults);
            }
        }
        // Fewer than 20 items ends paging and keeps the end footer; exactly 20 leaves it open.
        if (size < 20) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
