/*
 * Second step of writing an article: the user chooses a cover image, an article category and a
 * work declaration, then saves a draft or submits the article for review. Title, HTML body, user
 * info and, when editing an existing article, its details come only from the saved instance state
 * in initData. A cover chosen in PictureSelector is uploaded by the presenter, which returns the
 * stored URL through updateCover. publish builds a ReqPublishNews from the fields, and on a
 * successful reply updateResult sends result code 105 back to the caller and closes the screen.
 */
package cmj.app_mine.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.contract.PublishCoverContract;
import app.mine.presenter.CoverUploadPresenter;
import app.picker.CompressFileEngineImpl;
import app.picker.GlideImageEngine;
import app.picker.PermissionDeniedDialogHandler;
import app.picker.PermissionDescriptionListener;
import app.picker.UCropFileEngine;
import util.ImageLoader;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

import cmj.app_mine.R;
import cmj.app_mine.dialog.AgreementAlertDialog;
import cmj.app_mine.dialog.SelectTypeDialog;
import cmj.app_mine.dialog.SelectTypeDialog2;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqPublishNews;
import cmj.baselibrary.data.result.GetCenterNewsDetails;
import cmj.baselibrary.data.result.GetUserInfoBean;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.List;

@RouterAnno(
        desc = "发布-下一步",
        path = "PublishNextActivity"
)
public class PublishNextActivity extends BaseTranslucentActivity implements PublishCoverContract.PublishCoverView {
    private TextView mTvTitle;
    private ConstraintLayout mCvType1;
    private ConstraintLayout mCvType2;
    private TextView mTvType1;
    private TextView mTvType2;
    private TextView mTvSaveDraft;
    private TextView mTvPublish;
    private ImageView mIvBack;
    private ImageView mIvUpload;
    private ImageView mIvDelete;
    private ImageView mIvQuestion;

    /**
     * Last selection from the picker; updateCover later reads the MIME type of its first item, so
     * it must be filled before an upload result comes back.
     */
    private List<LocalMedia> selectList;
    private String mFileName = "";
    /**
     * Empty means no cover; publish(1) refuses to submit while this is empty, and clear resets it
     * to empty.
     */
    private String mCoverImg = "";

    private String mTitle;
    private String mHtml;
    private GetUserInfoBean mUserInfoBean;
    PublishCoverContract.PublishCoverPresenter mPresenter;
    private Context mContext;
    private int isFrom;
    private GetCenterNewsDetails mGetCenterNewsDetails;
    /**
     * Category id from the user's catelist; it starts at 0 and is only changed by the saved
     * article or by the category dialog.
     */
    private int mType1;
    private int mType2 = -1;

    /**
     * 清空封面
     */
    private void clear() {
        mFileName = "";
        mCoverImg = "";
        ImageLoader.loadArgbImage(PublishNextActivity.this,
                getResources().getDrawable(R.drawable.news_publish_next_upload), mIvUpload);
        mIvDelete.setVisibility(View.GONE);
    }

    /**
     * isPublish 1 submits for review and runs the checks in this order: cover, then category
     * label, then declaration label, stopping at the first one that is missing; isPublish 0 saves
     * a draft without any checks.
     */
    private void publish(int isPublish) {
        if (isPublish == 1) {
            if (TextUtils.isEmpty(mCoverImg)) {
                ToastUtils.showErrorToast("请上传文章封面图片", false);
                return;
            } else if (TextUtils.isEmpty(mTvType1.getText())) {
                ToastUtils.showErrorToast("请选择文章分类", false);
                return;
            }else if(TextUtils.isEmpty(mTvType2.getText())){
                ToastUtils.showErrorToast("请选择作品声明", false);
                return;
            }
        }
        ReqPublishNews news = new ReqPublishNews();
        Integer newsid = 0;
        if (isFrom == 1 && mGetCenterNewsDetails != null) {
            // When editing, isbdc is 0 only if both title and body equal the loaded article; a
            // change to the cover or category alone still sends 0, while a one-character edit in
            // the body sends 1.
            if (mTitle.equals(mGetCenterNewsDetails.getTitle()) && mHtml.equals(mGetCenterNewsDetails.getBodys())){
               news.setIsbdc(0);
            }else{
               news.setIsbdc(1);
            }
            // An existing article keeps its server id; a new article is sent with news id 0.
            newsid = mGetCenterNewsDetails.getNewsid();
            news.setNewsid(newsid);
        }else{
            news.setNewsid(newsid);
        }

        // Without user info the agency id is left unset on the request.
        if (mUserInfoBean != null) {
            news.setAgencyid(mUserInfoBean.getId());
        }
        news.setTitle(mTitle);
        news.setClassid(mType1);
        news.setIscopyright(mType2);
        news.setBreviaryimges(mCoverImg);
        // The same flag that chose the checks above is sent as isupcheck, so draft and submit
        // differ in this field and in validation.
        news.setIsupcheck(isPublish);
        news.setBodys(mHtml);
        mPresenter.publishNews(news);
    }

