/*
 * Shows the signed-in member's profile, read from the member data cached on BaseApplication, and
 * lets the user edit each field through dialogs, routed sub-screens or the image picker. initView
 * finds the row views and wires their click handlers. initData then fills those views, so it needs
 * them assigned first, and it constructs a UserInfoPresenter with this view. Edits go to the
 * presenter, which reports results back through the update methods. Sub-screen and picker results
 * return through onActivityResult, and finish reports whether anything changed to the calling
 * screen.
 */
package cmj.app_mine.user;

import permission.PermissionHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.picker.CompressFileEngineImpl;
import app.picker.GlideImageEngine;
import picker.SandboxFileEngineImpl;
import app.picker.UCropFileEngine;

import cmj.app_mine.R;
import cmj.app_mine.dialog.ChangeHeaderDialog;
import cmj.app_mine.dialog.NotifySexDialog;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetUserOccupation;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.DatePickerDialog;
import cmj.baselibrary.dialog.SelectLooperDialog;
import cmj.baselibrary.dialog.address.SelectAddressDialog;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.manager.PictureCacheManager;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import app.util.DateUtils2;
import util.ImageLoader;
import app.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.contract.UserProfileContract;

import app.mine.presenter.UserInfoPresenter;

/**
 * 用户信息页
 */
@RouterAnno(path = "usermessage", desc = "用户信息页")
public class UserMessageActivity extends BaseTranslucentActivity implements UserProfileContract.UserProfileView {

    /**
     * Result codes the name and intro sub-screens return. They are positive, so they cannot clash
     * with RESULT_OK (-1) or RESULT_CANCELED (0), and onActivityResult tests for a positive code
     * to tell them apart from picker results.
     */
    public static final int NAME_RESULT_CODE = 257;
    public static final int INTRO_RESULT_CODE = 258;

    public static final String RESULT_VALUE = "values"; // 返回值标识

    /**
     * Request code for both routed sub-screens. The result code, not this request code, tells the
     * name result from the intro result.
     */
    private static final int REQUEST_CODE = 0xFF; // 请求码
    /**
     * Request code for the background picker, kept apart from PictureConfig.CHOOSE_REQUEST so
     * onActivityResult can tell a background upload from a header upload.
     */
    private static final int RESULT_BGIMG_CODE = 0xF0; // 请求码

    private UserProfileContract.UserProfilePresenter mPresenter;

    private ImageView mUserHeader;
    private TextView mUserIntro; // 用户简介
    private TextView mUserName; // 用户名
    private TextView mUserGender; // 用户性别
    private TextView mUserBirthdate; // 出生日期
    private TextView mUserEducation; // 用户学历
    private TextView mUserOccupation; // 用户职业
    private TextView mUserLocation; // 用户地区

    private TextView mUserBgImage; // 用户背景图
    private ImageView mBgImage; // 用户背景图
    private NotifySexDialog mDialog; // 性别弹窗
    private ChangeHeaderDialog mHeaderDialog; // 头像弹窗
    private ChangeHeaderDialog mBgImgDialog; // 背景图弹窗

