package app.transition;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * Factory that produces transitions applying the given android view animation.
 * 加载 android  view  动画的 TransitionFactory
 */
public class ViewAnimationFactory<R> implements TransitionFactory<R> {
    public final ViewTransition.AnimationFactory animationFactory;
    public Transition<R> viewTransition;

    /**
     * Constructor for producing an animation factory using an android view animation resource id.
     *
     * @param animationId Android view animation resource id.
     * @see android.view.animation.AnimationUtils#loadAnimation(android.content.Context, int)
     */
    public ViewAnimationFactory(int animationId) {
        // Wraps the id so each createAnimation call loads its own Animation for the given context.
        this(new app.transition.ViewAnimationFactory.ResourceAnimation(animationId));
    }

    /**
     * Constructor for producing an animation factory using a view animation instance.
     *
     * @param animation Animation instance.
     */
    public ViewAnimationFactory(Animation animation) {
        // The same Animation instance is handed out on every createAnimation call, so its state is
        // shared.
        this(new app.transition.ViewAnimationFactory.InstanceAnimation(animation));
    }

    public ViewAnimationFactory(ViewTransition.AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
        // Memory-cache hits and any resource after the first skip the animation via
        // NoTransition.get().
        if (dataSource == DataSource.MEMORY_CACHE || !isFirstResource) {
            return NoTransition.<R>get();
        } else {
            // One transition object is created lazily and reused for all later first-resource
            // loads.
            if (viewTransition == null) {
                viewTransition = new ViewTransition<>(animationFactory);
            }
            return viewTransition;
        }
    }

    public static class ResourceAnimation implements ViewTransition.AnimationFactory {
        public final int animationId;

        public ResourceAnimation(int animationId) {
            this.animationId = animationId;
        }

        @Override
        public Animation createAnimation(Context context) {
            // Loads a new Animation each call, so separate views don't share one instance.
            return AnimationUtils.loadAnimation(context, animationId);
        }
    }

    public static class InstanceAnimation implements ViewTransition.AnimationFactory {
        public final Animation animation;

        public InstanceAnimation(Animation animation) {
            this.animation = animation;
        }

        @Override
        public Animation createAnimation(Context context) {
            return animation;
        }
    }
}
