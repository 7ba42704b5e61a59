/*
 * Hosts two paged follow-list tabs, type 0 and type 1, built from the same fragment class for the
 * uid in the launch bundle, and keeps them consistent. When either fragment reports a follow-state
 * change, the activity records it in changeStates and pushes it to both fragments through their
 * onActivityResult with code 4117. Results with that code arriving at the activity are forwarded
 * to both tabs when they carry a non-null govern map. On back, the accumulated changes are
 * returned to the caller under result code 4097.
 */
package cmj.convenience.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetConvenFollowData;
import cmj.baselibrary.weight.TopHeadView;
import cmj.convenience.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import app.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.HashMap;

@RouterAnno(path = "FollowFunList")
public class FollowFunListActivity extends BaseTranslucentActivity {
    private TopHeadView mTopHeadView;
    private SlidingTabLayout mTabLayout;
    private ViewPager2 mViewPager;

    /**
     * Uids whose follow state changed while this screen was open, mapped to their latest data;
     * created lazily on the first change and returned to the caller in onFinish.
     */
    private HashMap<String, GetConvenFollowData> changeStates;

    /**
     * Kept so the listeners and onActivityResult can reach each tab directly; both are assigned
     * inside the list initializer in initData before any listener is attached to them.
     */
    private FollowFunListFragment followListFragment;
    private FollowFunListFragment funListFragment;
    @Override
    public int getLayoutId() {
        return R.layout.conven_activity_follow_fun_list;
    }

    @Override
    public void initData(Bundle bundle) {
        // Without a bundle the fields keep their defaults: title and followUid stay null and
        // fromFuns stays false.
        if (bundle != null) {
            title = ParameterSupport.getString(bundle, "title", "");
            followUid = ParameterSupport.getString(bundle, "followUid", "");
            fromFuns = ParameterSupport.getBoolean(bundle, "fromFuns", false);
        }
        mTopHeadView.setTitle(title);

        // Order matters: index 0 is type 0 and index 1 is type 1, matching the titles list and the
        // tab selected from fromFuns.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(){{
            FollowFunListFragment fragment = FollowFunListFragment.newInstance(followUid, 0);
            followListFragment = fragment;
            add(fragment);
            FollowFunListFragment fragment2 = FollowFunListFragment.newInstance(followUid, 1);
            funListFragment = fragment2;
            add(fragment2);
        }};

        ArrayList<String> titles = new ArrayList<String>(){{
            add("关注");
            add("粉丝");
        }};

        // A follow state change in either tab is forwarded to both lists so they stay in sync
        followListFragment.setOnFollowStateChangeListener(data -> {
            Intent intent = new Intent();
            intent.putExtra("data", SerializableMap.Builder().setTalk(data));
            updateFollowStatesData(data);
            // Both tabs receive the same intent, including the tab that reported the change, so a
            // user listed in both tabs is updated in each.
            followListFragment.onActivityResult(4117, 4117, intent);
            funListFragment.onActivityResult(4117, 4117, intent);
        });

        funListFragment.setOnFollowStateChangeListener(data -> {
            Intent intent = new Intent();
            intent.putExtra("data", SerializableMap.Builder().setTalk(data));
            updateFollowStatesData(data);
            followListFragment.onActivityResult(4117, 4117, intent);
            funListFragment.onActivityResult(4117, 4117, intent);
        });

        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(this, fragments);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager, titles);
        // With only two pages, this limit keeps both fragments created, so a forwarded state
        // change can also reach the tab that is not visible.
        mViewPager.setOffscreenPageLimit(4);
        // fromFuns true selects the second tab (type 1), otherwise the first; the switch is posted
        // to run 200 ms later rather than immediately.
        mViewPager.postDelayed(()->{
            mTabLayout.setCurrentTab(fromFuns ? 1 : 0);
        }, 200);
    }

    /**
     * Toggles an entry: a second change for the same uid removes the first instead of replacing
     * it. Example: change uid A once and A is stored; change A again and A is removed, so A is not
     * in the result.
     */
    private void updateFollowStatesData(GetConvenFollowData data) {
        if (changeStates == null) {
            changeStates = new HashMap<>();
        }
        if (changeStates.containsKey(data.getUid())) {
            changeStates.remove(data.getUid());
        } else {
            changeStates.put(data.getUid(), data);
        }
    }

    @Override
    public void initView() {
        // Top padding equal to the status bar height keeps the content below the status bar on
        // this translucent activity.
        findViewById(R.ViewId.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mTabLayout = findViewById(R.ViewId.mTabLayout);
        mViewPager = findViewById(R.ViewId.mViewPager);
        mTopHeadView = findViewById(R.ViewId.mTopHeadView);
    }

    /**
     * Filled from the launch bundle in initData; followUid is passed to both fragments.
     */
    String followUid;
    boolean fromFuns = false;
    String title;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with both codes equal to 4117 are handled; anything else stops after the
        // base call.
        if (requestCode != 4117 || resultCode != 4117) {
            return;
        }
        try {
            // A null intent or an extra of another type throws and is caught below, leaving both
            // tabs untouched.
            Object governMap = data.hasExtra("data") ? ((SerializableMap) data.getSerializableExtra("data")).getGovernMap() : null;
            if (governMap != null) {
                if (followListFragment != null) {
                    followListFragment.onActivityResult(requestCode, resultCode, data);
                }
                if (funListFragment != null) {
                    funListFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    /**
     * Called on back: the result always uses code 4097, and the "data" extra with the changed-uid
     * map is added only when at least one net change remains.
     */
    public void onFinish() {
        Intent intent = new Intent();
        if (changeStates != null && !changeStates.isEmpty()) {
            intent.putExtra("data", SerializableMap.Builder().setTalkMap(changeStates));
        }
        setResult(4097, intent);
        finish();
    }
}