    /**
     * Replaced by every picker result; only its first entry is used.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Read in finish. Only a name change from the sub-screen and a successful header upload set
     * it.
     */
    private boolean isUserChange = false; // 用户信息是否改变，改变了需要回个码

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1, so picker results never enter this branch. Only custom positive codes
        // from the sub-screens do.
        if (requestCode == REQUEST_CODE && resultCode > 0) {
            // The cached member object is edited in place and stored back below. A positive code
            // other than the two known ones just stores it back unchanged.
            GetMemberMessageResult result = BaseApplication.getInstance().getMemberMessage();
            if (resultCode == NAME_RESULT_CODE) { // 昵称需要改变
                // The sub-screen must put the new text under RESULT_VALUE. Example: the name
                // screen returns 257 with "values"="Tom", so the row shows Tom, the cached name
                // becomes Tom and the change flag is set.
                String values = data.getStringExtra(RESULT_VALUE);
                updateUserName(values);
                result.setLocke(values);
                isUserChange = true;
            } else if (resultCode == INTRO_RESULT_CODE) { // 个人简介改变
                String values = data.getStringExtra(RESULT_VALUE);
                updateUserIntor(values);
                result.setIntro(values);
            }
            BaseApplication.getInstance().setMemberMessage(result);
        } else if (resultCode == RESULT_OK) {
            selectList = PictureSelector.obtainSelectorList(data);
            // An empty selection means nothing to upload, so the method leaves before indexing the
            // list.
            if (selectList.isEmpty())
                return;
            // Prefers the compressed file and falls back to the original path when compression
            // produced none.
            String compressPath = selectList.get(0).getCompressPath();
            if (compressPath == null) {
                compressPath = selectList.get(0).getRealPath();
            }
            // The picker's request code decides the upload target: true for the header, false for
            // the background.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) { // 头像回调
                mPresenter.uploadImage(compressPath, true);
            } else if (requestCode == RESULT_BGIMG_CODE) { // 背景图回调
                mPresenter.uploadImage(compressPath, false);
            }
        }
    }

    /**
     * 选择图片
     */
    private void openGallery() {
        // Single-image gallery pick with crop and compression. The result comes back under
        // CHOOSE_REQUEST, which onActivityResult sends to the header upload.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance())
                .setMaxSelectNum(1) // 最大选图数量
                .setMinSelectNum(1)
                .setCropEngine(new UCropFileEngine())
                .setCompressEngine(new CompressFileEngineImpl())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void openCamera() {
        // Camera capture for the header, with crop, compression and a sandbox copy. The result
        // arrives under the same CHOOSE_REQUEST code as the gallery pick.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCameraInterceptListener(null)
                .setCropEngine(new UCropFileEngine())
                .setCompressEngine(new CompressFileEngineImpl())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .forResultActivity(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onBackPressed() {
        // Goes straight to finish so its change reporting also runs on back.
        finish();
    }

    private void showLocationDialog() {
        // The dialog lists the presenter's province and city data. Confirming passes the chosen
        // pair to saveLocation.
        SelectAddressDialog dialog = SelectAddressDialog.newsIntance(mPresenter.getProvinceCitys());
        dialog.setOnSureClickListener((province, city) -> mPresenter.saveLocation(province, city));
        dialog.show(getSupportFragmentManager(), SelectAddressDialog.class.getSimpleName());
    }

    @Override
    public void finish() {
        // Only when something changed: clears the picker's image cache and sets result 256.
        // setResult must come before super.finish for the caller to receive it.
        if (isUserChange) {
            PictureCacheManager.deleteCacheDirFile(this, SelectMimeType.ofImage());
            setResult(256);
        }
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_user_message;
    }

    @Override
    public View getStatueLayout(int position) {
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle bundle) {
        //刷新页面
        GetMemberMessageResult messageResult = BaseApplication.getInstance().getMemberMessage();
        // The header uses the USER_HEAD_B placeholder here, while updateImage uses USER_HEAD.
        ImageLoader.loadWithPlaceholderTransform(this, messageResult.getHeadimg(), mUserHeader, ImageLoader.PlaceholderType.USER_HEAD_B); //头像
        updateUserName(messageResult.getLocke()); //名字
        // A sex value of 1 shows 男; any other value, including 0, shows 女.
        String gender = messageResult.getSex() == 1 ? "男" : "女";
        updateUserGender(gender); //性别
        // Optional fields are written only when non-empty, so the placeholders set in initView
        // stay visible for missing data.
        if (!TextUtils.isEmpty(messageResult.getBirthday())) {
            updateUserBirthday(messageResult.getBirthday());
        }

        if (!TextUtils.isEmpty(messageResult.getEducation())) {
            updateUserEducation(messageResult.getEducation());
        }

        if (!TextUtils.isEmpty(messageResult.getProfession())) {
            updateUserOccupation(messageResult.getProfession());
        }

        // Location needs both parts. Example: province "A" and city "B" show as "A B". If either
        // is empty, the placeholder stays.
        if (!TextUtils.isEmpty(messageResult.getProvince()) && !TextUtils.isEmpty(messageResult.getCity())) {
            updateUserLocation(messageResult.getProvince() + " " + messageResult.getCity());
        }

        if (!TextUtils.isEmpty(messageResult.getIntro())) {
            updateUserIntor(messageResult.getIntro());
        }

        if (!TextUtils.isEmpty(messageResult.getBgimg())) {
            updateBgImg(messageResult.getBgimg());
        }
        new UserInfoPresenter(this);
    }

    @Override
    public void initView() {
        //渲染状态栏，并且防止和导航栏重叠
        View rootView = findViewById(R.id.mContent);
        // Pads the content down by the status bar height so it does not sit under the translucent
        // status bar.
        rootView.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mUserHeader = findViewById(R.id.mUserHeader);
        //昵称
        View mNameLayout = findViewById(R.id.mNameLayout);
        ((TextView) mNameLayout.findViewById(R.id.mKeyTV)).setText("昵称");
        // Each row reuses one row layout: mKeyTV holds the label and mValuesTV the value, which
        // becomes the clickable field.
        mUserName = mNameLayout.findViewById(R.id.mValuesTV);
        //个人简介
        View mIntroLayout = findViewById(R.id.mIntroLayout);
        ((TextView) mIntroLayout.findViewById(R.id.mKeyTV)).setText("简介");
        mUserIntro = mIntroLayout.findViewById(R.id.mValuesTV);
        mUserIntro.setText("介绍一下自己吧");
        //性别
        View mGenderLayout = findViewById(R.id.mGenderLayout);
        ((TextView) mGenderLayout.findViewById(R.id.mKeyTV)).setText("性别");
        mUserGender = mGenderLayout.findViewById(R.id.mValuesTV);
        //出生日期
        View mBirthdateLayout = findViewById(R.id.mBirthdateLayout);
        ((TextView) mBirthdateLayout.findViewById(R.id.mKeyTV)).setText("出生年月");
        mUserBirthdate = mBirthdateLayout.findViewById(R.id.mValuesTV);
        mUserBirthdate.setText("请选择");
        //学历
        View mEducationLayout = findViewById(R.id.mEducationLayout);
        ((TextView) mEducationLayout.findViewById(R.id.mKeyTV)).setText("学历");
        mUserEducation = mEducationLayout.findViewById(R.id.mValuesTV);
        mUserEducation.setText("请选择");
        //职业
        View mOccupationLayout = findViewById(R.id.mOccupationLayout);
        ((TextView) mOccupationLayout.findViewById(R.id.mKeyTV)).setText("职业");
        mUserOccupation = mOccupationLayout.findViewById(R.id.mValuesTV);
        mUserOccupation.setText("请选择");
        //地区
        View mLocationLayout = findViewById(R.id.mLocationLayout);
        ((TextView) mLocationLayout.findViewById(R.id.mKeyTV)).setText("地区");
        mUserLocation = mLocationLayout.findViewById(R.id.mValuesTV);
        mUserLocation.setText("请选择");
        //主页背景图片
        View mBGImgLayout = findViewById(R.id.mBGImgLayout);
        ((TextView) mBGImgLayout.findViewById(R.id.mKeyTV)).setText("背景图");
        mUserBgImage = mBGImgLayout.findViewById(R.id.mValuesTV);
        // The background row also holds an image view that updateBgImg shows in place of the
        // prompt text.
        mBgImage = mBGImgLayout.findViewById(R.id.mBgImage);
        mUserBgImage.setText("上传主页背景图");

        //用户头像
        mUserHeader.setOnClickListener(v -> {
            // Header editing works only when isFirstLaunch returns true; otherwise a toast says
            // the feature is off.
            if (BaseApplication.getInstance().isFirstLaunch()) {
                // The dialog and its listeners are created on the first click only and reused
                // afterwards.
                if (mHeaderDialog == null) {
                    mHeaderDialog = new ChangeHeaderDialog();
                    mHeaderDialog.setAlbumsClickListener(v1 -> {
                        PermissionHelper helper = new PermissionHelper(this);
                        // If the system wants a rationale, an explanation dialog is shown and its
                        // confirm button opens the gallery; otherwise the gallery opens directly.
                        if (helper.shouldShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CommonDialog dialog = new CommonDialog.CommonDialogBuilder()
                                    .setTitle("相册权限使用说明")
                                    .setContent("实现设置头像、更换头像功能，拒绝则无法使用该功能。")
                                    .setShowCancle(true)
                                    .setShowSure(true)
                                    .build();
                            dialog.setOnDialogSureClickListener(value -> openGallery());
                            dialog.show(getSupportFragmentManager(), CommonDialog.class.getSimpleName());
                        } else {
                            openGallery();
                        }
                        // The choice dialog is dismissed right away, whether or not the rationale
                        // dialog is showing.
                        if (null != mHeaderDialog) {
                            mHeaderDialog.dismiss();
                        }
                    });
                    mHeaderDialog.setCameraClickListener(v2 -> {
                        PermissionHelper helper = new PermissionHelper(this);
                        // Same rationale flow as the album button, here for camera and storage
                        // access.
                        if (helper.shouldShowRationale(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CommonDialog dialog = new CommonDialog.CommonDialogBuilder()
                                    .setTitle("相机权限使用说明")
                                    .setContent("实现设置头像、更换头像功能，拒绝则无法使用该功能。")
                                    .setShowCancle(true)
                                    .setShowSure(true)
                                    .build();
                            dialog.setOnDialogSureClickListener(value -> openCamera());
                            dialog.show(getSupportFragmentManager(), CommonDialog.class.getSimpleName());
                        } else {
                            openCamera();
                        }
                        if (null != mHeaderDialog) {
                            mHeaderDialog.dismiss();
                        }
                    });
                    mHeaderDialog.setSaveClickListener(v3 -> {
                        GetMemberMessageResult messageResult = BaseApplication.getInstance().getMemberMessage();
                        mPresenter.saveBirthday(messageResult.getHeadimg());
                        if (null != mHeaderDialog) {
                            mHeaderDialog.dismiss();
                        }
                    });
                }
                mHeaderDialog.show(getSupportFragmentManager(), getLocalClassName());
            } else {
                showToastTips("该功能暂时关闭");
            }
        });
        //用户头像文字
        findViewById(R.id.mUserHeaderTV).setOnClickListener(v -> mUserHeader.performClick());
        //用户名
        mUserName.setOnClickListener(v -> {
            if (BaseApplication.getInstance().isFirstLaunch()) {
                // Opens the name sub-screen for a result; its reply is handled by the REQUEST_CODE
                // branch of onActivityResult.
                Router.with(this).host("mine").path("modifyusername").requestCode(REQUEST_CODE).forward();
            } else {
                showToastTips("该功能暂时关闭");
            }
        });
        //用户简介
        mUserIntro.setOnClickListener(v -> {
            if (BaseApplication.getInstance().isFirstLaunch()) {
                // Same routing pattern for the intro screen. Its result updates the text and the
                // cached member but does not set the change flag.
                Router.with(this).host("mine").path("modifyuserintro").requestCode(REQUEST_CODE).forward();
            } else {
                showToastTips("该功能暂时关闭");
            }
        });
                //用户性别
        mUserGender.setOnClickListener(v -> {
            // A fresh gender dialog is built on every click.
            mDialog = new NotifySexDialog();
            mDialog.choiceMaleClickListener(v3 -> {
                GetMemberMessageResult messageResult = BaseApplication.getInstance().getMemberMessage();
                // Calls the presenter only when the choice differs from the cached sex, so picking
                // the current value sends nothing.
                if (messageResult.getSex() != 1) { // 女转男
                    mPresenter.selectGender(1);
                }
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            });
            mDialog.choiceFemaleClickListener(v3 -> {
                GetMemberMessageResult messageResult = BaseApplication.getInstance().getMemberMessage();
                // Any sex other than 1 already counts as female, so only a current value of 1
                // triggers a change to 0.
                if (messageResult.getSex() == 1) { // 男转女
                    mPresenter.selectGender(0);
                }
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            });
            mDialog.show(getSupportFragmentManager(), getLocalClassName());
        });
        // 出生日期
        mUserBirthdate.setOnClickListener(v -> {
            // Parses the shown date with a midnight time appended. If that yields null, as it can
            // while the row still shows a placeholder, today's date is used.
            Calendar calendar = DateUtils2.toCalendar(mUserBirthdate.getText().toString() + " 00:00:00");
            if (calendar == null)
                calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so the picker receives months 0 to 11.
            DatePickerDialog dialog = DatePickerDialog.newsIntance(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setDatePickerSelectListener((year, month, day) -> mPresenter.saveEducation(year + "-" + month + "-" + day));
            dialog.show(getSupportFragmentManager(), UserMessageActivity.class.getName());
        });

        // 用户学历
        mUserEducation.setOnClickListener(v -> {
            SelectLooperDialog dialog = SelectLooperDialog.newsIntance(mPresenter.getOccupationList());
            dialog.setOnSureClickListener(position -> {
                // The confirmed position indexes the list fetched again at confirm time, so the
                // presenter's list must keep the same order while the dialog is open.
                GetUserOccupation data = mPresenter.getOccupationList().get(position);
                mPresenter.selectOccupation(data);
            });
            dialog.show(getSupportFragmentManager(), SelectLooperDialog.class.getSimpleName());
        });

        // 职业
        mUserOccupation.setOnClickListener(v -> {
            SelectLooperDialog dialog = SelectLooperDialog.newsIntance(mPresenter.getOccupationOptions());
            dialog.setOnSureClickListener(position -> {
                // Same position lookup as the education dialog, here against the occupation
                // options.
                GetUserOccupation data = mPresenter.getOccupationOptions().get(position);
                mPresenter.saveOccupation(data);
            });
            dialog.show(getSupportFragmentManager(), SelectLooperDialog.class.getSimpleName());
        });

        // 地区
        mUserLocation.setOnClickListener(v -> {
            showLocationDialog();
        });

        // 主页背景图片
        mUserBgImage.setOnClickListener(v -> {
            // As with the header, the background dialog is built once and its listeners attached
            // once.
            if (null == mBgImgDialog) {
                mBgImgDialog = new ChangeHeaderDialog();
                // Background gallery pick: one image with compression and preview but no crop,
                // returned under RESULT_BGIMG_CODE.
                mBgImgDialog.setAlbumsClickListener(v1 -> {
                    // 进入相册
                    PictureSelector.create(this)
                            .openGallery(SelectMimeType.ofImage())// 仅图片
                            .setMaxSelectNum(1)// 最大选图数量 int
                            .setImageEngine(GlideImageEngine.getInstance())
                            .setMinSelectNum(1)// 最小选择数量 int
                            .setCompressEngine(new CompressFileEngineImpl())
                            .isPreviewImage(true)// 是否可预览图片 true or false
                            .forResult(RESULT_BGIMG_CODE);// 结果回调onActivityResult code
                    if (null != mBgImgDialog) {
                        mBgImgDialog.dismiss();
                    }
                });
                // Background camera capture with compression only, returned under
                // RESULT_BGIMG_CODE and then uploaded as a background.
                mBgImgDialog.setCameraClickListener(v12 -> {
                    //调用相机
                    PictureSelector.create(this)
                            .openCamera(SelectMimeType.ofImage())
                            .setCompressEngine(new CompressFileEngineImpl())
                            .forResultActivity(RESULT_BGIMG_CODE);
                    if (null != mBgImgDialog) {
                        mBgImgDialog.dismiss();
                    }
                });
            }
            mBgImgDialog.show(getSupportFragmentManager(), getLocalClassName());
        });
    }

    @Override
    public void updateBgImg(String url) {
        ImageLoader.loadArgbImage(this, url, mBgImage);
        mBgImage.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the prompt's space in the row layout.
        mUserBgImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateImage(String url) {
        ImageLoader.loadWithPlaceholderTransform(UserMessageActivity.this, url, mUserHeader, ImageLoader.PlaceholderType.USER_HEAD);
        // Writes the new header URL into the cached member and marks the screen changed, so finish
        // reports it.
        GetMemberMessageResult result = BaseApplication.getInstance().getMemberMessage();
        result.setHeadimg(url);
        isUserChange = true;
        BaseApplication.getInstance().setMemberMessage(result);
    }

    @Override
    public void updateUserBirthday(String birthday) {
        // Empty values are ignored so the current text or placeholder is not blanked; the other
        // text update methods follow the same rule.
        if (!TextUtils.isEmpty(birthday)) {
            mUserBirthdate.setText(birthday);
        }
    }

    @Override
    public void updateUserEducation(String education) {
        if (!TextUtils.isEmpty(education)) {
            mUserEducation.setText(education);
        }
    }

    @Override
    public void updateUserGender(String gender) {
        // Unlike the other update methods, this one has no empty check; initData always passes 男
        // or 女.
        mUserGender.setText(gender);
    }

    @Override
    public void updateUserIntor(String intro) {
        if (!TextUtils.isEmpty(intro)) {
            mUserIntro.setText(intro);
        }
    }

    @Override
    public void updateUserLocation(String location) {
        if (!TextUtils.isEmpty(location)) {
            mUserLocation.setText(location);
        }
    }

    @Override
    public void updateUserName(String name) {
        if (!TextUtils.isEmpty(name)) {
            mUserName.setText(name);
        }
    }

    @Override
    public void updateUserOccupation(String occupation) {
        if (!TextUtils.isEmpty(occupation)) {
            mUserOccupation.setText(occupation);
        }
    }

    @Override
    public void setPresenter(UserProfileContract.UserProfilePresenter presenter) {
        // Click handlers use mPresenter, so they depend on this having been called. The presenter
        // is asked to refresh at once.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
