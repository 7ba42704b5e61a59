/*
 * Supplies Glide's app-wide default request options: while preferRgb565 is true, which is its
 * default, images decode in RGB_565; otherwise the base AppGlideModule options apply.
 */
package cmj.baselibrary.loader;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    public boolean preferRgb565 = true;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        if (preferRgb565) {
            // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 1000x1000 bitmap takes
            // about 2,000,000 bytes instead of 4,000,000, at the cost of the alpha channel.
            builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
        } else {
            super.applyOptions(context, builder);
        }
    }

    public boolean getPreferRgb565() {
        return preferRgb565;
    }

    public void setPreferRgb565(boolean preferRgb565) {
        this.preferRgb565 = preferRgb565;
    }
}
