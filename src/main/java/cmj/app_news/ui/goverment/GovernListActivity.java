/*
 * Hosts four list fragments in a ViewPager2 with sliding tabs and keeps their subscription states
 * in step. When any fragment reports a changed agency, the activity records it in changeStates and
 * replays it to fragments as a 4097/4097 result carrying a SerializableMap. Results that come back
 * to the activity with the same codes are forwarded to all four fragments. On back, onFinish
 * returns the accumulated changes to the caller. initData uses mViewPager and mTabLayout, which
 * only initView assigns, so it relies on initView having run first.
 */
package cmj.app_news.ui.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.agency.contract.GovernPlaceholderContract;
import app.govern.EmptyPresenter;
import app.util.StatusBarCompat;

import cmj.app_news.R;
import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetGovernList;

import com.flyco.tablayout.SlidingTabLayout;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 政府机构列表
 */
@RouterAnno(path = "GovernListActivity", desc = "机构列表")
public class GovernListActivity extends BaseTranslucentActivity implements GovernPlaceholderContract.GovernPlaceholderView {

    /**
     * These static accessors return the fragments created in initData and return null before then;
     * the tab list built in initData reads the fragments through them.
     */
    public static UserFllowListFragment getUserFllowListFragment(GovernListActivity activity) {
        return activity.mFllowListFragment;
    }

    public static GovernListFragment getGovernFragment(GovernListActivity activity) {
        return activity.mGovernFragment;
    }

    public static MediaListFragment getMediaListFragment(GovernListActivity activity) {
        return activity.mMediaListFragment;
    }

    public static WatcherListFragment getWatcherFragment(GovernListActivity activity) {
        return activity.mWatcherFragment;
    }

    private SlidingTabLayout mTabLayout;
    private ViewPager2 mViewPager;
    private WatcherListFragment mWatcherFragment;
    private GovernListFragment mGovernFragment;
    private MediaListFragment mMediaListFragment;
    private UserFllowListFragment mFllowListFragment;

    /**
     * Keyed by agency id. A second report for an id already present removes the entry instead of
     * replacing it, so two reports for agency 7 leave nothing for 7 in the result.
     */
    private HashMap<Integer, GetGovernList> changeStates;

