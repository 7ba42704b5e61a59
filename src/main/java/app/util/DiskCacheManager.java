/*
 * Glide cache helpers plus file-size utilities for a settings-style "clear cache" feature.
 * getCacheSize sums the image_manager_disk_cache folder under the internal cache dir with the
 * recursive getFolderSize and formats the total with formatFileSize. clearAll clears Glide's disk
 * cache, on a worker thread when called from the main thread, then its memory cache, which only
 * happens on the main thread, and then deletes the external cache folder of the same name with
 * deleteFileTree.
 */
package app.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

public class DiskCacheManager {
    /**
     * Created lazily by the first getInstance call and reused after that.
     */
    public static DiskCacheManager instance;

    /**
     * 转换文件大小
     *
     * @param fileS 文件大小
     * @return 带单位的文件大小
     */
    public static String formatFileSize(double fileS){
        String fileSizeString;
        // Thresholds are powers of 1024: below 1024 the raw double is printed, so 512 gives
        // "512.0Byte".
        if (fileS < 1024) {
            fileSizeString = fileS + "Byte";
        } else if (fileS < 1048576) {
            // Divides by 1024 and rounds half-up to two places through Double.toString, so 1536
            // becomes 1.5 and then "1.50KB".
            fileSizeString = new BigDecimal(Double.toString(fileS / 1024)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = new BigDecimal(Double.toString(fileS / 1048576)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        } else if (fileS < 1099511627776L) {
            fileSizeString = new BigDecimal(Double.toString(fileS / 1073741824)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        } else {
            // The TB branch builds the BigDecimal straight from the double, using its exact binary
            // value, before rounding to two places.
            fileSizeString = new BigDecimal(fileS / 1099511627776L).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }
        return fileSizeString;
    }

    public static DiskCacheManager getInstance() {
        if (instance == null) {
            instance = new DiskCacheManager();
        }
        return instance;
    }

    /**
     * Clears Glide's disk cache synchronously on the calling thread.
     */
    public static void clearAllCaches(Context context) {
        Glide.get(context).clearDiskCache();
    }

    public void clearAll(Context context) {
        clearDiskCache(context);
        clearMemoryCache(context);
        // getExternalCacheDir may return null, in which case the concatenated path starts with
        // "null" and matches no existing folder.
        deleteFileTree(context.getExternalCacheDir() + "/image_manager_disk_cache", true);
    }

    public void clearDiskCache(final Context context) {
        try {
            // Glide rejects a disk-cache clear on the main thread, so on the main thread the work
            // moves to a new thread and returns at once. On other threads it runs inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(() -> clearAllCaches(context)).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearMemoryCache(Context context) {
        try {
            // Glide's memory clear must run on the main thread; calls from any other thread do
            // nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deleteFileTree(String path, boolean deleteSelf) {
        // A null or empty path returns without touching the file system.
        if (TextUtils.isEmpty(path))
            return;

        try {
            File dir = new File(path);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                // Children are always deleted with deleteSelf true. If listFiles returns null, the
                // loop throws a NullPointerException, which the catch below prints.
                for (File f : files) {
                    deleteFileTree(f.getAbsolutePath(), true);
                }
            }
            // A directory is removed only after it has been emptied. With deleteSelf false the top
            // folder stays but loses its contents.
            if (deleteSelf) {
                if (dir.isDirectory()) {
                    if (dir.listFiles().length == 0)
                        dir.delete();
                } else
                    dir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getCacheSize(Context context) {
        try {
            // A missing folder makes getFolderSize return 0, so the result is "0.0Byte". The empty
            // string is returned only when an exception escapes.
            return formatFileSize(getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 取得文件夹大小
     *
     * @param f1 文件
     * @return 文件大小
     * @throws Exception 错误
     */
    public final long getFolderSize(File f1) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a missing path or a non-directory; the loop then throws,
            // and the catch returns the size so far.
            File fileList[] = f1.listFiles();
            for (File file : fileList) {
                if (file.isDirectory()) {
                    size = size + getFolderSize(file);
                } else {
                    size = size + file.length();
                }
            }
        } catch (Exception e) {
            // Any failure partway through is printed, and the partial sum counted until then is
            // returned, so the declared throws clause is never used by this method's own code.
            e.printStackTrace();
        }
        return size;
    }
}
