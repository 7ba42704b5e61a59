/*
 * Shows an image atlas as swipeable pages with a title, caption and position counter, plus actions
 * for support, collect, share, comments and saving the current image. initData reads the id and
 * newsid arguments and builds the presenter with this view; setPresenter stores it and starts a
 * refresh. After that the screen is driven through updateView, updateSupport, updateCollect and
 * addCommentSuccess. Click handlers read mPresenter and mAdapter, so they assume setPresenter and
 * updateView have already run. Saving first requests a permission chosen by platform version, then
 * downloads the image at the pager's current position.
 */
package cmj.app_news.ui.news;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import cmj.app_news.R;
import cmj.app_news.adapter.AltasAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetAltasDetailsResult;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.weight.CheckedImageView;
import cmj.baselibrary.weight.HackyViewPager;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.slidinguppanel.SlideNestedPanelLayout;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;

import app.util.AppUsageHelper;
import app.util.MediaDownloader;
import app.news.contract.AtlasDetailsContract;
import app.news.presenter.AltasDetailsPresenter;

import permission.PermissionHelper;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import com.tbruyelle.rxpermissions2.RxPermissions;

import panel.PanelStateListener;

/**
 * Registered with the router under AtlasDetailsVC; AtlasListFragment opens it by that path with an
 * id argument.
 */
@RouterAnno(path = "AtlasDetailsVC", desc = "图集详情")
public class AltasActivity extends BaseTranslucentActivity implements AtlasDetailsContract.AtlasDetailsView {
    private TopHeadView mTopHeadView;
    private HackyViewPager pager;
    private TextView mIndex;
    private TextView mTotal;
    private TextView mTitle;
    private TextView mNotes;
    private TextView mCommentsNum;
    private AppCompatCheckedTextView mCollectBtn;
    private AppCompatImageButton mCommentsBtn;
    private CheckedImageView mSupportBtn;

    private TextView mCommentsLayout;

    private TextView mSupportNum;

    private AtlasDetailsContract.AtlasDetailsPresenter mPresenter;
    private AltasAdapter mAdapter;

    private ShareDialog shareDialog;
    private WriteCommentDialog writeCommentDialog;

    /**
     * Set in initData from the id argument, defaulting to an empty string; sent as connid in
     * comment routing, new comments and share data.
     */
    String id;

    /**
     * Set from the newsid argument the same way and sent alongside id in each of those requests.
     */
    String newsid;


    @Override
    public View getStatueLayout(int statueMode) {
        // Returns null, so this screen supplies no status layout for any mode.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_altas;
    }