    /**
     * Creates the map lazily, so changeStates stays null until the first report; onFinish checks
     * for that.
     */
    private void updateGovernStatesData(GetGovernList govern) {
        if (changeStates == null) {
            changeStates = new HashMap<>();
        }
        if (changeStates.containsKey(govern.getAgencyid())) {
            changeStates.remove(govern.getAgencyid());
        } else {
            changeStates.put(govern.getAgencyid(), govern);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_govern_list;
    }

    /**
     * Tab to show once the pager is set up; read from the saved state under "index", defaulting to
     * 0 (the first tab).
     */
    int index = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        index = ParameterSupport.getInt(savedInstanceState, "index", 0);

        mWatcherFragment = new WatcherListFragment();
        mGovernFragment = new GovernListFragment();
        mMediaListFragment = new MediaListFragment();
        mFllowListFragment = new UserFllowListFragment();

        // The change is replayed to the fragment that reported it and to the follow tab, so both
        // lists show the new state.
        mWatcherFragment.setOnGovernStateChangeListener(govern -> {
            Intent intent = new Intent();
            intent.putExtra("data", SerializableMap.Builder().setGovern(govern));
            updateGovernStatesData(govern);
            mWatcherFragment.onActivityResult(4097, 4097, intent);
            mFllowListFragment.onActivityResult(4097, 4097, intent);
        });

        mGovernFragment.setOnGovernStateChangeListener(govern -> {
            Intent intent = new Intent();
            intent.putExtra("data", SerializableMap.Builder().setGovern(govern));
            updateGovernStatesData(govern);
            mGovernFragment.onActivityResult(4097, 4097, intent);
            mFllowListFragment.onActivityResult(4097, 4097, intent);
        });

        mMediaListFragment.setOnGovernStateChangeListener(govern -> {
            Intent intent = new Intent();
            intent.putExtra("data", SerializableMap.Builder().setGovern(govern));
            updateGovernStatesData(govern);
            mMediaListFragment.onActivityResult(4097, 4097, intent);
            mFllowListFragment.onActivityResult(4097, 4097, intent);
        });
        // A change made on the follow tab may concern an agency listed on any tab, so it is
        // replayed to all four fragments.
        mFllowListFragment.setOnGovernStateChangeListener(govern -> {
            Intent intent = new Intent();
            intent.putExtra("data", SerializableMap.Builder().setGovern(govern));
            updateGovernStatesData(govern);
            mWatcherFragment.onActivityResult(4097, 4097, intent);
            mGovernFragment.onActivityResult(4097, 4097, intent);
            mMediaListFragment.onActivityResult(4097, 4097, intent);
            mFllowListFragment.onActivityResult(4097, 4097, intent);
        });

        // The order of this list gives the page positions 0 to 3 and must match the order of
        // titles below.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>() {{
            add(getWatcherFragment(GovernListActivity.this));
            add(getGovernFragment(GovernListActivity.this));
            add(getMediaListFragment(GovernListActivity.this));
            add(getUserFllowListFragment(GovernListActivity.this));
        }};

        ArrayList<String> titles = new ArrayList<String>() {{
            add("观客");
            add("政务");
            add("媒体");
            add("关注");
        }};

        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(this, fragments);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager, titles);
        // Selecting the tab is delayed by 200 ms so that it runs after the pager and tab layout
        // have been wired up.
        mViewPager.postDelayed(() -> mTabLayout.setCurrentTab(index), 200);
        // Keeps all four pages alive. A replayed change only updates a fragment whose adapter
        // already exists, so a page that was never created would miss it.
        mViewPager.setOffscreenPageLimit(4);
        // The presenter is not kept here; setPresenter only asks it to refresh.
        new EmptyPresenter(this);
    }

    @Override
    public void initView() {
        // Pads the content by the status bar height so it is not drawn underneath the status bar.
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager = findViewById(R.id.mViewPager);

        // Logged-out users go to login. Otherwise the screen depends on the channel id, and any
        // value other than "0", "3" or "2" is treated as approved.
        findViewById(R.id.mAddGovern).setOnClickListener(v -> {
            if (!BaseApplication.getInstance().isLoggedIn()) {
                Router.with(GovernListActivity.this).host("mine").path("login").forward();
            } else {

                if (BaseApplication.getInstance().getChannelId().equals("0")) {
                    //人工审核通道未提交资料
                    Router.with(GovernListActivity.this).host("news").path("ZghApplyTypeVC").requestCode(4097).forward();
                } else if (BaseApplication.getInstance().getChannelId().equals("3")) {
                    //人工审核通道审核不通过
                    Router.with(GovernListActivity.this).host("mine").path("AuditNotPassHintActivity").requestCode(4097).forward();
                } else if (BaseApplication.getInstance().getChannelId().equals("2")) {
                    //人工审核审核中
                    Router.with(GovernListActivity.this).host("mine").path("AuditHintActivity").requestCode(4097).forward();

                } else {
                    //人工审核通道审核通过
                    Router.with(GovernListActivity.this).host("mine").path("AuditPassHintActivity").requestCode(4097).forward();
                }
            }
        });

        // Opens search with where=6 and request code 4097, so its result arrives in
        // onActivityResult below.
        findViewById(R.id.mGovernSearch).setOnClickListener(v -> Router.with(this).host("news").path("allsearch").putInt("where", 6).requestCode(4097).forward());

        findViewById(R.id.mBackIB).setOnClickListener(v -> onBackPressed());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other codes are only passed to super. An exception raised while reading the
        // extras is caught and printed, so nothing is forwarded.
        if (requestCode == 4097 && resultCode == 4097) {
            try {
                HashMap<Integer, GetGovernList> governs = null;
                if (data.hasExtra("data")) {
                    SerializableMap map = (SerializableMap) data.getSerializableExtra("data");

                    governs = map.getGovernMap();
                }

                // Forwarded changes are not added to changeStates, so onFinish does not report
                // them back.
                if (governs != null) {
                    if (mWatcherFragment != null)
                        mWatcherFragment.onActivityResult(requestCode, resultCode, data);
                    if (mGovernFragment != null)
                        mGovernFragment.onActivityResult(requestCode, resultCode, data);
                    if (mMediaListFragment != null)
                        mMediaListFragment.onActivityResult(requestCode, resultCode, data);
                    if (mFllowListFragment != null)
                        mFllowListFragment.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View getStatueLayout(int pageIndex) {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Reports the result with goUserFllowNews set to false before the default back handling
        // runs.
        onFinish(false);
        super.onBackPressed();
    }

    /**
     * Always sets result code 4097 and the goUserFllowNews flag. The "data" extra is added only
     * when at least one change is still recorded.
     */
    public void onFinish(boolean goUserFllowNews) {
        Intent intent = new Intent();
        if (changeStates != null && !changeStates.isEmpty()) {
            intent.putExtra("data",
                    SerializableMap.Builder().setGovernMap(changeStates));
        }
        intent.putExtra("goUserFllowNews", goUserFllowNews);
        setResult(4097, intent);
        finish();
    }

    /**
     * Does nothing if it is called before initView has assigned the pager.
     */
    public void selectTab(int pos) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(pos);
        }
    }


    @Override
    public void setPresenter(GovernPlaceholderContract.GovernPlaceholderPresenter presenter) {
        presenter.onRefresh();
    }
}
