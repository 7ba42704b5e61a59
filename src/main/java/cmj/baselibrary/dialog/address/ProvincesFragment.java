/*
 * Shows a vertical list of GetProvinceCitys entries, labelled by name, that cannot be pulled to
 * refresh, and reports taps through a CityProvinceClickListener. newsInstance puts the list into
 * the arguments as a Parcelable list under "data". initData reads that key from the bundle it is
 * given and builds the adapter only when that bundle is non-null. initView has to run first,
 * because initData binds the adapter to the RecyclerView that initView finds. This class offers no
 * way to replace the rows once initData has run.
 */
package cmj.baselibrary.dialog.address;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetProvinceCitys;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import callback.CityProvinceClickListener;

public class ProvincesFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private ArrayList<GetProvinceCitys> mProvinces;
    private CityProvinceClickListener listener;
    private SelectAddressAdapter<GetProvinceCitys> mAdapter;

    public static ProvincesFragment newsInstance(ArrayList<GetProvinceCitys> data) {
        ProvincesFragment countriesFragment = new ProvincesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", data);
        countriesFragment.setArguments(bundle);
        return countriesFragment;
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
            mProvinces = savedInstanceState.getParcelableArrayList("data");
            mAdapter = new SelectAddressAdapter<>();
            mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            mAdapter.bindToRecyclerView(mRecyclerView);
            mAdapter.setNewData(mProvinces);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (listener != null) {
                    // The position indexes the same list the dialog holds, so the dialog can look
                    // up the province by it.
                    listener.onProvinceClick(position);
                }
                // The highlight moves after the listener has run, so the row stays marked even
                // though the listener switches to the city page.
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
