package app.transition;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.request.transition.Transition;

/**
 * Glide transition that plays a view animation on the target's view when the resource arrives;
 * used by ViewAnimationFactory.
 */
public class ViewTransition<R> implements Transition<R> {

    /** Supplies the animation to play for a view's context. */
    public interface AnimationFactory {
        Animation createAnimation(Context context);
    }

    private final AnimationFactory animationFactory;

    public ViewTransition(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    /** Starts the animation and returns false, so Glide still sets the resource on the view. */
    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        View view = adapter.getView();
        if (view != null) {
            view.clearAnimation();
            view.startAnimation(animationFactory.createAnimation(view.getContext()));
        }
        return false;
    }
}
