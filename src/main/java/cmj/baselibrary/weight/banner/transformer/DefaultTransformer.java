package cmj.baselibrary.weight.banner.transformer;

import android.view.View;

/**
 * Plain slide: the pages are left as the pager places them.
 */
public class DefaultTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
    }
}