    /**
     * Only the first picked item is used; its compressed path is preferred and the real path is
     * used when no compressed file was produced.
     */
    private void resultChose(Intent data) {
        selectList = PictureSelector.obtainSelectorList(data);
        if (!selectList.isEmpty()) {
            String sdPath = selectList.get(0).getCompressPath() == null ? selectList.get(0).getRealPath() : selectList.get(0).getCompressPath();

            mPresenter.uploadCover(sdPath);
        }
    }

    /**
     * 选择图片
     */
    private void selectImage(int requestCode) {
        // Request code 1215 turns on cropping at a 16:9 ratio; any other code opens the picker
        // without a crop engine, and onActivityResult only handles 1215.
        boolean crop = requestCode == 1215;
        PictureSelector.create(PublishNextActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isDisplayCamera(true)
                .setImageEngine(GlideImageEngine.getInstance())
                .setCropEngine(crop ? new UCropFileEngine(16, 9) : null)
                .setCompressEngine(new CompressFileEngineImpl())
                .isGif(false)
                .setPermissionDeniedListener(new PermissionDeniedDialogHandler())
                .setPermissionDescriptionListener(new PermissionDescriptionListener())
                .forResult(requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_publish_next;
    }

    /**
     * Linear search for the list position whose cid matches, or -1 when none does; it reads
     * mUserInfoBean, so user info must be restored before this is called.
     */
    public int getSelectItem1(int cid) {
        for (int i = 0; i < mUserInfoBean.getCatelist().size(); i++) {
            if (mUserInfoBean.getCatelist().get(i).getCid() == cid) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectItem2(int pid) {
        for (int i = 0; i < mUserInfoBean.getCopyrightlist().size(); i++) {
            if (mUserInfoBean.getCopyrightlist().get(i).getPid() == pid) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getStatueLayout(int LayoutId) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new CoverUploadPresenter(this);
        // Without a saved state none of the fields are restored and the two type rows get no click
        // listeners.
        if (savedInstanceState != null) {
            isFrom = savedInstanceState.getInt("isFrom", 0);
            mUserInfoBean = (GetUserInfoBean) savedInstanceState.getSerializable("userInfo");
            mTitle = savedInstanceState.getString("mTitle");
            mHtml = savedInstanceState.getString("mHtml");
            if (isFrom == 1) {
                mGetCenterNewsDetails = (GetCenterNewsDetails) savedInstanceState.getSerializable("content");
                // In edit mode the category, the declaration and the existing cover URL come from
                // the saved article, so the cover check in publish already passes.
                mType1 = mGetCenterNewsDetails.getClassid();
                mType2 = mGetCenterNewsDetails.getIscopyright();
                mCoverImg = mGetCenterNewsDetails.getBreviaryimges();
                ImageLoader.loadArgbImage(this, mCoverImg, mIvUpload);
            }
            mTvTitle.setText(mTitle);


            // The label is set only when the stored category id is found in catelist; otherwise
            // the row stays empty and publish(1) asks for a category.
            int selectItem1 = getSelectItem1(mType1);
            if (selectItem1 != -1) {
                mTvType1.setText(mUserInfoBean.getCatelist().get(selectItem1).getCname());
            }
            mCvType1.setOnClickListener((View view) -> {
                // The dialog opens preselected at the index computed at setup; a choice made in
                // the dialog updates mType1 and the label, but not this captured index.
                SelectTypeDialog dialog = SelectTypeDialog.newsIntance(mUserInfoBean.getCatelist(), selectItem1);
                dialog.setOnSureClickListener((int selectItem) -> {
                    mType1 = mUserInfoBean.getCatelist().get(selectItem).getCid();
                    String type = mUserInfoBean.getCatelist().get(selectItem).getCname();
                    mTvType1.setText(type);
                });

                dialog.show(PublishNextActivity.this.getSupportFragmentManager(), SelectTypeDialog.class.getSimpleName());
            });

            int selectItem2 = getSelectItem2(mType2);
            if (mType2 != -1 && selectItem2 != -1) {
                mTvType2.setText(mUserInfoBean.getCopyrightlist().get(selectItem2).getPname());
                setSpecialQuestion();
            }
            mCvType2.setOnClickListener((View view) -> {
                SelectTypeDialog2 dialog = SelectTypeDialog2.newsIntance(mUserInfoBean.getCopyrightlist(), selectItem2);
                // A new declaration also reruns setSpecialQuestion, so the help icon follows the
                // current choice.
                dialog.setOnSureClickListener((int selectItem) -> {
                    mType2 = mUserInfoBean.getCopyrightlist().get(selectItem).getPid();
                    String type = mUserInfoBean.getCopyrightlist().get(selectItem).getPname();
                    mTvType2.setText(type);
                    setSpecialQuestion();
                });

                dialog.show(PublishNextActivity.this.getSupportFragmentManager(), SelectTypeDialog.class.getSimpleName());
            });

        }
    }

    @Override
    public void initView() {
        mContext = this;
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        ((TextView) findViewById(R.id.mTitle)).setText("");

        mIvBack = findViewById(R.id.mLeftImageView);
        mIvBack.setOnClickListener((View view) -> {
                    finish();
                }
        );

        mIvUpload = findViewById(R.id.iv_publish_upload);
        mIvDelete = findViewById(R.id.iv_publish_delete);
        mTvTitle = findViewById(R.id.tv_publish_next_title);

        mCvType1 = findViewById(R.id.cv_type1);
        mCvType2 = findViewById(R.id.cv_type2);

        mTvType1 = findViewById(R.id.mInputValue1);
        mTvType2 = findViewById(R.id.mInputValue2);

        mTvSaveDraft = findViewById(R.id.tv_publish_next_draft);
        mTvPublish = findViewById(R.id.tv_publish_next_publish);
        mIvQuestion = findViewById(R.id.iv_publish_next_question);

        mIvUpload.setOnClickListener((View view) -> {
            selectImage(1215);
        });
        mIvDelete.setOnClickListener((View view) -> {
            clear();
        });
        mTvSaveDraft.setOnClickListener((View view) -> {
            publish(0);
        });

        mTvPublish.setOnClickListener((View view) -> {
            publish(1);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1215) {
            resultChose(data);
        }
    }

    @Override
    public void updateCover(String coverImgUrl) {
        ImageLoader.loadArgbImage(this, coverImgUrl, mIvUpload);
        mCoverImg = coverImgUrl;
        mIvDelete.setVisibility(View.VISIBLE);
        // The file name is the login user id, then "_.", then the MIME subtype of the picked file;
        // for example a type of "image/png" gives the suffix "png".
        mFileName = BaseApplication.getInstance().getLoginUserId() + "_." + selectList.get(0).getMimeType().split("/")[1];
    }

    @Override
    public void updateResult(BaseArrayResult type) {
        // Only a successful reply closes the screen, with result code 105 and an empty "data"
        // extra; on failure the user stays here with the inputs kept.
        if (type.isSuccessRequest()) {
            Intent intent = getIntent();
            intent.putExtra("data", "");
            setResult(105, intent);
            finish();
        }
    }

    @Override
    public void setPresenter(PublishCoverContract.PublishCoverPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    /**
     * 常见问题弹窗
     */
    private void setSpecialQuestion() {
        // Declaration id 1 shows the help icon and widens the right padding of the label from the
        // 15 dp dimension to the 23 dp one to make room for it; any other id hides the icon and
        // restores the narrow padding.
        if (mType2 == 1) {
            mTvType2.setPadding(getResources().getDimensionPixelSize(R.dimen.base_dp_10), 0,
                    getResources().getDimensionPixelSize(R.dimen.base_dp_23), 0);
            mIvQuestion.setVisibility(View.VISIBLE);
            mIvQuestion.setOnClickListener((View view) -> {
                AgreementAlertDialog.newInstance(mUserInfoBean.getCopyrightnote().get(0).getBodys()).show(getSupportFragmentManager()
                        , AgreementAlertDialog.class.getSimpleName());
            });
        } else {
            mIvQuestion.setVisibility(View.GONE);
            mTvType2.setPadding(getResources().getDimensionPixelSize(R.dimen.base_dp_10), 0,
                    getResources().getDimensionPixelSize(R.dimen.base_dp_15), 0);
        }

    }

}
