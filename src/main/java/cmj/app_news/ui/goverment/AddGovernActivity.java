/*
 * Collects an application for a new account of one of three kinds, chosen by the applytype extra,
 * and submits it through a GovernAddContract presenter. initView reads applytype and shows or
 * hides form sections to match. initData then builds the presenter, which loads provinces and, for
 * nonzero kinds, category choices. Each image tap sets the shared imageType field before opening
 * the picker, so onActivityResult and the presenter's updateImage callback can route the upload
 * back to the right slot. addGovern checks the fields in a fixed order and stops at the first
 * failure; otherwise it builds a ReqAddGovern for submitGovern, and updateView closes the screen
 * afterwards.
 */
package cmj.app_news.ui.goverment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.agency.contract.GovernAddContract;
import app.govern.GovernApplyPresenter;
import app.picker.CompressFileEngineImpl;
import app.picker.GlideImageEngine;
import app.picker.UCropFileEngine;
import app.util.AppUsageHelper;
import app.util.HtmlLinkUtils;
import util.ImageLoader;
import app.util.MediaDownloader;
import app.util.PhoneUtil;
import app.util.ScrollHelper;
import app.util.StatusBarCompat;

import cmj.app_news.R;
import cmj.app_news.weight.FloatOnKeyboardLayout;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.request.ReqAddGovern;
import cmj.baselibrary.data.result.GetGovernCateList;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.SelectLooperDialog;
import cmj.baselibrary.dialog.address.SelectAddressDialog;
import cmj.baselibrary.weight.TopHeadView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Registered with the router under the path AddGovernActivity; callers pass applytype as an int
 * extra, which initView reads.
 */
@RouterAnno(
        path = "AddGovernActivity",
        desc = "添加云帆号"
)
public class AddGovernActivity extends BaseTranslucentActivity implements GovernAddContract.GovernAddView {

    int applytype;//申请类型: 0=政务，1=个人，2=机构

    /**
     * Scrolled by ScrollHelper.scrollToView so that the first field failing validation comes into
     * view.
     */
    private ScrollView mScrollView;
    private EditText
            mNameValue,
            mSubDescriptionValue,
            mContentValue;

    private View mLocationLayout, mAreaLayout;
    private EditText
            mUserNameValue,
            mAccountSubValue,
            mPhoneValue,
            mICCardValue;
    private TextView
            mLocationValue,
            mAreaValue;

    private ImageView
            mLogoValue,
            mGongHanImageView,//政务公函
            mAccountSubImageView,//账号主体
            mIDCardImageView;//身份证号

    private AppCompatCheckBox mAgreementCheck;

    /**
     * Replaced on every picker result; only its first entry is used.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Hold the file names returned by uploads, not the display URLs. updateImage fills them by
     * imageType: 0 logo, 1 prove, 2 account subject, 3 ID card. Each stays null until its upload
     * reports back, and addGovern treats null or empty as not uploaded.
     */
    private String logoUrl, proveUrl, accountSubUrl, idCardUrl;
    /**
     * Both stay null until the address dialog is confirmed, and addGovern refuses to submit while
     * either is null.
     */
    private String province, city;

    private GovernAddContract.GovernAddPresenter mPresenter;

