/*
 * Shows a vertical list of city names that cannot be pulled to refresh, and reports taps through a
 * CityProvinceClickListener. newsInstance stores the list in the arguments under "data". initData
 * reads "data" from the bundle it is given and builds the adapter only when that bundle is
 * non-null. initView has to run first, because the adapter binds to the RecyclerView that initView
 * finds. Each tap first notifies the listener with the row position and then moves the red
 * highlight to that row. addData swaps the list at run time, which also clears the highlight.
 */
package cmj.baselibrary.dialog.address;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import callback.CityProvinceClickListener;

public class CitysFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    /**
     * Current list, replaced by addData and by the bundle read in initData.
     */
    private ArrayList<String> mCitys;
    private CityProvinceClickListener listener;
    private SelectAddressAdapter<String> mAdapter;

    public static CitysFragment newsInstance(ArrayList<String> data) {
        CitysFragment citysFragment = new CitysFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("data", data);
        citysFragment.setArguments(bundle);
        return citysFragment;
    }

    /**
     * Before the adapter exists the list is only kept in the field. After that, setNewData also
     * clears the highlighted row.
     */
    public void addData(ArrayList<String> citys){
        mCitys = citys;
        if (mAdapter != null) {
            mAdapter.setNewData(mCitys);
        }
    }

    @Override
    public void initView() {
        ((RefreshLayout) contentView.findViewById(R.id.mRefreshLayout)).setDisableRefresh(true);
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCitys = savedInstanceState.getStringArrayList("data");
            mAdapter = new SelectAddressAdapter<>();
            mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            mAdapter.bindToRecyclerView(mRecyclerView);
            mAdapter.setNewData(mCitys);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (listener != null) {
                    // The position is a row index in the current list, which the dialog uses to
                    // index the chosen province's city list.
                    listener.onCityClick(position);
                }
                mAdapter.setSelectPosition(position);
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }


    public void setListener(CityProvinceClickListener selectListener) {
        this.listener = selectListener;
    }
}
