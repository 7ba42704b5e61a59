/*
 * Saves media from a URL into the device's shared media collections. downloadFile is the entry
 * point: it sends data: URLs to Base64 decoding, sends file: URLs to copying or bitmap
 * re-encoding, and sends any other URL through an asynchronous OkHttp request whose body is
 * streamed into a MediaStore row picked by MIME type. Results go to a DownloadListener2 when one
 * is given, and to a toast otherwise. On Android Q and later, each MediaStore insert sets
 * IS_PENDING to 1 and clears it once the data is written, so the item appears only when complete.
 * Helpers resolve MIME types, extensions and target folders, and read file header bytes as hex.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MediaDownloader {
    /**
     * Created on the first remote download and reused by every later call; assigning a client
     * before that makes downloadFile use it instead.
     */
    public static OkHttpClient httpClient;

    /**
     * Passes no name and no listener, so the file gets a generated name and the outcome is
     * reported only by toast.
     */
    public static void download(String url) {
        downloadFile(url, null, null);
    }

    /**
     * Only onSuccess is abstract, so a lambda can implement it; the other callbacks default to
     * doing nothing.
     */
    public interface DownloadListener2 {
        /**
         * 下载成功回调
         * @param uri 下载文件的 Uri，可用于显示、分享等
         */
        void onSuccess(Uri uri);

        /**
         * 下载失败回调
         * @param e 异常信息
         */
        default void onError(Exception e) {}

        /**
         * 进度回调（可选）
         * @param progress 0~100
         */
        default void onProgress(int progress) {}

        default void onStart() {}
    }

    /**
     * Returns at once. The work finishes on another thread for every URL kind, and the outcome
     * reaches the listener or, when the listener is null, a toast.
     */
    public static void downloadFile(String url, String fileName, DownloadListener2 listener) {
        //下载文件
        try {
            // A null URL shows a toast even when a listener is supplied, and the listener is not
            // called.
            if (url == null) {
                ToastUtils.showErrorToast("文件下载失败", false);
                return;
            }
            URI uri = URI.create(url);
            //获取文件扩展名
            String suffix;
            // Example: "data:image/png;base64,..." has the scheme-specific part
            // "image/png;base64,...", which splits to "image/png" and then "png", giving ".png".
            if (uri.getScheme().equals("data") && url.contains(";"))
                suffix = "." + uri.getSchemeSpecificPart().split(";")[0].split("/")[1];
            else
                suffix = ".jpg";
            // This timestamped name is used only by the data: and file: branches; remote downloads
            // build their own name from the response MIME type.
            String filename = "DOWN_" + DateUtils2.formatDate(new Date(), "yyyy_MM_dd HH_mm_ss") + suffix;
            String saveName = (fileName != null && !fileName.trim().isEmpty()) ? fileName : filename;
            if (url.startsWith("data:")) {
                // Without a listener the Base64 bytes are decoded and saved through
                // saveBase64Image; with one they go through saveBitmapAsync so the saved Uri can
                // be returned.
                if (listener == null) saveBase64Async(url, saveName);
                else saveBitmapAsync(url, saveName, listener);
                return;
            }
            if (url.startsWith("file:")) {
                // The listener path decodes the file into a Bitmap and re-encodes it as JPEG,
                // while the no-listener path copies the bytes unchanged.
                if (listener == null) copyUriToGalleryAsync(Uri.parse(url), saveName);
                else saveBitmapAsync(url, saveName, listener);
                return;
            }
            // onStart runs on the caller's thread, before the request is queued.
            if (listener != null) listener.onStart();

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Referer", "https://api.sample.example/")
                    .build();

            if (httpClient == null) httpClient = new OkHttpClient();
            // enqueue returns immediately; both callbacks below run on an OkHttp worker thread, so
            // listener methods called from them are off the caller's thread.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null) listener.onError(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only status 200 counts as success, so any other code, including other 2xx
                    // codes, is reported as an error and the response is closed.
                    if (response.code() != 200) {
                        if (listener != null) listener.onError(new Exception("下载失败: " + response.code()));
                        else
                            ToastUtils.showErrorToast("文件下载失败", true);
                        response.close();
                        return;
                    }

                    // 获取 MIME 类型
                    String mimeType = getMimeType(url, response);
                    // Falls back to "dat" when the MIME type has no known extension, e.g.
                    // "application/octet-stream" from resolveMimeType's last step.
                    String detectedExt = getExtension(mimeType);

                    // 处理文件名
                    String finalFileName = (fileName != null && !fileName.trim().isEmpty())
                            ? fileName
                            : "DOWN_" + System.currentTimeMillis() + "." + detectedExt;

                    // 策略：优先保存到 MediaStore（公共目录）
                    SaveTarget target = getSaveTarget(mimeType);

                    // Of the SaveTarget built above, only relativePath is read, and only on Q and
                    // later; the collection is chosen separately below.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, finalFileName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                    // RELATIVE_PATH and IS_PENDING exist only from Q on; before that the row gets
                    // only a name and MIME type.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, target.relativePath);
                        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                    }

                    // The prefixes match buildSaveTarget, but below Q a non-media type leaves
                    // collection null because the Downloads collection is Q-only.
                    Uri collection = null;
                    if (mimeType.startsWith("image/")) {
                        collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if (mimeType.startsWith("video/")) {
                        collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if (mimeType.startsWith("audio/")) {
                        collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        // 默认使用 Downloads（Android 10+）
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                        }
                    }

                    // Stops before any row is inserted and closes the response, since its body
                    // will not be read.
                    if (collection == null) {
                        response.close();
                        if (listener != null) listener.onError(new Exception("系统版本过低"));
                        else
                            ToastUtils.showErrorToast("系统版本过低", false);
                        return;
                    }

                    ContentResolver resolver = AppUsageHelper.getAppInstance().getContentResolver();
                    // insert can return null, for example when the provider rejects the values;
                    // that case is handled next.
                    Uri itemUri = resolver.insert(collection, values);

                    if (itemUri == null) {
                        response.close();
                        if (listener != null) listener.onError(new Exception("创建 URI 失败"));
                        else
                            ToastUtils.showErrorToast("创建 URI 失败", true);
                        return;
                    }

                    // try-with-resources closes the output stream and the body stream, which
                    // releases the response.
                    try (InputStream is = new BufferedInputStream(response.body().byteStream());
                         OutputStream os = resolver.openOutputStream(itemUri)) {

                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        long totalRead = 0;
                        // contentLength is -1 when the server sends no length, and progress
                        // reporting is then skipped.
                        long contentLength = response.body().contentLength();

                        while ((bytesRead = is.read(buffer)) != -1) {
                            os.write(buffer, 0, bytesRead);
                            totalRead += bytesRead;

                            // 可选：上报进度
                            if (listener != null && contentLength > 0) {
                                // The multiplication comes before the division in long arithmetic:
                                // 4096 bytes of 16384 gives 409600 / 16384 = 25, where dividing
                                // first would give 0.
                                int progress = (int) (totalRead * 100 / contentLength);
                                listener.onProgress(progress);
                            }
                        }

                        os.flush();
                        // Clearing IS_PENDING makes the finished item visible to other apps.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ContentValues updateValues = new ContentValues();
                            updateValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                            resolver.update(itemUri, updateValues, null, null);
                        }

                        if (listener != null) {
                            listener.onSuccess(itemUri);
                        } else {
                            ToastUtils.showErrorToast("下载成功！", true);
                        }
                    } catch (IOException e) {
                        // Removes the partly written row so no truncated file remains in the
                        // collection.
                        resolver.delete(itemUri, null, null);
                        if (listener != null) listener.onError(e);
                        else
                            ToastUtils.showErrorToast("文件下载失败", true);
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures before the request is queued, such as an unparseable URI or a URL
            // the request builder rejects, and reports them on the caller's thread.
            e.printStackTrace();
            if (listener != null) listener.onError(e);
            else
                ToastUtils.showErrorToast("文件下载失败", false);
        }
    }

    /**
     * Calls onStart on the caller's thread, then decodes and saves on a new thread. A decode that
     * yields null makes saveBitmapToGallery return null, and that becomes onError.
     */
    private static void saveBitmapAsync(String url, String name, DownloadListener2 listener) {
        listener.onStart();
        new Thread(() -> {
            try {
                Bitmap bitmap;
                if (url.startsWith("data:")) {
                    // Everything after the first comma is treated as the Base64 payload, which
                    // drops the "data:...;base64" header.
                    byte[] bytes = Base64.decode(url.substring(url.indexOf(",") + 1), Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } else {
                    // Reads the file path from a file: URI; the result is re-encoded as JPEG
                    // whatever the source format was.
                    bitmap = BitmapFactory.decodeFile(Uri.parse(url).getPath());
                }
                Uri saved = saveBitmapToGallery(bitmap, name);
                if (saved != null) listener.onSuccess(saved);
                else listener.onError(new Exception("保存失败"));
            } catch (Exception e) {
                listener.onError(e);
            }
        }).start();
    }

    // ===== 辅助工具 =====
    public static String getMimeType(String urlString, Response response) {
        // Delegates to resolveMimeType: the Content-Type header first, then the URL extension,
        // then a generic binary type.
        return resolveMimeType(urlString, response);
    }

    public static String getExtension(String mimeType) {
        return getExtensionFromMime(mimeType);
    }

    /**
     * Groups a MediaStore collection, a relative folder and a type label; uri is null for the
     * pre-Q fallback, where relativePath holds an absolute directory.
     */
    public static class SaveTarget {
        public Uri uri;
        public String relativePath;
        public String mediaType; // "image", "video", "audio", "download", "file"

        public SaveTarget(Uri uri, String relativePath, String mediaType) {
            this.uri = uri;
            this.relativePath = relativePath;
            this.mediaType = mediaType;
        }
    }

    public static SaveTarget getSaveTarget(String mimeType) {
        // Delegates to buildSaveTarget, which picks the folder by MIME prefix.
        return buildSaveTarget(mimeType);
    }

    // 转十六进制字符串（大写）
    public static String toHex(byte[] bytes) {
        // Each byte is masked to 0–255, turned into hex, upper-cased and padded to two digits:
        // 0x0A gives "a", then "A", then "0A", while -1 gives "FF".
        StringBuilder ret = new StringBuilder();
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                int value = bytes[i] & 0xFF;
                String str = Integer.toHexString(value).toUpperCase();
                if (str.length() < 2) {
                    ret.append(0);
                }
                ret.append(str);
            }
            return ret.toString();
        }
        // Returns null rather than an empty string for null or empty input.
        return null;
    }

    // 读取文件头4字节
    public static String readHeaderHex(String path) {
        FileInputStream is = null;
        String value = null;
        try {
            is = new FileInputStream(path);
            byte[] b = new byte[4];
            // A single read may return fewer than four bytes; slots it does not fill stay zero and
            // still appear in the hex string.
            is.read(b, 0, b.length);
            value = toHex(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    // 根據文件頭判斷文件擴展名
    public static String detectExtension(String path) {
        // Every key begins with a different first byte, so at most one key can match a header, and
        // the unordered HashMap iteration cannot change the result.
        HashMap<String, String> map = new HashMap<>();
        map.put("FFD8FF", "jpg"); // JPEG
        map.put("89504E47", "png"); // PNG
        map.put("47494638", "gif"); // GIF
        map.put("49492A00", "tif"); // TIFF
        map.put("424D", "bmp");     // BMP

        // 文件头为 4 字节，短签名按前缀匹配
        String header = readHeaderHex(path);
        if (header != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (header.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }

        // Also returned when the header could not be read.
        return "jpg"; // 默认为 jpg
    }

    // 根据MIME获取扩展名
    public static String getExtensionFromMime(String mimeType) {
        MimeTypeMap map = MimeTypeMap.getSingleton();
        String ext = map.getExtensionFromMimeType(mimeType);
        // Unknown MIME types map to "dat", so callers always get a non-null extension.
        return ext == null ? "dat" : ext;
    }

    /**
     * 通过 URL 和 HTTP 响应头综合判断真实 MIME 类型
     */
    public static String resolveMimeType(String urlString, Response response) {
        // 1. 优先从 HTTP 响应头获取
        String mimeType = response.header("Content-Type");
        // Example: "image/jpeg; charset=utf-8" splits at ";" and returns "image/jpeg".
        if (mimeType != null) {
            // 去除可能的附加参数（如 "image/jpeg; charset=utf-8" → "image/jpeg"）
            return mimeType.split(";")[0];
        }

        // 2. 从 URL 后缀推断
        String extension = MimeTypeMap.getFileExtensionFromUrl(urlString);
        // Used only when the response has no Content-Type header; the extension is looked up
        // through MimeTypeMap.
        if (extension != null) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) return mime;
        }

        // 3. 回退
        return "application/octet-stream";
    }

    /**
     * 根据 MIME 类型构建 MediaStore 的保存目标
     */
    public static SaveTarget buildSaveTarget(String mimeType) {
        // 图片 → Pictures
        if (mimeType.startsWith("image/")) {
            // Each media type goes to its standard public folder plus an app subfolder; the first
            // matching prefix wins.
            return new SaveTarget(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    Environment.DIRECTORY_PICTURES + "/SampleApp",
                    "image"
            );
        }
        // 视频 → Movies
        if (mimeType.startsWith("video/")) {
            return new SaveTarget(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    Environment.DIRECTORY_MOVIES + "/SampleApp",
                    "video"
            );
        }
        // 音频 → Music
        if (mimeType.startsWith("audio/")) {
            return new SaveTarget(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    Environment.DIRECTORY_MUSIC + "/SampleApp",
                    "audio"
            );
        }

        // 其他类型：PDF、ZIP、Office、源码等 → Downloads
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The Downloads collection exists only from Q on, so older versions get a target with
            // no collection Uri.
            return new SaveTarget(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,  // Downloads 在 Q+ 才有
                    Environment.DIRECTORY_DOWNLOADS + "/SampleApp",
                    "download"
            );
        } else {
            // Android 9 及以下：必须用文件路径（无 Uri），回退到公共 Downloads 目录
            return new SaveTarget(
                    null,
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/SampleApp",
                    "file"
            );
        }
    }

    /**
     * 同步保存 Base64 图片到相册（会阻塞，需在子线程调用）
     *
     * @param base64DataUrl Base64 数据，支持纯 Base64 或 Data URL（含 data:image/...;base64,）
     * @param fileName 原始文件名（可用于显示或命名），为 null 时使用时间戳命名
     */
    public static void saveBase64Image(String base64DataUrl, String fileName) {
        // Blocks while decoding and writing, and reports every outcome by toast without returning
        // a value.
        try {
            // 1. 分离数据头（如果是 Data URL）
            String base64Data = base64DataUrl;
            // Input without a comma is treated as plain Base64 and decoded whole.
            if (base64DataUrl.contains(",")) {
                base64Data = base64DataUrl.substring(base64DataUrl.indexOf(",") + 1);
            }

            // 2. 安全解码 Base64
            byte[] imageBytes = Base64.decode(base64Data, Base64.DEFAULT);

            // 3. 验证是否是有效图片
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            // decodeByteArray returns null when the bytes are not a decodable image, so nothing is
            // inserted.
            if (bitmap == null) {
                ToastUtils.showErrorShort("Base64 解码失败，无法生成图片");
                return;
            }

            // 4. 保存到相册
            Uri savedUri = saveBitmapToGallery(bitmap, fileName);
            if (savedUri != null) {
                ToastUtils.showErrorShort("已保存到相册！");
            } else {
                ToastUtils.showErrorShort("保存失败");
            }
        } catch (IllegalArgumentException e) {
            // Base64 格式错误（如包含非法字符）
            e.printStackTrace();
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // here before the general handler.
            ToastUtils.showErrorShort("Base64 格式无效");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showErrorShort("保存出错: " + e.getMessage());
        }
    }

    /**
     * 同步将任意 URI（file:// 或 content://）图片复制并保存到公共相册
     *
     * @param sourceUri   源图片 URI（支持 file:// 或 content://）
     * @param displayName 保存到相册的文件名（如 "MyPhoto.jpg"）
     */
    public static void copyUriToGallery(Uri sourceUri, String displayName) {
        // Blocks while copying, and always inserts into the Images collection whatever the source
        // MIME type is.
        InputStream inputStream = null;
        try {
            // 1. 检查 URI 类型并打开输入流
            String scheme = sourceUri.getScheme();

            // A file: URI is checked for existence and readability first; content: URIs are opened
            // through the resolver, and other schemes are rejected.
            if ("file".equals(scheme)) {
                File sourceFile = new File(sourceUri.getPath());
                if (!sourceFile.exists() || !sourceFile.canRead()) {
                    ToastUtils.showErrorShort("文件不存在或不可读");
                    return;
                }
                inputStream = new FileInputStream(sourceFile);
            } else if ("content".equals(scheme)) {
                ContentResolver resolver = AppUsageHelper.getAppInstance().getContentResolver();
                inputStream = resolver.openInputStream(sourceUri);
            } else {
                ToastUtils.showErrorShort("不支持的 URI 方案: " + scheme);
                return;
            }

            if (inputStream == null) {
                ToastUtils.showErrorShort("无法打开输入流");
                return;
            }

            // 2. 准备保存
            ContentResolver resolver = AppUsageHelper.getAppInstance().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            // getType answers for content: URIs, and for file: URIs the code falls back to a
            // lookup by extension.
            String mimeType = resolver.getType(sourceUri);
            if (mimeType == null) {
                String ext = MimeTypeMap.getFileExtensionFromUrl(sourceUri.toString());
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
            }
            // When neither lookup finds a type, the row is labelled "image/jpeg".
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType != null ? mimeType : "image/jpeg");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/SampleApp");
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            }

            // The bytes are copied unchanged, so the display name and MIME type must match the
            // real data for the image to open correctly.
            Uri insertedUri = resolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
            );

            if (insertedUri == null) {
                ToastUtils.showErrorShort("创建 MediaStore 记录失败");
                return;
            }

            // 3. 复制数据
            try (OutputStream outputStream = resolver.openOutputStream(insertedUri)) {
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();

                // 4. 完成
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues finalValues = new ContentValues();
                    finalValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    resolver.update(insertedUri, finalValues, null, null);
                }

                // Shown only after the copy and, on Q and later, after IS_PENDING is cleared.
                ToastUtils.showErrorShort("已保存到相册！");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showErrorShort("保存失败: " + e.getMessage());
        } finally {
            // The input stream is opened outside the try-with-resources block, so it is closed
            // here on every path, including the early returns.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 异步保存 Base64 图片（适合 UI 线程调用）
     */
    public static void saveBase64Async(String base64DataUrl, String fileName) {
        // Blank input is rejected on the caller's thread before any thread is started.
        if (base64DataUrl == null || base64DataUrl.trim().isEmpty()) {
            ToastUtils.showErrorShort("Base64 数据为空");
            return;
        }

        new Thread(() -> {
            saveBase64Image(base64DataUrl, fileName);
        }).start();
    }

    /**
     * 将 Bitmap 保存到相册，并返回保存后的 Uri（可用于 ImageView.setImageURI）
     *
     * @param bitmap      要保存的图片
     * @param displayName 在相册中显示的文件名（如 "MyImage.jpg"），为 null 时自动生成
     * @return 成功返回 content:// Uri，失败返回 null
     */
    public static Uri saveBitmapToGallery(Bitmap bitmap, String displayName) {
        // Runs synchronously, so callers in this class run it on a background thread.
        if (bitmap == null) {
            return null;
        }

        // 1. 自动生成安全的文件名（避免 null）
        if (displayName == null || displayName.trim().isEmpty()) {
            displayName = String.format(Locale.getDefault(), "IMG_%d.jpg", System.currentTimeMillis());
        }
        // 确保 .jpg 扩展名
        if (!displayName.toLowerCase(Locale.getDefault()).endsWith(".jpg") &&
                !displayName.toLowerCase(Locale.getDefault()).endsWith(".jpeg")) {
            // Names without a JPEG extension get ".jpg" appended, so "photo.png" becomes
            // "photo.png.jpg" and matches the JPEG data written.
            displayName += ".jpg";
        }

        // 2. 准备 MediaStore 元数据
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/SampleApp");
            values.put(MediaStore.MediaColumns.IS_PENDING, 1); // 写入期间隐藏
        }

        // 3. 插入记录，获取 Uri
        ContentResolver resolver = AppUsageHelper.getAppInstance().getContentResolver();
        Uri itemUri = resolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
        );

        if (itemUri == null) {
            return null;
        }

        // A null stream or a failed compress falls through to the cleanup below instead of
        // returning the Uri.
        try (OutputStream outputStream = resolver.openOutputStream(itemUri)) {
            if (outputStream != null) {
                // 4. 写入 Bitmap 数据（JPEG 质量 92%）
                boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 92, outputStream);
                if (success) {
                    outputStream.flush();

                    // 5. 标记完成
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues finalValues = new ContentValues();
                        finalValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                        resolver.update(itemUri, finalValues, null, null);
                    }

                    return itemUri; // 成功，返回 Uri
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 6. 失败：清理无效记录
        try {
            // Deletes the inserted row on any failure; an error during the delete is ignored so
            // null is still returned.
            resolver.delete(itemUri, null, null);
        } catch (Exception ignored) {}

        return null; // 失败
    }

    /**
     * 异步保存 URI 图片到相册
     */
    public static void copyUriToGalleryAsync(Uri sourceUri, String displayName) {
        // A null URI is rejected on the caller's thread; the copy itself runs on a new thread.
        if (sourceUri == null) {
            ToastUtils.showErrorShort("URI 为空");
            return;
        }

        new Thread(() -> {
            copyUriToGallery(sourceUri, displayName);
        }).start();
    }
}