    /**
     * Built lazily on the first template tap, then reused along with the listener attached to it
     * at that time.
     */
    private CommonDialog downDialog;
    /**
     * Null until a category is confirmed. It is required whenever applytype is nonzero, which is
     * why addGovern can read getCid without a null check for those kinds.
     */
    private GetGovernCateList mAreaData;
    private ConstraintLayout mCvGongHan;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_add_govern;
    }

    @Override
    public View getStatueLayout(int layoutId) {
        return null;
    }

    /**
     * Relies on applytype having been read from the extras in initView, since both the presenter
     * constructor and the category load depend on it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // the presenter registers itself through setPresenter
        new GovernApplyPresenter(this, applytype);
        mPresenter.loadProvinces();
        // Kind 0 hides the area row and never needs a category, so the category list is only
        // fetched for other kinds.
        if (applytype != 0) {
            mPresenter.loadGovernCates();
        }
    }

    /**
     * Reads applytype, builds the form rows from shared row layouts, and wires every click,
     * picker, download and keyboard-anchor listener.
     */
    @Override
    public void initView() {
        // Without extras, applytype keeps its default of 0.
        if (getIntent().getExtras() != null) {
            applytype = ParameterSupport.getInt(getIntent().getExtras(), "applytype", 0);
        }

        // Top padding equal to the status bar height keeps the content below the status bar.
        findViewById(R.id.mContentLayout).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        TopHeadView mTopHeadView = findViewById(R.id.mTopHeadView);
        mCvGongHan = findViewById(R.id.cv_GongHan);
        // Hidden by default; only kinds 0 and 2 show it again in the switch.
        mCvGongHan.setVisibility(View.GONE);
        String applyName = null;
        // default sits between the cases, but Java matches case 2 wherever it appears. Only values
        // other than 0 and 2, such as 1, fall to the personal title.
        switch (applytype) {
            case 0:
                mCvGongHan.setVisibility(View.VISIBLE);
                applyName = "政务";
                break;
            default:
                applyName = "个人";
                break;
            case 2:
                mCvGongHan.setVisibility(View.VISIBLE);
                applyName = "机构";
                break;
        }

        mTopHeadView.setTitle("申请成为" + applyName + "号");

        mScrollView = findViewById(R.id.mScrollView);

        View
                accountNameLayout = findViewById(R.id.mAccountNameLayout),//账号名称
                mAccountSubDescriptionLayout = findViewById(R.id.mAccountSubDescriptionLayout),//主体描述
                mAccountSubjectLayout = findViewById(R.id.mAccountSubjectLayout),//账号主体
                mUserNameMLayout = findViewById(R.id.mUserNameLayout),//管理者姓名
                mUserPhoneLayout = findViewById(R.id.mUserPhoneLayout),//联系方式
                mUserIDCardLayout = findViewById(R.id.mUserIDCardLayout);//身份证号
        mLocationLayout = findViewById(R.id.mLocationLayout);
        mAreaLayout = findViewById(R.id.mAreaLayout);

        mLocationLayout.setOnClickListener(v -> showLocationDialog());

        // The confirmed position is looked up again in getGovernCateList, so it indexes the same
        // list the dialog was built from.
        mAreaLayout.setOnClickListener(v -> {
            SelectLooperDialog selectLooperDialog = SelectLooperDialog.newsIntance(mPresenter.getGovernCateList());
            selectLooperDialog.setOnSureClickListener(position -> {
                mAreaData = mPresenter.getGovernCateList().get(position);
                mAreaValue.setText(mAreaData.getCname());
            });
            selectLooperDialog.show(getSupportFragmentManager(), SelectLooperDialog.class.getSimpleName());
        });
        View
                mGongHanLayout = findViewById(R.id.mGongHanLayout),//公函
                mAccountSubjectImgLayout = findViewById(R.id.mAccountSubjectImgLayout),//账号主体图片
                mIDCardImgLayout = findViewById(R.id.mIDCardImgLayout);

        // Matches the checks in addGovern: kind 1 hides the account-subject rows, which it never
        // validates, and kind 0 hides the area row, which it never requires.
        if (applytype == 1) {
            mAccountSubjectImgLayout.setVisibility(View.GONE);
            mAccountSubjectLayout.setVisibility(View.GONE);
        } else if (applytype == 0) {
            mAreaLayout.setVisibility(View.GONE);
        }
        // Each row inflates the same child ids (mInputValue, mName, mTips, mType), so every lookup
        // is scoped to its row view to reach the right child.
        mNameValue = accountNameLayout.findViewById(R.id.mInputValue);
        mNameValue.setHint("2-12个字");
        mSubDescriptionValue = mAccountSubDescriptionLayout.findViewById(R.id.mInputValue);
        mSubDescriptionValue.setHint("(如：xx官方云帆号)");
        mContentValue = findViewById(R.id.mContentValue);
        mUserNameValue = mUserNameMLayout.findViewById(R.id.mInputValue);
        mAccountSubValue = mAccountSubjectLayout.findViewById(R.id.mInputValue);
        mPhoneValue = mUserPhoneLayout.findViewById(R.id.mInputValue);
        // Phone input type brings up the dial-pad keyboard for the contact field.
        mPhoneValue.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        mICCardValue = mUserIDCardLayout.findViewById(R.id.mInputValue);
        mLocationValue = mLocationLayout.findViewById(R.id.mInputValue);
        mAreaValue = mAreaLayout.findViewById(R.id.mInputValue);

        mGongHanImageView = mGongHanLayout.findViewById(R.id.mImageView);
        mGongHanImageView.setImageResource(R.drawable.news_govern_add_upload);
        mAccountSubImageView = mAccountSubjectImgLayout.findViewById(R.id.mImageView);
        mAccountSubImageView.setImageResource(R.drawable.news_govern_add_upload);
        mIDCardImageView = mIDCardImgLayout.findViewById(R.id.mImageView);

        ((TextView) accountNameLayout.findViewById(R.id.mName)).setText("账号名称");//账号名称
        ((TextView) mAccountSubDescriptionLayout.findViewById(R.id.mName)).setText("主体描述");//主体描述
        ((TextView) mLocationLayout.findViewById(R.id.mName)).setText("所在地");
        ((TextView) mAreaLayout.findViewById(R.id.mName)).setText("所属领域");
        ((TextView) mAccountSubjectLayout.findViewById(R.id.mName)).setText("账号主体全称");//账号主体
        ((TextView) mUserNameMLayout.findViewById(R.id.mName)).setText("管理者姓名");//管理者姓名
        ((TextView) mUserPhoneLayout.findViewById(R.id.mName)).setText("联系方式");//联系方式
        ((TextView) mUserIDCardLayout.findViewById(R.id.mName)).setText("身份证号码");//身份证号
        ((TextView) mGongHanLayout.findViewById(R.id.mTips)).setText(applytype != 1
                ? "*请下载申请函模板填写，并加盖单位公章，或单位负责宣传的部门公章后，上传申请函的扫描件或数码照。"
                : "请下载承诺书并签字，然后上传承诺书的扫描件或数码照。");//公函
        ((TextView) mAccountSubjectImgLayout.findViewById(R.id.mTips))
                .setText("*请上传统一社会信用代码证/营业执照原件或复印件（复印件必须加盖公章）扫描件，要求内容清晰可见。");//账号主体
        ((TextView) mIDCardImgLayout.findViewById(R.id.mTips))
                .setText("*为保障账号信息安全，请上传本人身份证照片。\n" + "*拍照时请确保拍摄光线均匀，图像清晰，边框完整。");//身份证号
        ((TextView) mGongHanLayout.findViewById(R.id.mType)).setText("上传申请函");//公函
        ((TextView) mAccountSubjectImgLayout.findViewById(R.id.mType)).setText("上传证件证明");//账号主体
        ((TextView) mIDCardImgLayout.findViewById(R.id.mType)).setText("上传身份证照片");//身份证号
        mAgreementCheck = findViewById(R.id.mAgreementCheck);
        TextView tip_view = findViewById(R.id.mTipsView);
        mLogoValue = findViewById(R.id.mLogoValue);

        findViewById(R.id.mAddGovern).setOnClickListener(v -> addGovern());

        // The logo picker crops to 160 by 160 and offers no camera or preview, unlike choiceImg.
        // imageType 0 is set first so the result is routed to the logo slot.
        mLogoValue.setOnClickListener(v -> {
            imageType = 0;
            PictureSelector.create(AddGovernActivity.this)
                    .openGallery(SelectMimeType.ofImage())
                    .setMaxSelectNum(1)
                    .setMinSelectNum(1)
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .setCropEngine(new UCropFileEngine(160, 160))
                    .setCompressEngine(new CompressFileEngineImpl())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .forResult(188);
        });
        // The three document images share choiceImg and the 188 request code; only the imageType
        // value (1, 2 or 3) set here tells their results apart.
        mGongHanImageView.setOnClickListener(v -> {
            imageType = 1;
            choiceImg();
        });
        mAccountSubImageView.setOnClickListener(v -> {
            imageType = 2;
            choiceImg();
        });
        mIDCardImageView.setOnClickListener(v -> {
            imageType = 3;
            choiceImg();
        });

        // Asks for confirmation, then requests storage permission and downloads the template from
        // the path the presenter supplies.
        findViewById(R.id.mProveBtn).setOnClickListener(view -> {
            if (downDialog == null) {
                downDialog = CommonDialog.newsIntent("提示", "是否下载模板？", "#999999", "#f16822");

                downDialog.setOnDialogSureClickListener(v -> {
                    // Read at confirm time, not when the dialog is built. A null or empty path
                    // shows a toast and skips the permission request entirely.
                    String imagePath = mPresenter.getImagePath();
                    if (imagePath != null && !imagePath.isEmpty()) {
                        if (rxPermissions == null) {
                            rxPermissions = new RxPermissions(AddGovernActivity.this);
                        }
                        String[] permissions;
                        // On API 33 and above, READ_MEDIA_IMAGES covers image access; older
                        // versions need the legacy read and write storage pair.
                        if (Build.VERSION.SDK_INT >= 33) {
                            permissions = new String[]{
                                    Manifest.permission.READ_MEDIA_IMAGES
                            };
                        } else {
                            permissions = new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            };
                        }
                        // RxPermissions' request combines the array into a single Boolean, which
                        // is true only when every requested permission is granted.
                        rxPermissions.request(permissions)
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable sd) {
                                    }

                                    @Override
                                    public void onNext(Boolean b) {
                                        if (b) {
                                            // A no-argument Handler binds to the current thread's
                                            // looper, so the download runs as a later message
                                            // rather than inside onNext.
                                            Runnable runnable = () -> download(imagePath);
                                            Handler handler = new Handler();
                                            handler.post(runnable);
                                        } else {
                                            // The permission dialog is created once and stored on
                                            // the activity, so the settings listener is attached
                                            // only the first time.
                                            if (getPermissionDialog(AddGovernActivity.this) == null) {
                                                setPermissionDialog(AddGovernActivity.this, CommonDialog.newsIntent("无法访问您的相册", "请前往系统设置打开手机存储权限", null, null));
                                                // openSettings takes a String so that its method
                                                // reference fits the dialog's sure-click listener.
                                                getPermissionDialog(AddGovernActivity.this).setOnDialogSureClickListener(this::openSettings);
                                            }
                                            getPermissionDialog(AddGovernActivity.this).show(getSupportFragmentManager(), AddGovernActivity.class.getSimpleName());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }

                                    private void openSettings(String msg) {
                                        AppUsageHelper.openAppSettings(AddGovernActivity.this);
                                        if (getPermissionDialog(AddGovernActivity.this) != null) {
                                            getPermissionDialog(AddGovernActivity.this).dismiss();
                                        }
                                    }

                                    private void download(String url) {
                                        MediaDownloader.download(url);
                                    }
                                });

                    } else {
                        showToastTips("下载路径失效！");
                    }
                    // Dismissed as soon as the permission request starts, not after its result
                    // arrives.
                    downDialog.dismiss();
                });
            }
            downDialog.show(getSupportFragmentManager(), AddGovernActivity.class.getSimpleName());

        });

        // An HTML anchor; the movement method below makes it tappable, and the transparent
        // highlight hides the tap flash.
        String text = "阅读并同意<a href=\"" + "example://app.example/agreement" + "?type=6" + "\">"
                + "《云帆资讯“云帆号”服务条例》"
                + "</a>";
        tip_view.setText(HtmlLinkUtils.fromHtmlWithLinks(this, text, false, R.color.base_29abe2));
        tip_view.setMovementMethod(LinkMovementMethod.getInstance());
        tip_view.setHighlightColor(Color.TRANSPARENT);

        FloatOnKeyboardLayout mFloatOnKeyboardLayout = findViewById(R.id.mFloatOnKeyboardLayout);
        mFloatOnKeyboardLayout.setMarginKeyboard(10);

        // The name, description and content fields anchor to themselves. The other four anchor to
        // their whole row, so the row's label stays above the keyboard too.
        setEditTextFocus(mNameValue, mFloatOnKeyboardLayout, mNameValue);
        setEditTextFocus(mSubDescriptionValue, mFloatOnKeyboardLayout, mSubDescriptionValue);
        setEditTextFocus(mContentValue, mFloatOnKeyboardLayout, mContentValue);
        setEditTextFocus(mUserNameValue, mFloatOnKeyboardLayout, mUserNameMLayout);
        setEditTextFocus(mAccountSubValue, mFloatOnKeyboardLayout, mAccountSubjectLayout);
        setEditTextFocus(mPhoneValue, mFloatOnKeyboardLayout, mUserPhoneLayout);
        setEditTextFocus(mICCardValue, mFloatOnKeyboardLayout, mUserIDCardLayout);
    }


    /**
     * 校验表单并提交申请
     */
    private void addGovern() {
        // Length must be 2 to 12 inclusive: "ab" passes, while a single character or 13 characters
        // fail.
        if (TextUtils.isEmpty(mNameValue.getText()) || mNameValue.getText().length() < 2 || mNameValue.getText().length() > 12) {
            showToastTips("请输入正确的云帆号名称！");
            ScrollHelper.scrollToView(mScrollView, mNameValue, true);
            return;
        }

        if (TextUtils.isEmpty(mSubDescriptionValue.getText())) {
            showToastTips("请输入主体描述！");
            ScrollHelper.scrollToView(mScrollView, mSubDescriptionValue, true);
            return;
        }

        if (TextUtils.isEmpty(mContentValue.getText())) {
            showToastTips("请输入账号简介！");
            ScrollHelper.scrollToView(mScrollView, mContentValue, true);
            return;
        }

        // performClick also opens the address dialog, so the user can pick a location right away.
        if (province == null || city == null) {
            showToastTips("请选择所在地");
            ScrollHelper.scrollToView(mScrollView, mLocationLayout, true);
            mLocationLayout.performClick();
            return;
        }

        // Kind 0 has no area row, so only the other kinds must pick a category.
        if (applytype != 0) {
            if (mAreaData == null) {
                showToastTips("请选择所属领域");
                ScrollHelper.scrollToView(mScrollView, mAreaLayout, true);
                mAreaLayout.performClick();
                return;
            }
        }

        if (TextUtils.isEmpty(mUserNameValue.getText())) {
            showToastTips("请输入正确的管理者姓名！");
            ScrollHelper.scrollToView(mScrollView, mUserNameValue, true);
            return;
        }

        // Same check for every kind; only the toast wording differs for kind 1.
        if (TextUtils.isEmpty(mPhoneValue.getText()) || !PhoneUtil.isMobile(mPhoneValue.getText())) {
            if (applytype == 1) {
                showToastTips("请输入正确的联系方式！");
            } else {
                showToastTips("请输入正确的手机号！");
            }
            ScrollHelper.scrollToView(mScrollView, mPhoneValue, true);
            return;
        }

        if (TextUtils.isEmpty(mICCardValue.getText()) || !PhoneUtil.isIdCard(mICCardValue.getText())) {
            showToastTips("请输入正确的身份证号！");
            ScrollHelper.scrollToView(mScrollView, mICCardValue, true);
            return;
        }

        if (logoUrl == null || logoUrl.isEmpty()) {
            showToastTips("请先上传头像！");
            ScrollHelper.scrollToView(mScrollView, mLogoValue, true);
            return;
        }

        // Kind 1 has no letter or account-subject section, so these checks apply only to kinds 0
        // and 2.
        if ((proveUrl == null || proveUrl.isEmpty()) && applytype != 1) {
            showToastTips("请先上传申请函！");
            ScrollHelper.scrollToView(mScrollView, mGongHanImageView, true);
            return;
        }

        if (applytype != 1) {
            if (accountSubUrl == null || accountSubUrl.isEmpty()) {
                showToastTips("请先上传证件凭证！");
                ScrollHelper.scrollToView(mScrollView, mAccountSubImageView, true);
                return;
            }

            if (TextUtils.isEmpty(mAccountSubValue.getText())) {
                showToastTips("请先输入账号主体！");
                ScrollHelper.scrollToView(mScrollView, mAccountSubValue, true);
                return;
            }
        }

        if (idCardUrl == null || idCardUrl.isEmpty()) {
            showToastTips("请先上传身份证照片！");
            ScrollHelper.scrollToView(mScrollView, mIDCardImageView, true);
            return;
        }

        if (!mAgreementCheck.isChecked()) {
            showToastTips("请先勾选《云帆资讯“云帆号”服务条例》");
            ScrollHelper.scrollToView(mScrollView, mAgreementCheck, true);
            return;
        }

        // Reached only after every check passed, so the URL fields and, for nonzero kinds,
        // mAreaData are set.
        ReqAddGovern govern = new ReqAddGovern();
        govern.setName(mNameValue.getText().toString());
        govern.setDescription(mSubDescriptionValue.getText().toString());
        govern.setNotes(mContentValue.getText().toString());
        govern.setRealname(mUserNameValue.getText().toString());
        govern.setMobile(mPhoneValue.getText().toString());
        govern.setIdcard(mICCardValue.getText().toString());
        govern.setProvincename(province);
        govern.setCityname(city);
        govern.setApplytype(applytype);
        govern.setLogo(logoUrl);
        govern.setProveimg(proveUrl);
        govern.setIdcardimg(idCardUrl);
        // Kind 0 sends account-subject data but no category, kind 2 sends both, and any other kind
        // sends only the category.
        if (applytype == 0) {
            govern.setAccountimg(accountSubUrl);
            govern.setAccountname(mAccountSubValue.getText().toString());
        } else if (applytype == 2) {
            govern.setAccountimg(accountSubUrl);
            govern.setAccountname(mAccountSubValue.getText().toString());
            govern.setClassid(mAreaData.getCid());
        } else {
            govern.setClassid(mAreaData.getCid());
        }

        mPresenter.submitGovern(govern);
    }


    /**
     * Opens a single-image picker with preview, camera, default crop and compression. The caller
     * must set imageType first, because the result only carries request code 188.
     */
    private void choiceImg() {
        PictureSelector.create(AddGovernActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setCropEngine(new UCropFileEngine())
                .setCompressEngine(new CompressFileEngineImpl())
                .setImageEngine(GlideImageEngine.getInstance())
                .forResult(188);
    }

    /**
     * Handles picker results only when the result is OK; cancelled picks and other request codes
     * change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainSelectorList(data);
                    if (!selectList.isEmpty()) {
                        String resultPath;
                        // Prefers the compressed file and falls back to the real path when no
                        // compressed path was produced.
                        if (selectList.get(0).getCompressPath() == null) {
                            resultPath = selectList.get(0).getRealPath();
                        } else {
                            resultPath = selectList.get(0).getCompressPath();
                        }
                        // imageType is read now, so the upload goes to the slot of the most recent
                        // image tap.
                        mPresenter.uploadImage(resultPath, imageType);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the presenter's province and city data; confirming stores both values and displays
     * them joined by a space.
     */
    @SuppressLint("SetTextI18n")
    private void showLocationDialog() {
        SelectAddressDialog selectAddressDialog = SelectAddressDialog.newsIntance(mPresenter.getProvinceCitys());
        selectAddressDialog.setOnSureClickListener((province, city) -> {
            this.province = province;
            this.city = city;
            mLocationValue.setText(province + " " + city);
        });
        selectAddressDialog.show(getSupportFragmentManager(), SelectAddressDialog.class.getSimpleName());
    }

    private CommonDialog permissionDialog;
    private RxPermissions rxPermissions;
    /**
     * Set by each image tap before the picker opens; 0 logo, 1 prove, 2 account subject, 3 ID
     * card.
     */
    int imageType;

    /**
     * When editText gains focus, the floating layout anchors to view, which may be the field
     * itself or its enclosing row.
     */
    private void setEditTextFocus(EditText editText, FloatOnKeyboardLayout layout, View view) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                layout.setAnchor(view);
            }
        });
    }

    /**
     * Called back by the presenter after an upload. It keeps fileName for submission and loads url
     * into the matching image view, chosen by the same imageType passed to uploadImage.
     */
    @Override
    public void updateImage(String url, String fileName, int imageType) {
        switch (imageType) {
            case 0:
                logoUrl = fileName;
                // Padding is cleared so the loaded avatar fills the logo view.
                mLogoValue.setPadding(0, 0, 0, 0);
                ImageLoader.loadWithPlaceholderTransform(this, url, mLogoValue, ImageLoader.PlaceholderType.USER_HEAD_B);
                break;
            case 1:
                proveUrl = fileName;
                // CENTER scale replaces the placeholder's scaling once the uploaded image is
                // shown.
                mGongHanImageView.setScaleType(ImageView.ScaleType.CENTER);
                ImageLoader.loadArgbImage(this, url, mGongHanImageView);
                break;
            case 2:
                accountSubUrl = fileName;
                mAccountSubImageView.setScaleType(ImageView.ScaleType.CENTER);
                ImageLoader.loadArgbImage(this, url, mAccountSubImageView);
                break;
            case 3:
                idCardUrl = fileName;
                mIDCardImageView.setScaleType(ImageView.ScaleType.CENTER);
                ImageLoader.loadArgbImage(this, url, mIDCardImageView);
                break;
        }
    }

    /**
     * Refreshes the stored user info, sets result code 0 for the caller and leaves the screen
     * through the back action.
     */
    @Override
    public void updateView() {
        AppUsageHelper.loadUserInfo();
        setResult(0);
        onBackPressed();
    }

    /**
     * Called during the presenter's construction in initData; onRefresh runs immediately, before
     * loadProvinces.
     */
    @Override
    public void setPresenter(GovernAddContract.GovernAddPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    /**
     * Static accessors let the anonymous Observer read and store the activity's single permission
     * dialog.
     */
    public static CommonDialog getPermissionDialog(AddGovernActivity activity) {
        return activity.permissionDialog;
    }

    public static void setPermissionDialog(AddGovernActivity activity, CommonDialog permissionDialog) {
        activity.permissionDialog = permissionDialog;
    }
}
