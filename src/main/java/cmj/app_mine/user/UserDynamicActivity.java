/*
 * Shows the signed-in user's profile page: a collapsing header with the avatar and nickname from
 * the cached member message, plus a bio, a background image and follow, fans and likes counters
 * loaded from the square user-detail API. Below the header, two tabs (comments and M square) are
 * paged in a ViewPager2. initData writes into views that initView looks up, such as mImageView,
 * mCollapsingToolbarLayout, mViewPager2 and mTabLayout. Editing the profile opens another screen
 * with REQUEST_CODE. A USER_CHANGE reply refreshes the header and is passed back as this
 * activity's result on leaving, while a USER_EXIT reply is passed back at once.
 */
package cmj.app_mine.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cmj.app_mine.R;
import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetSquaerUserDetail;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import app.util.AppUsageHelper;
import app.util.StatusBarCompat;
import app.util.MiuiUtils;
import util.ImageLoader;

import java.util.ArrayList;

/**
 * 用户动态
 */
@RouterAnno(
        path = "userdynamic",
        desc = "用户动态"
)
public class UserDynamicActivity extends BaseTranslucentActivity {
    /**
     * Request code for the profile-edit screen; onActivityResult acts only on replies to this
     * code.
     */
    private static final int REQUEST_CODE = 255;
    /**
     * 用户资料发生了变化
     */
    public final static int USER_CHANGE = 256;
    /**
     * When received from the edit screen, this code is forwarded unchanged as this activity's
     * result just before it finishes.
     */
    public final static  int USER_EXIT = 257;

    private ViewPager2 mViewPager2;
    private SlidingTabLayout mTabLayout;

    /**
     * Counter numbers and their labels are made visible only by the detail callback, and only when
     * the reply has a non-empty value for them.
     */
    private TextView mFunNum, mFollowNum, mSupNum;
    private TextView mFollowTips, mFunTips, mSupTips;
    /**
     * 用户资料是否发生了变化
     */
    private boolean isUserChange = false;

    private ImageView mImageView, mBackIB;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    /**
     * True once the app bar has reached full collapse. It keeps the back icon from being set again
     * on every offset past that point and is cleared at offset 0.
     */
    private boolean isExpended = false;
    private AppBarLayout appBarLayout;


    /**
     * These static accessors return the given instance's counter views; the detail callback in
     * initData reaches the fields through them.
     */
    public static TextView getFollowNum(UserDynamicActivity activity) {
        return activity.mFollowNum;
    }

    public static TextView getFollowTips(UserDynamicActivity activity) {
        return activity.mFollowTips;
    }

    public static TextView getFunNum(UserDynamicActivity activity) {
        return activity.mFunNum;
    }

    public static TextView getFunTips(UserDynamicActivity activity) {
        return activity.mFunTips;
    }

    public static TextView getSupNum(UserDynamicActivity activity) {
        return activity.mSupNum;
    }

    public static TextView getSupTips(UserDynamicActivity activity) {
        return activity.mSupTips;
    }

