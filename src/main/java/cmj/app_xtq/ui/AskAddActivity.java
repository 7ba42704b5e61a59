/*
 * Collects a question for the XTQ service and sends it through the presenter. initData creates a
 * QuestAddPresenter for this view, and mPresenter is filled only through setPresenter, which also
 * starts it. Choosing an institution opens XtqGovernListActivity for a result. Choosing pictures
 * opens the gallery, reserves one null slot per picked image in pictures, and asks the presenter
 * to upload them from the first reserved index; each finished upload comes back through
 * updateImageAdapter to fill its slot. submit checks the fields and the slots, then shows a
 * loading dialog and sends everything; dismissLoadingDialog and finishActivity are the presenter's
 * ways to end it.
 */
package cmj.app_xtq.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_xtq.R;
import cmj.app_xtq.data.response.GetGovernSecondCateResult;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.dialog.LoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import app.picker.CompressFileEngineImpl;
import app.picker.GlideImageEngine;
import app.util.ActivityNavigator;
import app.util.StatusBarCompat;
import app.xtq.presenter.QuestAddPresenter;
import contract.AskContract;
import util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要反映: the institution (picked in XtqGovernListActivity), a title, the text and up to nine
 * pictures, uploaded as they are picked; a field left empty is refused before anything is sent.
 */
public class AskAddActivity extends BaseTranslucentActivity implements AskContract.AskView {

    /**
     * Request code for the institution list; onActivityResult also needs that screen to answer
     * with result code 100.
     */
    private static final int REQUEST_GOVERN = 100;
    private static final int REQUEST_PICTURES = 188;
    /**
     * Caps the grid: the add button refuses at 9, and the gallery is limited to the slots left,
     * e.g. 4 pictures already allow 5 more.
     */
    private static final int MAX_PICTURES = 9;

    private AskContract.AskPresenter mPresenter;
    private TextView mGovernTV;
    private EditText mTitleET, mContentET;
    private LoadingDialog loadingDialog;
    private GetGovernSecondCateResult govern;
    /** The pictures' URLs in the order picked; null while one is still uploading. */
    private final List<String> pictures = new ArrayList<>();
    /**
     * Built on the pictures list itself, so set and add on that list are what the grid shows; a
     * null slot skips loading, leaving the item's image view as it is.
     */
    private final BaseQuickAdapter<String, BaseViewHolder> mImageAdapter =
            new BaseQuickAdapter<String, BaseViewHolder>(R.layout.xtq_layout_ask_image_item, pictures) {
                @Override
                public void convert(BaseViewHolder helper, String url) {
                    if (url != null) {
                        ImageLoader.loadNoTransform(mContext, url, helper.getView(R.id.mImage));
                    }
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.xtq_activity_ask_add;
    }

    @Override
    public View getStatueLayout(int layoutId) {
        return null;
    }

    @Override
    public void initView() {
        // Pads the content by the status bar height so it does not sit under the status bar.
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mGovernTV = findViewById(R.id.mGovernTV);
        mTitleET = findViewById(R.id.mTitleET);
        mContentET = findViewById(R.id.mContentET);
        RecyclerView mImageRV = findViewById(R.id.mImageRV);
        mImageRV.setLayoutManager(new GridLayoutManager(this, 3));
        mImageAdapter.bindToRecyclerView(mImageRV);
        mGovernTV.setOnClickListener(v ->
                ActivityNavigator.startActivityForResult(this, null, REQUEST_GOVERN, XtqGovernListActivity.class));
        findViewById(R.id.mAddImage).setOnClickListener(v -> {
            if (pictures.size() >= MAX_PICTURES) {
                showToastTips("最多上传" + MAX_PICTURES + "张图片");
                return;
            }
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setMaxSelectNum(MAX_PICTURES - pictures.size())
                    .setCompressEngine(new CompressFileEngineImpl())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .forResult(REQUEST_PICTURES);
        });
        findViewById(R.id.mSubmit).setOnClickListener(v -> submit());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new QuestAddPresenter(this);
    }

    private void submit() {
        String title = mTitleET.getText().toString().trim();
        String content = mContentET.getText().toString().trim();
        // Checks run in this order, so only the first missing item is reported; a null in pictures
        // means that upload has not come back yet.
        if (govern == null) {
            showToastTips("请选择反映的机构");
        } else if (TextUtils.isEmpty(title)) {
            showToastTips("请输入标题");
        } else if (TextUtils.isEmpty(content)) {
            showToastTips("请输入反映的内容");
        } else if (pictures.contains(null)) {
            showToastTips("图片上传中，请稍候");
        } else {
            loadingDialog = LoadingDialog.newInstance("正在提交");
            loadingDialog.show(getSupportFragmentManager(), AskAddActivity.class.getSimpleName());
            // The institution goes as its id in text plus its name, and the picture URLs go in the
            // order picked.
            mPresenter.addQuestion(title, String.valueOf(govern.getId()), govern.getName(),
                    pictures.toArray(new String[0]), content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A list screen closed without result code 100 or without data leaves the earlier choice
        // unchanged.
        if (requestCode == REQUEST_GOVERN && resultCode == 100 && data != null) {
            govern = (GetGovernSecondCateResult) data.getSerializableExtra("data");
            mGovernTV.setText(govern.getName());
        } else if (requestCode == REQUEST_PICTURES && resultCode == RESULT_OK) {
            List<LocalMedia> medias = PictureSelector.obtainSelectorList(data);
            // Null slots are reserved first so each upload has a fixed index: with 2 pictures
            // already and 3 picked, slots 2 to 4 are added and uploadImages gets startCount 2.
            int startCount = pictures.size();
            for (int i = 0; i < medias.size(); i++) {
                pictures.add(null);
            }
            mPresenter.uploadImages(startCount, medias);
        }
    }

    @Override
    public void updateImageAdapter(int position, String url) {
        // position is a slot reserved in onActivityResult; the whole grid is redrawn for each
        // finished upload.
        pictures.set(position, url);
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setPresenter(AskContract.AskPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onStart();
    }

    @Override
    public void onDestroy() {
        // mPresenter stays null if setPresenter was never called, so the check avoids a crash on
        // destroy.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }
}