    /**
     * Starts by animating the scroll view 150 pixels upward while fading it to full opacity over
     * 500 ms, then wires the panel callback, the pager listener and the buttons.
     */
    @Override
    public void initView() {
        ((NestedScrollView) findViewById(R.id.mScrollView)).animate()
                .translationY(-150f)
                .alpha(1).setDuration(500);

        SlideNestedPanelLayout slidingUpPanelLayout = findViewById(R.id.slideNestedPanelLayout);
        // The panel callbacks only log the expanded and collapsed states; they change no view.
        slidingUpPanelLayout.setStateCallback(new PanelStateListener() {
            @Override
            public void onExpanded() {
                Log.i("-->", "onExpandedState");
            }

            @Override
            public void onCollapsed() {
                Log.i("-->", "onCollapsedState");
            }
        });


        mTopHeadView = findViewById(R.id.mTopHeadView);
        // The top bar action saves the current image. When the storage permission rationale should
        // be shown, an explanation dialog comes first and saveImage runs only from its confirm
        // button; otherwise saveImage runs at once.
        mTopHeadView.setTopShareListener(v -> {
            boolean needsRationale = new PermissionHelper(this).shouldShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (needsRationale) {
                CommonDialog dialog = new CommonDialog.CommonDialogBuilder()
                        .setTitle("存储权限使用说明")
                        .setContent("实现文件存储功能，拒绝则无法使用该功能。")
                        .setShowCancle(true)
                        .setShowSure(true)
                        .build();
                dialog.setOnDialogSureClickListener(content -> saveImage());
                dialog.show(getSupportFragmentManager(), CommonDialog.class.getSimpleName());
            } else {
                saveImage();
            }
        });
        pager = findViewById(R.id.mViewPager);
        // Registered before mIndex, mTitle and mNotes are looked up, which works because page
        // callbacks only arrive later. Selecting page i shows i + 1 in the counter: the third page
        // (i = 2) reads "3/" beside the total in mTotal, and that item's title and explanation are
        // copied from the adapter.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mIndex.setText(i + 1 + "/");
                mTitle.setText(mAdapter.getitem(i).getTitle());
                mNotes.setText(mAdapter.getitem(i).getExplain());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mIndex = findViewById(R.id.index);
        mTotal = findViewById(R.id.total);
        mTitle = findViewById(R.id.title);
        mNotes = findViewById(R.id.notes);
        mCommentsNum = findViewById(R.id.mCommentsNum);
        mSupportNum = findViewById(R.id.mSupportNum);
        mCommentsLayout = findViewById(R.id.mCommentsLayout);
        mCommentsBtn = findViewById(R.id.mCommentsBtn);
        // Opens the comment list for this atlas, passing id as connid, newsid, and type 2.
        mCommentsBtn.setOnClickListener(v -> Router.with(this).host("news").path("commentlist")
                .putString("connid", id)
                .putString("newsid", newsid)
                .putInt("type", 2) //2 图集
                .forward());
        mCollectBtn = findViewById(R.id.mCollectBtn);
        mSupportBtn = findViewById(R.id.mSupportBtn);
        mSupportBtn.setOnClickListener(v -> {
            // Support is requested only while the button is unchecked; while it stays checked, a
            // tap just shows a toast, so repeated taps send no second request.
            if (!mSupportBtn.isChecked()) {
                mPresenter.toggleSupport();
            } else {
                showToastTips("已点过");
            }
        });
        findViewById(R.id.mShareBtn).setOnClickListener(v -> {
            // Share data comes from the loaded details; before they exist, the click only shows a
            // failure toast.
            GetAltasDetailsResult altasDetailsResult = mPresenter.getAtlasDetailsResult();
            if (altasDetailsResult == null) {
                showToastTips("分享失败", false);
                return;
            }
            // Built from the details on the first click and reused for later shares.
            if (shareDialog == null) {
                shareDialog = ShareDialog.newsIntent(new ShareData(altasDetailsResult.getTitle(), altasDetailsResult.getExplain(), altasDetailsResult.getShareimges(),
                        altasDetailsResult.getShareurl(), new ShareTypeData(2, id, newsid)));
            }
            shareDialog.show(getSupportFragmentManager(), getLocalClassName());
        });
        findViewById(R.id.mCommentsLayout).setOnClickListener(v -> {
            // Created lazily and kept until addCommentSuccess dismisses and clears it; the next
            // click then builds a fresh dialog.
            if (writeCommentDialog == null) {
                writeCommentDialog = new WriteCommentDialog();
                writeCommentDialog.setSendClickListener(text -> {
                    // Whitespace-only input trims to empty and is rejected with a toast; otherwise
                    // a comment of type ALTAS is submitted, but only when checkLogin returns true.
                    String content = text.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showToastTips("评论内容不能为空", true);
                    } else {
                        if (AppUsageHelper.checkLogin(this)) {
                            ReqComments resource = new ReqComments(CommentType.ALTAS);//图片
                            resource.setConnid(id);
                            resource.setNewsid(newsid);
                            resource.setComment(text.getText().toString().trim());
                            mPresenter.submitComment(resource);
                        }
                    }
                });
            }
            writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName());
        });
        mCollectBtn.setOnClickListener(v -> {
            // Acts only after checkLogin passes, and then asks the presenter to load details.
            if (AppUsageHelper.checkLogin(this)) {
                mPresenter.loadDetails();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Missing arguments become empty strings rather than null.
        id = ParameterSupport.getString(savedInstanceState, "id", "");
        newsid = ParameterSupport.getString(savedInstanceState, "newsid", "");
        // The presenter is built with this view and both ids; mPresenter itself is assigned only
        // when setPresenter is called.
        new AltasDetailsPresenter(this, id, newsid);
    }

    @Override
    public void setPresenter(AtlasDetailsContract.AtlasDetailsPresenter presenter) {
        mPresenter = presenter;
        // Storing the presenter and refreshing at once means the first data load starts as soon as
        // the presenter is handed over.
        mPresenter.onRefresh();
    }

    @Override
    public void updateView() {
        GetAltasDetailsResult altasDetailsResult = mPresenter.getAtlasDetailsResult();

        // A new adapter with an empty tap callback is created on each update and replaces the
        // pager's adapter; the labels below are reset to item 0 to match.
        mAdapter = new AltasAdapter((view, x, y) -> {

        });
        pager.setAdapter(mAdapter);
        mAdapter.notifyDataSet(altasDetailsResult.getImgslist());
        mTitle.setText(altasDetailsResult.getImgslist().get(0).getTitle());
        mIndex.setText("1/");
        // The total is the image count, so 8 images read as "1/" followed by "8".
        mTotal.setText(String.valueOf(altasDetailsResult.getImgslist().size()));
        mNotes.setText(altasDetailsResult.getImgslist().get(0).getExplain());
        int commentnum = altasDetailsResult.getCommentnum();
        // The comment badge is shown only for a positive count and hidden otherwise.
        if (commentnum > 0) {
            mCommentsNum.setVisibility(View.VISIBLE);
            mCommentsNum.setText(String.valueOf(commentnum));
        } else {
            mCommentsNum.setVisibility(View.GONE);
        }

        // An iscollection value of 1 marks the atlas as collected; any other value leaves the
        // button unchecked.
        mCollectBtn.setChecked(altasDetailsResult.getIscollection() == 1);

        // With comments switched off, the write-comment entry is disabled and relabelled, and the
        // comment list button is disabled too.
        if (altasDetailsResult.getSetcomment() == 1) {//开启
            mCommentsLayout.setEnabled(true);
            if (commentnum > 0) {
                mCommentsNum.setText(String.valueOf(commentnum));
            }
        } else {
            mCommentsLayout.setEnabled(false);
            mCommentsLayout.setText("评论功能未开启");
            mCommentsBtn.setEnabled(false);
        }
        // A zero support count leaves the label untouched, so it may stay empty; updateSupport
        // treats empty text as 0.
        if (altasDetailsResult.getSupportnum() > 0)
            mSupportNum.setText(String.valueOf(altasDetailsResult.getSupportnum()));
    }

    @Override
    public void updateSupport(boolean isSupport) {
        // The button mirrors the result whether it is true or false.
        mSupportBtn.setChecked(isSupport);
        // Only a true result changes the count. The displayed number is parsed and incremented
        // locally, so "12" becomes "13" and an empty label becomes "1", then the label turns red;
        // no new total is fetched.
        if (isSupport) {
            int supNum = TextUtils.isEmpty(mSupportNum.getText()) ? 0 : Integer.parseInt(mSupportNum.getText().toString());
            mSupportNum.setText(String.valueOf(supNum + 1));
            mSupportNum.setTextColor(getResources().getColor(R.color.base_red_light));
        }

    }

    @Override
    public void updateCollect(boolean isCollect) {
        mCollectBtn.setChecked(isCollect);
    }

    @Override
    public void addCommentSuccess(String comment) {
        // Acts only while the dialog exists: it shows a success toast, dismisses the dialog and
        // drops the reference, so the next comment opens a new one.
        if (writeCommentDialog != null) {
            showToastTips("评论成功", true);
            writeCommentDialog.dismiss();
            writeCommentDialog = null;
        }
    }

    /**
     * Created on first use in saveImage and reused for later requests.
     */
    private RxPermissions rxPermissions;

    /**
     * Denial dialog, built once and shown again on each later denial.
     */
    private CommonDialog permissionDialog;

    private void saveImage() {
        if (rxPermissions == null)
            rxPermissions = new RxPermissions(this);
        String[] permission = null;
        // From API 33 (TIRAMISU) only READ_MEDIA_IMAGES is requested; older versions ask for both
        // external storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            permission = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        else
            permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // RxPermissions emits one Boolean for the whole array, true only when every listed
        // permission is granted.
        rxPermissions.request(permission).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // The download is posted to a Handler rather than run inline, so it runs on a
                    // later pass of this thread's message loop.
                    Runnable runnable = () -> downloadImage();
                    new Handler().post(runnable);
                } else {
                    if (permissionDialog == null) {
                        // Its confirm action opens the app's system settings, where storage access
                        // can be granted, and dismisses the dialog.
                        permissionDialog = CommonDialog.newsIntent("无法访问您的相册", "请前往系统设置打开手机存储权限", null, null);
                        permissionDialog.setOnDialogSureClickListener(this::onDialogSure);
                    }
                    permissionDialog.show(getSupportFragmentManager(), AltasActivity.class.getSimpleName());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            private void onDialogSure(String s) {
                AppUsageHelper.openAppSettings(AltasActivity.this);
                if (permissionDialog != null) permissionDialog.dismiss();
            }

            private void downloadImage() {
                // Returns when no details have loaded yet, because mAdapter is only created in
                // updateView; otherwise it downloads the image URL of the page currently shown.
                if (mAdapter == null) return;
                String imgurl = mAdapter.getitem(pager.getCurrentItem()).getImgurl();
                MediaDownloader.download(imgurl);
            }

        });
    }

}
