/*
 * Backs the user profile screen: it uploads head and background images, saves profile fields
 * through updateUserInfo, and loads the option lists the pickers need. Each save sends a
 * ReqUpdateUserInfo with only the changed field set. On success it updates the view and the member
 * record cached in BaseApplication, then writes that record back with setMemberMessage. onRefresh
 * fills the occupation, education and province lists, which the getters return as null until their
 * responses arrive. saveBirthday takes a separate path: it asks for media permission and then
 * downloads through MediaDownloader.
 */
package app.mine.presenter;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.BaseResult;
import cmj.baselibrary.data.request.ReqUpdateUserInfo;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.GetProvinceCitys;
import cmj.baselibrary.data.result.GetUserOccupation;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.ProcessCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.SimpleCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.io.File;
import java.util.ArrayList;

import app.contract.UserProfileContract;
import app.util.AppUsageHelper;
import app.util.MediaDownloader;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class UserInfoPresenter implements UserProfileContract.UserProfilePresenter {

    private UserProfileContract.UserProfileView view;

    /**
     * Filled by getUserOccupation in onRefresh and returned by getOccupationOptions.
     */
    private ArrayList<GetUserOccupation> occupations;

    /**
     * Filled by getUserEducation in onRefresh and returned by getOccupationList.
     */
    private ArrayList<GetUserOccupation> educations;

    /**
     * Filled by getProvinceCitys in onRefresh, and null until that response arrives.
     */
    private ArrayList<GetProvinceCitys> provinceCitys;
    //相册权限
    private RxPermissions permissionHelper;
    //相册权限提醒dialog
    private CommonDialog dialog;

    public UserInfoPresenter(UserProfileContract.UserProfileView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Second step of uploadImage. It stores the uploaded image address as the head image when
     * isHead is true, otherwise as the background image. On success the view receives msg, the
     * message from the upload response, not imageUrl. The cached member record is not touched
     * here.
     */
    private void updateImageUrl(String imageUrl,final String msg,final boolean isHead){
        //更新头像地址
        ReqUpdateUserInfo updateUserInfo = new ReqUpdateUserInfo();
        if(isHead){
            updateUserInfo.setHeadimage(imageUrl);
        }else {
            updateUserInfo.setBgimg(imageUrl);
        }
        ApiClient.getApiClientInstance().updateUserInfo(updateUserInfo, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                // A null result and any unsuccessful one are both ignored.
                if (baseResult != null){
                    if (baseResult.isSuccessRequest()){
                        if(isHead){
                            view.updateImage(msg);
                        }else {
                            view.updateBgImg(msg);
                        }
                    }
                }
            }
        }));
    }

    @Override
    public void selectOccupation(GetUserOccupation occupations) {
        ReqUpdateUserInfo updateUserInfo = new ReqUpdateUserInfo();
        // Sends the chosen item's val as the education field; on success its name is what the view
        // shows and the cache stores as education.
        updateUserInfo.setEducation(occupations.getVal());
        ApiClient.getApiClientInstance().updateUserInfo(updateUserInfo, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                if (baseResult != null){
                    if (baseResult.isSuccessRequest()){
                        view.updateUserEducation(occupations.getName());
                        BaseApplication mBaseApplication = BaseApplication.getInstance();
                        GetMemberMessageResult mGetMemberMessageResult = mBaseApplication.getMemberMessage();
                        mGetMemberMessageResult.setEducation(occupations.getName());
                        mBaseApplication.setMemberMessage(mGetMemberMessageResult);
                    }
                }
            }
        }, true));
    }

    @Override
    public void selectGender(final int index) {
        ReqUpdateUserInfo updateUserInfo = new ReqUpdateUserInfo();
        // The index is sent as text but cached as an int, so index 1 goes out as "1" and is stored
        // as 1.
        updateUserInfo.setSex(String.valueOf(index));
        ApiClient.getApiClientInstance().updateUserInfo(updateUserInfo, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                if (baseResult != null){
                    if (baseResult.isSuccessRequest()){
                        view.updateUserGender(index == 0 ? "":"");
                        BaseApplication mBaseApplication = BaseApplication.getInstance();
                        GetMemberMessageResult mGetMemberMessageResult = mBaseApplication.getMemberMessage();
                        mGetMemberMessageResult.setSex(index);
                        mBaseApplication.setMemberMessage(mGetMemberMessageResult);
                    }
                }
            }
        }, true));
    }

    @Override
    public void onRefresh() {
        // All three requests start together with no view attached to their callbacks, so they may
        // finish in any order. Each callback only assigns its own field.
        ApiClient.getApiClientInstance().getUserOccupation(null,new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetUserOccupation>() {
            @Override
            public void onProcessResult(ArrayList<GetUserOccupation> result) {
                occupations = result;
            }

        }));

        ApiClient.getApiClientInstance().getUserEducation(null,new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetUserOccupation>() {
            @Override
            public void onProcessResult(ArrayList<GetUserOccupation> result) {
                educations = result;
            }

        }));

        ApiClient.getApiClientInstance().getProvinceCitys(null,new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetProvinceCitys>() {
            @Override
            public void onProcessResult(ArrayList<GetProvinceCitys> result) {
                provinceCitys = result;
            }

        }));
    }

    @Override
    public ArrayList<GetProvinceCitys> getProvinceCitys() {
        return provinceCitys;
    }


    @Override
    public void onLoadMore() {
        if (view!= null){
            view = null;
        }
    }

    @Override
    public void uploadImage(String path, final boolean isHead) {
        final File file = new File(path);
        // A path with no file behind it does nothing, with no callback or message to the view.
        if (file.exists()){
            // The upload uses a single-object SimpleCallBack, unlike the list callbacks used for
            // the profile update that follows it.
            ApiClient.getApiClientInstance().uploadImage(file, new SimpleCallBack<>(view, new ProcessCallBack() {
                @Override
                public void onProcessResult(Object result) {

                }

                @Override
                public void onProcessResultBean(BaseResult baseResult) {
                    if (baseResult != null){
                        // On state 1 the response's gift is taken as the image address and msg is
                        // passed on for the view. The second request is made only then.
                        if (baseResult.state == 1){
                            //保存图片地址
                            updateImageUrl(baseResult.gift,baseResult.msg,isHead);
                        }
                    }
                }
            }));
        }
    }

    @Override
    public void saveLocation(final String province, final String city) {
        ReqUpdateUserInfo updateUserInfo = new ReqUpdateUserInfo();
        updateUserInfo.setUprovince(province);
        updateUserInfo.setUcity(city);
        ApiClient.getApiClientInstance().updateUserInfo(updateUserInfo, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                if (baseResult != null){
                    if (baseResult.isSuccessRequest()){
                        // The view shows province and city joined by one space, so province A and
                        // city B appear as "A B".
                        view.updateUserLocation(province + " " + city);
                        BaseApplication mBaseApplication = BaseApplication.getInstance();
                        GetMemberMessageResult mGetMemberMessageResult = mBaseApplication.getMemberMessage();
                        mGetMemberMessageResult.setProvince(province);
                        mGetMemberMessageResult.setCity(city);
                        mBaseApplication.setMemberMessage(mGetMemberMessageResult);
                    }
                }
            }
        }, true));
    }

    @Override
    public void saveBirthday(final String birthday) {
        // Requests media read access and, once it is granted, hands birthday to
        // MediaDownloader.download. A null argument does nothing.
        if(birthday != null){
            // The RxPermissions helper is created once, from the view's context, which must be a
            // FragmentActivity.
            if (permissionHelper == null){
                permissionHelper = new RxPermissions((FragmentActivity) view.getContext());
            }
            String[] forbidList;
            // From API level 33, reading images needs READ_MEDIA_IMAGES; older levels ask for the
            // two external storage permissions instead.
            if (Build.VERSION.SDK_INT >= 33) {
                forbidList = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES
                };
            } else {
                forbidList = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
            }
            permissionHelper.request(forbidList)
                    .subscribe(new Observer<Boolean>() {

                        @Override
                        public void onSubscribe(Disposable handle) {

                        }

                        @Override
                        public void onNext(Boolean b) {
                            // b is true only when every requested permission was granted. The
                            // download is posted to a Handler on the current thread's looper
                            // rather than run inline.
                            if (b){
                                new Handler().post(()->downloadImage(birthday));
                            } else{
                                // The denial dialog is built once and reused, and its confirm
                                // button opens the app's system settings page. The view's context
                                // must be an AppCompatActivity to show it.
                                if (dialog == null){
                                    dialog = CommonDialog.newsIntent("无法访问您的相册","请前往系统设置打开手机存储权限", null, null);
                                    dialog.setOnDialogSureClickListener(this::openSettings);
                                }
                                dialog.show(((AppCompatActivity)view.getContext()).getSupportFragmentManager(), UserInfoPresenter.class.getSimpleName());
                            }
                        }

                        private void openSettings(String s){
                            AppUsageHelper.openAppSettings((Activity)view.getContext());
                        }

                        private void downloadImage(String birthday){
                            MediaDownloader.download(birthday);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }




    @Override
    public void saveEducation(final String birthday) {
        // Sends the argument as the birthday field; on success the view and the cached record both
        // receive it as the birthday.
        ReqUpdateUserInfo updateUserInfo = new ReqUpdateUserInfo();
        updateUserInfo.setBirthday(birthday);
        ApiClient.getApiClientInstance().updateUserInfo(updateUserInfo, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                if (baseResult != null){
                    if (baseResult.isSuccessRequest()){
                        view.updateUserBirthday(birthday);
                        BaseApplication mBaseApplication = BaseApplication.getInstance();
                        GetMemberMessageResult mGetMemberMessageResult = mBaseApplication.getMemberMessage();
                        mGetMemberMessageResult.setBirthday(birthday);
                        mBaseApplication.setMemberMessage(mGetMemberMessageResult);
                    }
                }
            }
        }, true));
    }

    @Override
    public ArrayList<GetUserOccupation> getOccupationOptions() {
        return occupations;
    }

    @Override
    public ArrayList<GetUserOccupation> getOccupationList() {
        return educations;
    }


    @Override
    public void saveOccupation(GetUserOccupation occupations) {
        ReqUpdateUserInfo updateUserInfo = new ReqUpdateUserInfo();
        // Sends the chosen item's val as the profession field; the name, not val, is what the view
        // and the cache receive.
        updateUserInfo.setProfession(occupations.getVal());
        ApiClient.getApiClientInstance().updateUserInfo(updateUserInfo, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                if (baseResult != null){
                    if (baseResult.isSuccessRequest()){
                        view.updateUserOccupation(occupations.getName());
                        BaseApplication mBaseApplication = BaseApplication.getInstance();
                        GetMemberMessageResult mGetMemberMessageResult = mBaseApplication.getMemberMessage();
                        mGetMemberMessageResult.setProfession(occupations.getName());
                        mBaseApplication.setMemberMessage(mGetMemberMessageResult);
                    }
                }
            }
        }, true));
    }

}
