package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the banner page transformers. Each call first resets the page, then onTransform sets
 * only what the effect changes. position is clamped to -1 (one page to the left) .. 1 (one page
 * to the right); 0 is the page in the centre.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0f);
        page.setTranslationY(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setAlpha(1f);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        onTransform(page, Math.max(-1f, Math.min(1f, position)));
    }

    protected abstract void onTransform(View page, float position);
}
