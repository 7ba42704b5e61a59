/*
 * Uploads a batch of selected local images and videos to an OSS bucket asynchronously and reports
 * through one UploadCallback. The constructor builds the client with credentials fetched from a
 * signed token action. For each item, upload() derives an object name and a monthly directory,
 * corrects the image size from EXIF, issues an async put and records the task so that cancelAll()
 * can stop it. A per-batch atomic counter decides when the finished callback fires. The callback
 * is read when each event fires, so set it before calling upload.
 */
package app.upload;

import android.content.Context;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetOssUploadConfig;
import cmj.baselibrary.network.api.ApiClient;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.entity.LocalMedia;

import app.util.DateUtils2;
import app.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class OssUploader {
    public final OSSClient client;
    public final GetOssUploadConfig config;
    public final boolean ready;
    /**
     * This field is read at each event rather than captured per batch. Replacing it mid-batch
     * redirects later events, and null silences them.
     */
    public UploadCallback callback;
    /**
     * Points at the counter of the most recent batch. Each batch's callbacks use their own counter
     * captured in upload(), so starting a new batch does not alter an earlier batch's count.
     */
    public AtomicInteger pendingCount;

    // ✅ 记录所有异步任务，便于取消
    public final List<OSSAsyncTask> tasks = Collections.synchronizedList(new ArrayList<>());

    public OssUploader(GetOssUploadConfig config, Context context) {
        this.config = config;

        // The provider fetches temporary credentials from the API action, whose signed query
        // string ApiClient builds.
        OSSAuthCredentialsProvider credentialProvider =
                new OSSAuthCredentialsProvider("https://api.portal.example/" + ApiClient.getApiClientInstance().getStrParamsAndSign("app.alioss.getsts"));

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket 超时 15s
        conf.setMaxConcurrentRequest(5); // 最大并发
        conf.setMaxErrorRetry(2); // 重试次数

        client = new OSSClient(context, config.getEndpoint(), credentialProvider, conf);
        OSSLog.enableLog();

        this.ready = true;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns at once, and results arrive through the callback. A null or empty list reports
     * finished with null keys and false.
     */
    public void upload(List<LocalMedia> selectList) {
        if (!ready) {
            if (callback != null) {
                callback.onUploadFailed();
            }
            return;
        }
        if (selectList == null || selectList.isEmpty()) {
            if (callback != null) {
                callback.onUploadFinished(null, false);
            }
            return;
        }

        // Keys are added synchronously in list order before each put starts. The list therefore
        // follows selection order minus "forAdd" entries, and it still contains a key whose upload
        // later fails.
        final List<String> uploadedKeys = Collections.synchronizedList(new ArrayList<>());
        // The counter starts at the full list size, placeholders included. Each placeholder skip
        // and each success decrements it, and finished fires on the decrement that reaches 0.
        // Example: 3 items with one "forAdd" go 3→2 at the skip, then 2→1→0 after two successes,
        // then finished fires with two keys.
        final AtomicInteger batchCount = new AtomicInteger(selectList.size()); // 本次任务数
        pendingCount = batchCount;
        AtomicBoolean hasvideo = new AtomicBoolean(false);

        for (LocalMedia file : selectList) {
            // If every entry is a placeholder, finished fires synchronously inside this loop with
            // an empty key list.
            if ("forAdd".equals(file.getMimeType())) {
                // 跳过非真实文件 → 直接减少计数
                if (batchCount.decrementAndGet() == 0 && callback != null) {
                    callback.onUploadFinished(uploadedKeys, hasvideo.get());
                }
                continue;
            }

            // 判断文件类型
            String type = file.getMimeType().split("/")[0];
            boolean isVideo = "video".equals(type);
            if (isVideo) {
                hasvideo.set(true);
            } else {
                // This must run before buildFileName so that the EXIF-corrected width and height
                // end up in the object name.
                readImageSize(file);
            }

            // 生成云端 key
            String fileName = buildFileName(file, isVideo);
            String dirValue = buildDirPath(isVideo);
            // The leading slash appears only in the reported key. The object key sent to OSS has
            // none.
            uploadedKeys.add("/" + dirValue + fileName);

            // 准备上传路径
            String localPath = isVideo ? file.getPath()
                    : (file.getCompressPath() == null ? file.getPath() : file.getCompressPath());

            // 构建上传请求
            PutObjectRequest put = buildRequest(localPath, dirValue + fileName);

            // 附加元数据
            ObjectMetadata meta = new ObjectMetadata();
            meta.setContentType(file.getMimeType());
            put.setMetadata(meta);

            // 上传进度回调
            put.setProgressCallback((request, currentSize, totalSize) -> {
                onProgress(request, currentSize, totalSize);
            });

            // A failure calls onUploadFailed once per failing file and leaves batchCount
            // unchanged, so onUploadFinished can no longer fire for this batch.
            OSSAsyncTask task = client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // 每个文件成功 → 减少计数
                    if (batchCount.decrementAndGet() == 0) {
                        if (callback != null) {
                            callback.onUploadFinished(uploadedKeys, hasvideo.get());
                        }
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (callback != null) {
                        callback.onUploadFailed();
                    }
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        LogUtils.log("ErrorCode: " + serviceException.getErrorCode());
                        LogUtils.log("RequestId: " + serviceException.getRequestId());
                        LogUtils.log("HostId: " + serviceException.getHostId());
                        LogUtils.log("RawMessage: " + serviceException.getRawMessage());
                    }
                }
            });
            // Tasks accumulate across batches until cancelAll() clears them.
            tasks.add(task);
        }
    }

    private void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        if (callback != null) {
            callback.onUploadProgress(currentSize, totalSize);
        }
    }

    // ===== 工具方法 =====

    /**
     * ✅ 提供取消接口
     */
    public void cancelAll() {
        // Only tasks that have not completed are cancelled, and the list is then cleared.
        // Exceptions are printed and swallowed.
        try {
            if (tasks != null && !tasks.isEmpty()) {
                for (OSSAsyncTask task : tasks) {
                    if (task != null && !task.isCompleted()) {
                        task.cancel();
                    }
                }
                tasks.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The suffix is the MIME subtype, not the file extension. A 12500 ms "video/mp4" gives
     * userId-<millis>_12.mp4 (12500/1000 = 12), and a 1080×1920 "image/jpeg" gives
     * userId-<millis>-1080_1920.jpeg. A MIME type without '/' throws
     * ArrayIndexOutOfBoundsException here.
     */
    public final String buildFileName(LocalMedia file, boolean isVideo) {
        String userId = BaseApplication.getInstance().getLoginUserId();
        String suffix = file.getMimeType().split("/")[1];
        if (isVideo) {
            return userId + "-" + System.currentTimeMillis() + "_" + (file.getDuration() / 1000) + "." + suffix;
        } else {
            return userId + "-" + System.currentTimeMillis() + "-" + file.getWidth() + "_" + file.getHeight() + "." + suffix;
        }
    }

    public final String buildDirPath(boolean isVideo) {
        // Videos go under a fixed prefix and images under the configured save path. Both end with
        // the current year and month as yyyyMM plus a slash.
        String base = isVideo ? "files/app/square/" : config.getSavepath() + "square/";
        return base + DateUtils2.formatDate(new Date(), "yyyyMM") + "/";
    }

    public final PutObjectRequest buildRequest(String localPath, String objectKey) {
        if (localPath.startsWith("content://")) {
            return new PutObjectRequest(config.getBucket(), objectKey, Uri.parse(localPath));
        } else {
            return new PutObjectRequest(config.getBucket(), objectKey, localPath);
        }
    }

    public final void readImageSize(LocalMedia file) {
        try {
            String readPath = file.getCompressPath() == null ? file.getPath() : file.getCompressPath();
            ExifInterface exifReader = new ExifInterface(readPath);
            int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // If either EXIF size tag is missing or not positive, the method returns early and the
            // LocalMedia keeps its existing width and height.
            if (exifReader.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0) <= 0
                    || exifReader.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0) <= 0) {
                return;
            }
            // For 90/270 rotation, the stored dimensions are swapped so the recorded size matches
            // the displayed orientation. Missing tags keep the existing size.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                file.setWidth(exifReader.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0));
                file.setHeight(exifReader.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0));
            } else {
                file.setWidth(exifReader.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0));
                file.setHeight(exifReader.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
