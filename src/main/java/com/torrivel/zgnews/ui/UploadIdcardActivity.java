/*
 * Lets a user pick a front and a back ID-card photo, upload each to an OSS bucket, and send the
 * two object keys plus a phone number or email to the server. initData builds the OSS client on a
 * background thread, and resultChose cannot upload until that client exists. Each gallery result
 * goes through onActivityResult to resultChose, which shows the image, records the object key and
 * starts an async upload. The upload callback posts to the handler, which hides that side's
 * placeholder. Both the handler and the text watcher enable the submit button only when the
 * contact is valid and both keys are set.
 */
package com.torrivel.zgnews.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.picker.CompressFileEngineImpl;
import app.picker.GlideImageEngine;
import app.picker.UCropFileEngine;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqUploadIdcardMsg;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiAdClient;
import cmj.baselibrary.network.api.ApiClient;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiaojinzi.component.anno.RouterAnno;
import com.torrivel.zgnews.R;

import app.util.AppUsageHelper;
import util.ImageLoader;
import app.util.LogUtils;
import app.util.PhoneUtil;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@RouterAnno(path = "UPLOAD_IDCARD")
public class UploadIdcardActivity extends BaseTranslucentActivity {
    /**
     * The two request codes also serve as Handler message codes, so handleMessage can tell which
     * side finished uploading.
     */
    private static final int IDCARD_UP_REQUESTCODE=256;
    private static final int IDCARD_DOWN_REQUESTCODE=255;
    private ImageView mIDCard_up,mIDCard_down,mAddIDCard_up,mAddIDCard_down;
    private TextView mUpload,mTipsIDCard_up,mTipsIDCard_down;
    private EditText mPhone;
    /**
     * Holds the most recent gallery selection, which is replaced on every result.
     */
    private List<LocalMedia> selectList;
    /**
     * Stays null until the background thread in initOSS finishes, and resultChose skips the upload
     * while it is null.
     */
    private OSS oss;
    /**
     * These object keys under app/idcard/ are what the submit request sends, and each stays null
     * until a picture has been chosen for that side.
     */
    String idcard_up,idcard_down;
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The enable check runs for every message, so a finished upload can turn the button on
            // when the contact was typed first.
            if (PhoneUtil.isMobile(mPhone.getText())||PhoneUtil.isEmail(mPhone.getText())) {
                if (idcard_down != null && idcard_up != null) {
                    mUpload.setEnabled(true);
                }
            }
            switch (msg.what) {
                case IDCARD_UP_REQUESTCODE:
                    mAddIDCard_up.setVisibility(View.GONE);
                    mTipsIDCard_up.setVisibility(View.GONE);
                    break;
                case IDCARD_DOWN_REQUESTCODE:
                    mAddIDCard_down.setVisibility(View.GONE);
                    mTipsIDCard_down.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_upload_idcard;
    }

