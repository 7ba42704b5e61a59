/*
 * Adapts the picker library's compression hook to Luban. Each source Uri goes through Luban:
 * isNeedCompress decides whether it is compressed, and generateCompressFileName names the output.
 * The result for each source is reported back through the key-value callback, with the compressed
 * path on success or null on error.
 */
package app.picker;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

import java.io.File;
import java.util.ArrayList;

public class CompressFileEngineImpl implements CompressFileEngine {


    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, final OnKeyValueResultCallbackListener call) {
        // Files below the ignoreBy threshold of 100 are skipped by Luban. Renaming and filtering
        // are delegated to the static helpers below.
        Luban.with(context).load(source).ignoreBy(100)
                .setRenameListener(path -> generateCompressFileName(path))
                .filter(path -> isNeedCompress(path))
                .setCompressListener(new OnNewCompressListener() {
            @Override
            public void onError(String source, Throwable e) {
                // A null value tells the picker that this source has no compressed copy.
                if (call != null) {
                    call.onCallback(source, null);
                }
            }

            @Override
            public void onSuccess(String source, File compressFile) {
                if (call != null) {
                    call.onCallback(source, compressFile.getAbsolutePath());
                }
            }

            @Override
            public void onStart() {

            }
        }).launch();

    }

    /**
     * A local image path is always compressed. Anything else is compressed unless it is a GIF URL,
     * so a remote GIF returns false while a remote non-GIF image returns true.
     */
    private static boolean isNeedCompress(String path) {
        if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
            return true;
        }
        // Reached for remote images and for paths that are not images, and only GIFs are excluded.
        return !PictureMimeType.isUrlHasGif(path);
    }

    private static String generateCompressFileName(String source) {
        // For example, "/sdcard/a/photo.png" gives a dot index, so the suffix becomes ".png".
        int lastIndexOf = source.lastIndexOf(".");
        // A source with no dot at all falls back to ".jpg".
        String suffix = lastIndexOf != -1 ? source.substring(lastIndexOf) : ".jpg";
        return DateUtils.getCreateFileName("CMP_") + suffix;
    }
}
