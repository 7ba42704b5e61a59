/*
 * A screen with three tabs, each holding an ActiviteListFragment created with index 6, 5 or 4 and
 * titled 投票, 调查 and 报名 in that order. initData builds the pager and the tabs from views that
 * initView must already have looked up. Pressing search in the text box sends the query to
 * whichever tab's fragment is currently shown.
 */
package cmj.convenience.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.convenience.R;

import com.flyco.tablayout.SlidingTabLayout;

import app.util.InputHelper;
import app.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.Objects;

public class AddActiviteActivity extends BaseTranslucentActivity {

    private AppCompatEditText mSearchET;

    private SlidingTabLayout tabLayout;
    private ViewPager2 mViewPager;

    private CommonViewPagerAdapter mViewPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.convenience_activity_add_activite;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The fragment order must match titleList below, because the tabs are labelled by
        // position.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(){{
            add(ActiviteListFragment.newInstance(6));
            add(ActiviteListFragment.newInstance(5));
            add(ActiviteListFragment.newInstance(4));
        }};
        ArrayList<String> titleList = new ArrayList<String>() {{
            add("投票");
            add("调查");
            add("报名");
        }};
        mViewPagerAdapter=new CommonViewPagerAdapter(this, fragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        tabLayout.setViewPager(mViewPager, titleList);
        // With three pages, a limit of 2 keeps every page alive, so switching tabs does not
        // recreate a list.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void initView() {
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mViewPager = findViewById(R.id.mViewPager);
        tabLayout=findViewById(R.id.mTabLayout);
        mSearchET = findViewById(R.id.mSearchET);
        mSearchET.setOnEditorActionListener((v, actionId, event) -> {
            // IME actions can arrive with a null event, so the Enter-key check guards against null
            // first.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                InputHelper.hideKeyboard(v);
                // The adapter is null until initData runs. The cast assumes every page is an
                // ActiviteListFragment.
                if (mViewPagerAdapter != null) {
                    ((ActiviteListFragment) mViewPagerAdapter.getItem(mViewPager.getCurrentItem())).setSearchValue(Objects.requireNonNull(mSearchET.getText()).toString());
                }
            }
            // Returning true consumes every editor action, not only the search action.
            return true;
        });
    }
}