    @Override
    public void initView() {
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this),0,0);
        mIDCard_up=findViewById(R.id.mIDCard_up);
        mIDCard_down=findViewById(R.id.mIDCard_down);
        mAddIDCard_up=findViewById(R.id.mAddIDCard_up);
        mAddIDCard_down=findViewById(R.id.mAddIDCard_down);
        mTipsIDCard_up=findViewById(R.id.mTipsIDCard_up);
        mTipsIDCard_down=findViewById(R.id.mTipsIDCard_down);
        mUpload=findViewById(R.id.mUpload);
        mPhone=findViewById(R.id.mPhone);
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The same rule as in handleMessage, applied on each edit, so a contact that
                // becomes invalid disables the button again.
                mUpload.setEnabled((PhoneUtil.isMobile(s)||PhoneUtil.isEmail(s))&&idcard_up!=null&&idcard_down!=null);
            }
        });
        // One image only, cropped and then compressed, and the result returns to onActivityResult
        // with the front-side code.
        mIDCard_up.setOnClickListener(v-> PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance())
                .isPreviewImage(true)//是否可预览图片
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setCropEngine(new UCropFileEngine(158,100))
                .setCompressEngine(new CompressFileEngineImpl())
                .forResult(IDCARD_UP_REQUESTCODE));
        mIDCard_down.setOnClickListener(v->PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .isPreviewImage(true)//是否可预览图片
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setImageEngine(GlideImageEngine.getInstance())
                .setCropEngine(new UCropFileEngine(158,100))
                .setCompressEngine(new CompressFileEngineImpl())
                .forResult(IDCARD_DOWN_REQUESTCODE));
        mUpload.setOnClickListener(v->{
            // When checkLogin returns false, nothing is sent.
            if (!AppUsageHelper.checkLogin(UploadIdcardActivity.this)) {
                return;
            }
            ReqUploadIdcardMsg msg=new ReqUploadIdcardMsg();
            msg.setAlinum(mPhone.getText().toString());
            msg.setIdcard0(idcard_up);
            msg.setIdcard1(idcard_down);
            // The first argument of SimpleArrayCallBack is null, and only onProcessResultBean acts
            // on the reply.
            ApiAdClient.getApiClientInstance().uploadIdcardMsg(msg,new SimpleArrayCallBack<>(null,new ProcessArrayCallBack<Object>() {
                @Override
                public void onProcessResult(ArrayList arrayList) {

                }

                @Override
                public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                    // The server's message is shown whether or not the request succeeded, but the
                    // screen closes only on success.
                    ToastUtils.setBackgroundRes(R.drawable.base_toast_positive_bg);
                    ToastUtils.setTextColor(0xffffffff);
                    ToastUtils.showShortTextAsync(baseArrayResult.msg);
                    if (baseArrayResult.isSuccessRequest()){
                        // This result code is the same one onBackPressed sets, so the caller
                        // receives the same code whether the user submitted or backed out.
                        setResult(4098);
                        finish();
                    }
                }
            }));

        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initOSS();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Cancelled picks and unknown request codes are ignored, which leaves the previous image
        // and key for that side unchanged.
        if (resultCode== Activity.RESULT_OK) {
            switch (requestCode) {
                case IDCARD_UP_REQUESTCODE:
                    resultChose(data,true);
                    break;
                case IDCARD_DOWN_REQUESTCODE:
                    resultChose(data,false);
                    break;
            }
        }
    }

    private void initOSS() {
        new Thread(()-> {
            // The provider fetches temporary credentials from this signed STS address for the
            // app.alioss.getsts call instead of using fixed keys.
            String stsUrl="https://api.app.example/"+ApiClient.getApiClientInstance().getStrParamsAndSign("app.alioss.getsts");
            OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsUrl);
            ClientConfiguration conf = new ClientConfiguration();
            // Connect and socket timeouts are 15 000 ms each, with at most 5 concurrent requests
            // and 2 retries on error.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            oss = new OSSClient(getApplicationContext(), "oss-cn-qingdao.aliyuncs.com", credentialProvider, conf);}).start();
    }
    private void resultChose(Intent data,boolean isUp){
        selectList = PictureSelector.obtainSelectorList(data);
        // The method returns silently when nothing was selected or the client isn't built yet, and
        // then the key field keeps its old value.
        if (selectList.isEmpty()||oss==null) {
            return;
        }
        // 上传文件名：用户id_0(身份证正面)/1（身份证反面）
        String fileName;
        String url;
        // The compressed file is preferred, and the original path is used when no compressed copy
        // exists.
        if (selectList.get(0).getCompressPath()==null){
            url=selectList.get(0).getRealPath();
        }else {
            url=selectList.get(0).getCompressPath();

        }

        if (isUp){
            ImageLoader.loadArgbImage(this,url,mIDCard_up);
            // The name is user id, then _0 for the front or _1 for the back, then the MIME subtype
            // as extension. For example, user 42 with image/jpeg gives "42_0.jpeg". Re-picking a
            // side reuses the same name.
            fileName=BaseApplication.getInstance().getLoginUserId()+"_0"+"."+selectList.get(0).getMimeType().split("/")[1];
        }else {
            ImageLoader.loadArgbImage(this,url,mIDCard_down);
            fileName=BaseApplication.getInstance().getLoginUserId()+"_1"+"."+selectList.get(0).getMimeType().split("/")[1];
        }

        // The object goes to bucket "com/app" under key app/idcard/<fileName>, read from the local
        // path in url.
        PutObjectRequest put = new PutObjectRequest("com/app", "app/idcard/" + fileName, url);
        put.setProgressCallback((request, currentSize, totalSize) -> {
        });
        // The key is stored when the upload starts, not when it completes.
        if (isUp){
            idcard_up="app/idcard/" + fileName;
        }else {
            idcard_down="app/idcard/" + fileName;
        }

        // Results arrive through the callback, and view changes go through the handler so that
        // they run in handleMessage.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (isUp){
                    handler.sendEmptyMessage(IDCARD_UP_REQUESTCODE);
                }else {
                    handler.sendEmptyMessage(IDCARD_DOWN_REQUESTCODE);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.log("errorcode=" + serviceException.getErrorCode());
                    LogUtils.log("getRequestId=" + serviceException.getRequestId());
                    LogUtils.log("getHostId=" + serviceException.getHostId());
                    LogUtils.log("getRawMessage=" + serviceException.getRawMessage());
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        setResult(4098);
        super.onBackPressed();
    }
}
