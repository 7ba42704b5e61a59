package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * Pages shrink (down to minScale) and fade while they slide, and grow back as they reach the
 * centre.
 */
public class ZoomOutSlideTransformer extends BaseTransformer {

    private static final float MIN_ALPHA = 0.5f;

    public final float minScale;

    public ZoomOutSlideTransformer() {
        this(0.85f);
    }

    public ZoomOutSlideTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    protected void onTransform(View page, float position) {
        float scale = Math.max(minScale, 1f - Math.abs(position));
        float horizontalMargin = page.getWidth() * (1f - scale) / 2f;
        float verticalMargin = page.getHeight() * (1f - scale) / 2f;
        // Pulls the shrunken page towards the centre so the gap between pages stays small.
        if (position < 0) {
            page.setTranslationX(horizontalMargin - verticalMargin / 2f);
        } else {
            page.setTranslationX(-horizontalMargin + verticalMargin / 2f);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (minScale < 1f) {
            page.setAlpha(MIN_ALPHA + (scale - minScale) / (1f - minScale) * (1f - MIN_ALPHA));
        }
    }
}
