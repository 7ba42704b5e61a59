/*
 * Bottom-anchored dialog for picking a province and then one of its cities, from a
 * GetProvinceCitys list passed in the arguments. A ViewPager2 holds a province page and a city
 * page, and this dialog is the click listener for both. A province tap records its index, relabels
 * the first tab and moves to the city page, where the page-change callback refills the list from
 * that province. A city tap records its index and puts the city's name on the second tab. The
 * confirm button turns both indices back into names and passes them to the
 * OnAddressSelectListener, or shows a toast if either is missing.
 */
package cmj.baselibrary.dialog.address;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cmj.baselibrary.R;
import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseDialogFragment;
import cmj.baselibrary.data.result.GetProvinceCitys;

import app.util.ToastUtils;

import callback.CityProvinceClickListener;

import java.util.ArrayList;

public class SelectAddressDialog extends BaseDialogFragment implements CityProvinceClickListener {
    private TextView mSure;
    private ViewPager2 mViewPager;
    private RadioGroup mRadioGroup;
    private OnAddressSelectListener listener;
    private ArrayList<GetProvinceCitys> areasData;
    private ProvincesFragment mProvinceFragment;
    private CitysFragment mCityFragment;
    private CommonViewPagerAdapter mAdapter;
    private RadioButton mRB0, mRB1;
    /**
     * Indices into areasData and into the chosen province's city list; -1 means nothing has been
     * picked yet.
     */
    private int selectPositionProvince = -1;
    private int selectPositionCity = -1;

    public static SelectAddressDialog newsIntance(ArrayList<GetProvinceCitys> areasData) {
        SelectAddressDialog dialog = new SelectAddressDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", areasData);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // This is done before the view is returned, because a window feature has to be requested
        // before the window's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Only the animation style is changed here; size and position are set in onStart.
            params.windowAnimations = R.style.base_ShareDialogAnim;
        }
        return inflater.inflate(R.layout.base_dialog_select_address_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The transparent background removes the default dialog frame, so the layout's own
        // background is what shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchored to the bottom edge, spanning the full width, with a height that fits the
        // content.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        areasData = getArguments().getParcelableArrayList("data");
        // A missing or empty list closes the dialog at once, since the city page below is seeded
        // from the first entry.
        if (areasData == null || areasData.isEmpty()) {
            ToastUtils.showShortText("信息有误，请退出重试！");
            dismiss();
            return;
        }
        mViewPager = view.findViewById(R.id.mContent);
        mRB0 = view.findViewById(R.id.mRB0);
        mRB1 = view.findViewById(R.id.mRB1);
        mSure = view.findViewById(R.id.mSure);
        // The dialog closes on every tap except after the missing-selection toasts, including when
        // no listener is set.
        mSure.setOnClickListener(v -> {
            if (listener != null) {
                if (selectPositionProvince == -1) {
                    ToastUtils.showShortText("请选择省份/直辖市");
                    return;
                } else if (selectPositionCity == -1) {
                    ToastUtils.showShortText("请选择城市");
                    return;
                } else {
                    // For example, province 2 and city 3 give areasData.get(2).getName() and the
                    // fourth entry of that province's city list.
                    String province = areasData.get(selectPositionProvince).getName();
                    String city = areasData.get(selectPositionProvince).getCitylist().get(selectPositionCity);
                    listener.onAddressSelected(province, city);
                }
            }
            dismiss();
        });
        mRadioGroup = view.findViewById(R.id.mRadioGroup);
        mRB0.setOnClickListener(v -> mViewPager.setCurrentItem(0));
        mRB1.setOnClickListener(v -> mViewPager.setCurrentItem(1));
        mProvinceFragment = ProvincesFragment.newsInstance(areasData);
        mProvinceFragment.setListener(this);
        // Seeded with the first province's cities so the page has content before any pick. This
        // list is replaced once a province is chosen and page 1 is shown.
        mCityFragment = CitysFragment.newsInstance(areasData.get(0).getCitylist());
        mCityFragment.setListener(this);
        mAdapter = new CommonViewPagerAdapter(getActivity(), new ArrayList<Fragment>() {
            {
                add(mProvinceFragment);
                add(mCityFragment);
            }
        });
        mViewPager.setAdapter(mAdapter);
        // Each time page 1 is shown after a province is picked, the city page's list is replaced
        // with the selected province's cities.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1 && selectPositionProvince != -1) {
                    // Show the cities of the currently selected province
                    mCityFragment.addData(areasData.get(selectPositionProvince).getCitylist());
                }
            }
        });

    }

    @Override
    public void onProvinceClick(int position) {
        String select = areasData.get(position).getName();
        // Comparing with the tab label skips the relabel when the tapped province's name is
        // already on the first tab.
        if (!mRB0.getText().toString().equals(select)) {
            this.selectPositionProvince = position;
            mRB0.setText(select);
            mRB1.setText("选择城市");
            mRB1.setEnabled(true);
        }
        // The city index is cleared on every province tap, even a repeated one, so confirm asks
        // for a city again.
        selectPositionCity = -1;
        mRadioGroup.check(R.id.mRB1);
        // Moving from page 0 to page 1 fires onPageSelected, which loads this province's cities
        // into the city page.
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onCityClick(int position) {
        // A city tapped before any province is picked (the page reached by a swipe) is ignored.
        if (selectPositionProvince == -1) {
            return;
        }
        // The position comes from the city page's list, which the page-change callback keeps in
        // step with this province's city list.
        selectPositionCity = position;
        String cityName = areasData.get(selectPositionProvince).getCitylist().get(position);
        mRB1.setText(cityName);
    }

    public interface OnAddressSelectListener {
        void onAddressSelected(String province, String city);
    }

    /**
     * Without a listener, the confirm button just closes the dialog without checking the picks.
     */
    public void setOnSureClickListener(OnAddressSelectListener listener) {
        this.listener = listener;
    }
}
