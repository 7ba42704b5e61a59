/*
 * Lets the user pick one of four applicant types and then opens the matching application form. The
 * four GovernTypeView fields act as a toggle group in which at most one is checked. initView finds
 * the views and wires the click handlers. initData fills each option's icon and texts and runs a
 * login check. The next button reads whichever option is checked and routes with an applytype
 * code. Results coming back to this screen can close it.
 */
package cmj.app_news.ui.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cmj.app_news.R;
import cmj.app_news.weight.GovernTypeView;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import app.util.AppUsageHelper;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

@RouterAnno(desc = "申请正观号", path = "ZghApplyTypeVC")
public class SelectGovernTypeActivity extends BaseTranslucentActivity {

    /**
     * 个人
     */
    private GovernTypeView mPersonal;
    /**
     * 机构
     */
    private GovernTypeView mOrganization;
    /**
     * 政务
     */
    private GovernTypeView mGovern;
    /**
     * 媒体
     */
    private GovernTypeView mMedia;
    private ImageView mIvNext;


    @Override
    public int getLayoutId() {
        return R.layout.news_activity_select_govern_type;
    }

    /**
     * Dereferences the option views assigned in initView, so the base class must call initView
     * before this method.
     */
    @Override
    public void initData(Bundle saveInstance) {

        mPersonal.setViewContent(R.drawable.news_govern_personal_big,"个人","适合个人创作");
        mOrganization.setViewContent(R.drawable.news_govern_organization_big,"机构","适合不属于个人和政府的其他组织，如大学、协会等");
        mGovern.setViewContent(R.drawable.news_govern_govern_big,"政务","适合国内各级政府机构、事业单位和参公管理的社团组织等");
        mMedia.setViewContent(R.drawable.news_govern_media_big,"媒体","适合有正规新闻采编资质的网站、客户端、报刊、电视台、电台等媒体");

        AppUsageHelper.checkLogin(this);

    }

    @Override
    public void initView() {

        // Pushes the content down by the status bar height so it does not sit under the status
        // bar.
        findViewById(R.id.mContentLayout).setPadding(0, StatusBarCompat.getStatusBarHeight(this),0,0);
        mPersonal = findViewById(R.id.mPersonal);
        mOrganization = findViewById(R.id.mOrganization);
        mGovern = findViewById(R.id.mGovern);
        mMedia = findViewById(R.id.mMedia);
        mIvNext = findViewById(R.id.iv_select_govern_next);

        // Each option toggles itself and clears the other three, so at most one is checked.
        // Tapping the checked option again leaves none checked.
        mPersonal.setOnClickListener(v->{
            if (mPersonal.isChecked()){
                mPersonal.setChecked(false);
            }else {
                mPersonal.setChecked(true);
            }
            mOrganization.setChecked(false);
            mGovern.setChecked(false);
            mMedia.setChecked(false);

        });
        mOrganization.setOnClickListener(v->{
            if (mOrganization.isChecked()){
                mOrganization.setChecked(false);
            }else {
                mOrganization.setChecked(true);
            }
            mPersonal.setChecked(false);
            mGovern.setChecked(false);
            mMedia.setChecked(false);
        });
        mGovern.setOnClickListener(v->{
            if (mGovern.isChecked()){
                mGovern.setChecked(false);
            }else {
                mGovern.setChecked(true);
            }
            mOrganization.setChecked(false);
            mPersonal.setChecked(false);
            mMedia.setChecked(false);
        });
        mMedia.setOnClickListener(v->{
            if (mMedia.isChecked()){
                mMedia.setChecked(false);
            }else {
                mMedia.setChecked(true);
            }
            mOrganization.setChecked(false);
            mGovern.setChecked(false);
            mPersonal.setChecked(false);
        });
        // Because at most one option can be checked, the order of these tests does not matter. The
        // codes are personal 1, organization 2, government 0 and media 3. Media alone goes to a
        // different route. With nothing checked, the user only gets a toast.
        mIvNext.setOnClickListener(v->{
            if (mPersonal.isChecked() ){
                Router.with(SelectGovernTypeActivity.this)
                        .host("news")
                        .path("AddGovernActivity")
                        .putInt("applytype",1)
                        .requestCode(-1)
                        .forward();
            }else if (mOrganization.isChecked()){
                Router.with(SelectGovernTypeActivity.this)
                        .host("news")
                        .path("AddGovernActivity")
                        .putInt("applytype",2)
                        .requestCode(-1)
                        .forward();
            }else if (mGovern.isChecked()){
                Router.with(SelectGovernTypeActivity.this)
                        .host("news")
                        .path("AddGovernActivity")
                        .putInt("applytype",0)
                        .requestCode(-1)
                        .forward();
            }else if (mMedia.isChecked()){
                Router.with(SelectGovernTypeActivity.this)
                        .host("news")
                        .path("AddMediaGovernActivity")
                        .putInt("applytype",3)
                        .requestCode(-1)
                        .forward();
            }else {
                ToastUtils.showErrorShort("请选择主体类型");

            }
        });



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataLogin) {
        super.onActivityResult(requestCode, resultCode, dataLogin);
        // -1 is the request code used by every forward above, so a result carrying it closes the
        // picker.
        if (requestCode == -1){
            finish();
        }else if (requestCode == 1) {
            if (!BaseApplication.getInstance().isLoggedIn()) {
                finish();
                return;
            }
        }

    }
}