    /**
     * Besides returning the layout id, this adjusts the window as a side effect. The first content
     * child gets fitsSystemWindows only if one already exists, since getChildAt(0) is null before
     * any content view is added.
     */
    @Override
    public int getLayoutId() {
        // Outside MIUI, the translucent status and navigation flags are cleared, the layout may
        // extend under a hidden navigation bar, and the status bar colour is set to fully
        // transparent.
        if (!MiuiUtils.isMiui()) {
            final Window window = getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        //处理Fit系统属性
        ViewGroup contentView = findViewById(android.R.id.content);
        if (contentView.getChildAt(0) != null) {
            contentView.getChildAt(0).setFitsSystemWindows(true);
        }
        return R.layout.mine_activity_user_dynamic;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(final Bundle savedInstanceState) {
        // The avatar and nickname come from the member message cached in BaseApplication, not from
        // the API reply further down.
        GetMemberMessageResult userMessage = BaseApplication.getInstance().getMemberMessage();
        ImageLoader.loadWithPlaceholderTransform(this, userMessage.getHeadimg(), mImageView,
                ImageLoader.PlaceholderType.USER_HEAD);
        mCollapsingToolbarLayout.setTitle(userMessage.getLocke());
        // Tab titles and fragments are paired by index. Tab 0 is the comment list
        // (UserDynamicFragment of type 1), and tab 1 is the fragment the router returns for
        // TALK_LIST_FRAGMENT.
        ArrayList<String> data = new ArrayList<String>() {
            {
                add("评论");
                add("M广场");
            }
        };
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>() {
            {
                add(UserDynamicFragment.newsInstance(1));
                add(Router.with("TALK_LIST_FRAGMENT").navigate());
            }
        };
        CommonViewPagerAdapter mViewPagerAdapter = new CommonViewPagerAdapter(this, fragmentList);
        mViewPager2.setAdapter(mViewPagerAdapter);
        mTabLayout.setViewPager(mViewPager2, data);

        // The request body is a JSON object built by string concatenation with the id unquoted;
        // for example, login user id 42 gives {"lookuserid":42}.
        ApiClient.getApiClientInstance().getSquareUserDetail("{\"lookuserid\":" + BaseApplication.getInstance().getLoginUserId() + "}", new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetSquaerUserDetail>() {
            @Override
            public void onProcessResult(ArrayList<GetSquaerUserDetail> data) {
                // Only the first record of the reply is used, and a null first record leaves the
                // page unchanged.
                GetSquaerUserDetail item = data.get(0);
                if (item == null) {
                    return;
                }

                ((TextView) findViewById(R.id.mNotes)).setText(TextUtils.isEmpty(item.getIntro()) ? "暂无简介" : item.getIntro());//签名
                ImageLoader.loadArgbImage(UserDynamicActivity.this, item.getBgimg(), (ImageView) findViewById(R.id.mImageViewBg));//背景图

                // Each counter and its label are shown only when the reply holds a non-empty
                // string. Otherwise both keep whatever visibility they already had.
                if (!TextUtils.isEmpty(item.getFollownum())) { //关注
                    getFollowNum(UserDynamicActivity.this).setText(item.getFollownum());
                    getFollowNum(UserDynamicActivity.this).setVisibility(View.VISIBLE);
                    getFollowTips(UserDynamicActivity.this).setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(item.getFunsnum())) { //粉丝
                    getFunNum(UserDynamicActivity.this).setText(item.getFunsnum());
                    getFunNum(UserDynamicActivity.this).setVisibility(View.VISIBLE);
                    getFunTips(UserDynamicActivity.this).setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(item.getSupportnum())) { //点赞
                    getSupNum(UserDynamicActivity.this).setText(item.getSupportnum());
                    getSupNum(UserDynamicActivity.this).setVisibility(View.VISIBLE);
                    getSupTips(UserDynamicActivity.this).setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    public void initView() {
        final Toolbar mSupportToolbar = findViewById(R.id.toolbar);
        // The toolbar height becomes base_dp_50 plus the status bar height, and its top padding
        // equals the status bar height. This keeps the 50dp content area below the status bar
        // while the bar draws behind it.
        mSupportToolbar.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.base_dp_50) + StatusBarCompat.getStatusBarHeight(this));
        mSupportToolbar.invalidate();
        mSupportToolbar.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        mCollapsingToolbarLayout = findViewById(R.id.mCollapsingToolbarLayout);

        mBackIB = findViewById(R.id.mBackIB);
        mImageView = findViewById(R.id.mImageView);

        appBarLayout = findViewById(R.id.appbar);
        // Offset 0 means fully expanded, so the shadowed back icon is shown. When the offset's
        // magnitude reaches the total scroll range, the bar is fully collapsed and the plain icon
        // is set once. Offsets in between change nothing.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            if (i == 0) {
                isExpended = false;
                mBackIB.setImageResource(R.drawable.fanhui_w_shadow);
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                if (!isExpended) {
                    isExpended = true;
                    mBackIB.setImageResource(R.drawable.fanhui);
                }
            }
        });

        // The back button behaves like onBackPressed: USER_CHANGE is reported as the result only
        // if a profile edit came back during this visit.
        mBackIB.setOnClickListener(v -> {
            if (isUserChange) {
                setResult(UserDynamicActivity.USER_CHANGE);
            }
            finish();
        });
        findViewById(R.id.go_edit_user).setOnClickListener(v -> {
            //编辑个人资料

            if (AppUsageHelper.checkLogin(this)) {
                Router.with(this)
                        .host("mine").path("usermessage")
                        .requestCode(REQUEST_CODE)
                        .forward();

            }
        });


        mFunNum = findViewById(R.id.mFunNum);
        mFollowNum = findViewById(R.id.mFollowNum);
        mSupNum = findViewById(R.id.mSupNum);

        mFollowTips = findViewById(R.id.mFollowTips);
        mFunTips = findViewById(R.id.mFunTips);
        mSupTips = findViewById(R.id.mSupTips);
        // The fans list and the follow list open the same route with the same title and user id;
        // only fromFuns=true marks the fans list.
        mFunNum.setOnClickListener(v ->
                Router.with(this)
                        .host("convenience").path("FollowFunList")
                        .putString("title", BaseApplication.getInstance().getMemberMessage().getLocke())
                        .putString("followUid", BaseApplication.getInstance().getLoginUserId())
                        .putBoolean("fromFuns", true)
                        .forward()
        );
        mFollowNum.setOnClickListener(v -> Router.with(this)
                .host("convenience").path("FollowFunList")
                .putString("title", BaseApplication.getInstance().getMemberMessage().getLocke())
                .putString("followUid", BaseApplication.getInstance().getLoginUserId())
                .forward());

        // Taps on the labels are forwarded to their numbers, so both open the same list.
        mFunTips.setOnClickListener(v -> mFunNum.performClick());
        mFollowTips.setOnClickListener(v -> mFollowNum.performClick());

        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager2 = findViewById(R.id.mViewPager);
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the super call, replies to any other request code are ignored here.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == UserDynamicActivity.USER_CHANGE) {
                // The header is reloaded from the cached member message, and the flag makes a
                // later back press report USER_CHANGE.
                isUserChange = true;
                GetMemberMessageResult userMessage = BaseApplication.getInstance().getMemberMessage();
                mCollapsingToolbarLayout.setTitle(userMessage.getLocke());
                ImageLoader.loadWithPlaceholderTransform(this, userMessage.getHeadimg(), mImageView,
                        ImageLoader.PlaceholderType.USER_HEAD);
            } else if (resultCode == UserDynamicActivity.USER_EXIT) {
                //返回个人中心并退出登录
                setResult(UserDynamicActivity.USER_EXIT);
                finish();
            }
        }
    }

    /**
     * A plain back press also reports USER_CHANGE when an edit happened; otherwise the default
     * back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (isUserChange) {
            //返回个人中心,修改个人资料
            setResult(UserDynamicActivity.USER_CHANGE);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
