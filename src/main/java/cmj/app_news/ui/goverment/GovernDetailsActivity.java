/*
 * Shows one agency's detail page: a collapsing header with icon, name, description, notes, content
 * count, score and a follow toggle, with a paged list of news fragments beneath it. initData
 * constructs a GovernDetailsPresenter for the current agency id. setPresenter stores that
 * presenter and calls its onRefresh. updateGovernView and updateErrorView are the view callbacks
 * that render the outcome of a load. A follow toggle is routed through the presenter and comes
 * back through updateSubGovernState, which records a pending change. onBackPressed returns that
 * change to the caller under result code 4097, and onActivityResult reads the same shape back to
 * keep the toggle in sync.
 */
package cmj.app_news.ui.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.agency.contract.GovernDetailContract;
import app.govern.GovernDetailsPresenter;
import app.util.AppUsageHelper;
import util.ImageLoader;
import app.util.StatusBarCompat;

import cmj.app_news.R;
import cmj.app_news.weight.GovernFllowView;
import cmj.baselibrary.adapter.CommonViewPagerAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetGovernCateList;
import cmj.baselibrary.data.result.GetGovernDetails;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.shape.view.ShapeTextView;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@RouterAnno(
        path = "GovernDetailsActivity",
        desc = "示例平台政务详情"
)
public class GovernDetailsActivity
        extends BaseTranslucentActivity
        implements GovernDetailContract.GovernDetailView {

    private ConstraintLayout emptyLayout;
    private AppBarLayout appBarLayout;
    private ConstraintLayout mHeaderLayout;
    private CommonViewPagerAdapter mAdapter;
    private SlidingTabLayout mTabLayout;
    private ImageView mBlur, mImageView, mAuth;
    private TextView mTitle, mDescription, mCreateIndex, mContent, mNum;
    private LinearLayout mServiceLayout;
    private ViewPager2 mViewPager;
    private GovernDetailContract.GovernDetailPresenter mPresenter;
    private ShareDialog shareDialog;
    private ImageView mBackIB, mShareIB;
    private GovernFllowView mGovernState;


    /**
     * Chooses the tab mode in updateGovernView: 0 or 3 gives one tab per category, and any other
     * value gives a single untitled list. It is also copied into the follow change returned on
     * back.
     */
    int applytype;
    int agencyid;
    /**
     * Becomes true once the app bar is fully collapsed and false at offset 0, so the plain icons
     * are set only once per collapse rather than on every offset event.
     */
    private boolean isExpended = false;
    /**
     * Stays 0 until the first onResume, which lets that first resume skip a reload that initData
     * has already started.
     */
    int NUM;
    /**
     * Non-null only while the follow state differs from the state loaded at entry; it is handed
     * back to the caller in onBackPressed.
     */
    private GetGovernList changeState; //表示进行了关注操作

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_govern_details;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When the bundle is null, the current field values are kept. This is how onNewIntent
        // reuses the ids it has just read. Missing keys default to 0.
        if (savedInstanceState != null) {
            applytype = ParameterSupport.getInt(savedInstanceState, "applytype", 0);
            agencyid = ParameterSupport.getInt(savedInstanceState, "agencyid", 0);
        }
        // No reference is kept here; mPresenter is assigned only in setPresenter.
        new GovernDetailsPresenter(this, agencyid);
    }


    @Override
    public void initView() {
        emptyLayout = findViewById(R.id.empty_layout);
        // Pads the empty state and the toolbar by the status bar height so their content sits
        // below the status bar.
        emptyLayout.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.toolbar).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mHeaderLayout = findViewById(R.id.mHeaderLayout);
        mNum = findViewById(R.id.mNum);
        mContent = findViewById(R.id.mContent);
        mTitle = findViewById(R.id.mGovernName);
        mDescription = findViewById(R.id.mDescription);
        mBlur = findViewById(R.id.mGovernIconBlur);
        mNum = findViewById(R.id.mNum);
        mBackIB = findViewById(R.id.mBackIB);
        mImageView = findViewById(R.id.mGovernIcon);
        mAuth = findViewById(R.id.mAuth);
        mShareIB = findViewById(R.id.mShareIB);
        mCreateIndex = findViewById(R.id.tv_govern_details_index);
        appBarLayout = findViewById(R.id.appbar);
        // An offset of 0 means fully expanded and restores the shadowed white icons. An offset
        // whose magnitude reaches the total scroll range means fully collapsed and switches to the
        // plain icons. Offsets in between leave the icons as they are.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset == 0) {
                isExpended = false;
                mBackIB.setImageResource(R.drawable.fanhui_w_shadow);
                mShareIB.setImageResource(R.drawable.fenxiang_w_shadow);

            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (!isExpended) {
                    isExpended = true;
                    mBackIB.setImageResource(R.drawable.fanhui);
                    mShareIB.setImageResource(R.drawable.fenxiang);
                }
            }
        });
        mBackIB.setOnClickListener(v -> {
            onBackPressed();
        });
        mServiceLayout = findViewById(R.id.mServiceLayout);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.mViewPager);
        mGovernState = findViewById(R.id.mState);
        // If the login check fails, nothing changes. The toggle is not flipped on click; the new
        // state arrives through updateSubGovernState.
        mGovernState.setOnClickListener(v -> {
            if (AppUsageHelper.checkLogin(GovernDetailsActivity.this)) {
                mPresenter.loadDetails(); //改变订阅或取消订阅
            }

        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097 is used as both request and result code. It matches the result set in onBackPressed
        // and the request code the news list uses when it opens a news detail. If data is null or
        // the extra has the wrong type, an exception is thrown and only printed.
        if (requestCode == 4097 && resultCode == 4097) {
            try {
                HashMap<Integer, GetGovernList> governMap = null;
                if (data.hasExtra("data")) {
                    SerializableMap map = (SerializableMap) data.getSerializableExtra("data");
                    governMap = map.getGovernMap();
                }

                if (governMap != null && !governMap.isEmpty()) {
                    // Scans the values for the first entry with this agency's id; isorder 1 marks
                    // it as followed.
                    Iterator<GetGovernList> iterator = governMap.values().iterator();
                    while (iterator.hasNext()) {
                        GetGovernList next = iterator.next();
                        if (next.getAgencyid() == agencyid) {
                            mGovernState.setChecked(next.getIsorder() == 1);
                            break;
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A result is set only when there is a net follow change, so a caller sees nothing after a
        // follow followed by an unfollow.
        if (changeState != null) {
            Intent intent = new Intent();
            intent.putExtra("data", SerializableMap.Builder().setGovern(changeState));
            setResult(4097, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Requires the new intent to carry extras. initData(null) then keeps these fields and
        // builds a fresh presenter.
        agencyid = getIntent().getExtras().getInt("agencyid");
        applytype = intent.getExtras().getInt("applytype");
        initData(null);
    }

    /**
     * Reloads by constructing a new presenter for the same agency id.
     */
    public void onRefresh() {
        new GovernDetailsPresenter(this, agencyid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume NUM goes from 0 to 1 with no reload. Every later resume, for example
        // returning from a news detail, reloads the page.
        if (NUM > 0) {
            onRefresh();
        } else {
            NUM++;
        }
    }

    /**
     * On error, the whole app bar is hidden and only the empty layout is shown.
     */
    @Override
    public void updateErrorView() {
        emptyLayout.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the header, pager, share action and service buttons on every call, so a refresh
     * replaces the fragments with a new adapter.
     */
    @Override
    public void updateGovernView() {
        GetGovernDetails age = mPresenter.getGovernDetails();
        emptyLayout.setVisibility(View.GONE);
        mHeaderLayout.setVisibility(View.VISIBLE);
        //是否认证
        mAuth.setVisibility(age.getIsauth() == 1 ? View.VISIBLE : View.GONE);
        ImageLoader.loadBlurred(this, age.getIcon(), mBlur);
        ImageLoader.loadWithPlaceholderTransform(this, age.getIcon(), mImageView, ImageLoader.PlaceholderType.USER_HEAD_B);
        mTitle.setText(age.getName()); //标题
        mDescription.setText(age.getDescriptions()); //描述
        if (TextUtils.isEmpty(age.getNotes())) {  //简介
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(age.getNotes());
        }

        mNum.setText(String.valueOf(age.getContentnum())); //内容数量
        mGovernState.setChecked(age.getIsorder() == 1); //是否关注
        mCreateIndex.setText("创作者指数：" + age.getScore());
        List<Fragment> fragment_list = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // binarySearch acts as a membership test on the sorted array {0, 3}. With applytype 3 it
        // returns 1; with applytype 2 it returns -2, which is negative. The array must stay sorted
        // for this to work.
        if (Arrays.binarySearch(new int[]{0, 3}, applytype) >= 0) {
            for (GetGovernCateList catelist : age.getCatelist()) {
                fragment_list.add(GovernDetailsNewsListFragment.newIntance(agencyid, catelist.getCid()));
                titles.add(catelist.getCname());
            }
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            // A cid of -1 requests the agency's list without a category, shown under a blank,
            // hidden tab.
            fragment_list.add(GovernDetailsNewsListFragment.newIntance(agencyid, -1));
            titles.add("");
            mTabLayout.setVisibility(View.GONE);
        }
        mAdapter = new CommonViewPagerAdapter(this, fragment_list);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager, titles);

        mShareIB.setOnClickListener(v -> {
            // The dialog is built from the details present at the first click and is reused on
            // every later click.
            if (shareDialog == null) {
                shareDialog = ShareDialog.newsIntent(new ShareData(age.getNamedes(), age.getNotes(), age.getIcon(), age.getShareurl(), new ShareTypeData(1, null, null)));
            }
            shareDialog.show(getSupportFragmentManager(), getLocalClassName());
        });
        //跳转广告
        if (age.getLinkjson() != null && !age.getLinkjson().isEmpty()) {
            mServiceLayout.setVisibility(View.VISIBLE);
            // The first child is kept and previously added buttons are removed, so repeated
            // updates do not stack duplicates.
            if (mServiceLayout.getChildCount() > 1) {
                mServiceLayout.removeViews(1, mServiceLayout.getChildCount() - 1);
            }
            for (GetGovernDetails.LinkJsonBean link : age.getLinkjson()) {
                ShapeTextView tv = new ShapeTextView(this);
                // Dimension resources are read as pixels and truncated to int for the button size
                // and margin.
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.base_dp_84), (int) getResources().getDimension(R.dimen.base_dp_27));
                params.setMarginStart((int) getResources().getDimension(R.dimen.base_dp_7_5));
                tv.setLayoutParams(params);
                tv.setTextColor(0xFFFFFFFF);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base_sp_12));
                tv.setGravity(Gravity.CENTER);
                tv.setText(link.getTitle());
                tv.getShapeDrawableBuilder().setSolidColor(0x33ffffff).setStrokeColor(0x4dffffff).setStrokeWidth((int) getResources().getDimension(R.dimen.base_dp_1)).setRadius(getResources().getDimension(R.dimen.base_dp_14)).intoBackground();
                tv.setOnClickListener(v -> {
                    try {
                        GetAdListResult ad = new GetAdListResult();
                        ad.setConnid(link.getConnid());
                        // A blank conntype becomes -1. jumptype is parsed without a blank check,
                        // so a blank or non-numeric value throws; the catch prints the error and
                        // the click does nothing.
                        ad.setConntype(TextUtils.isEmpty(link.getConntype()) ? -1 : Integer.parseInt(link.getConntype()));
                        ad.setJumptype(Integer.parseInt(link.getJumptype()));
                        ad.setUrl(link.getUrl());
                        ad.setIsshowhead(link.getIsshowhead());
                        ChoiceSkip.openAd(this, ad);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                mServiceLayout.addView(tv);
            }
        }
    }

    /**
     * Toggles the pending change. The first change records the new state along with the icon and
     * name. A second change clears it whatever the flag, because the state is then back to what
     * was loaded. For example, follow then unfollow leaves null.
     */
    @Override
    public void updateSubGovernState(boolean flag) {
        mGovernState.setChecked(flag);
        if (changeState == null) {
            changeState = new GetGovernList(agencyid, flag ? 1 : 0, applytype);
            changeState.setIcon(mPresenter.getGovernDetails().getIcon());
            changeState.setName(mPresenter.getGovernDetails().getName());
        } else {
            changeState = null;
        }
    }

    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    /**
     * Stores the presenter first because onRefresh may lead to view callbacks that read
     * mPresenter.
     */
    @Override
    public void setPresenter(GovernDetailContract.GovernDetailPresenter presenter) {
        this.mPresenter = presenter;
        presenter.onRefresh();
    }
}
