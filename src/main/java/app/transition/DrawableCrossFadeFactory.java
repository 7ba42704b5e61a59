/*
 * Supplies Glide with drawable transitions. build skips animation for loads from the memory cache
 * and otherwise hands out a single lazily created DrawableCrossFadeTransition that is reused
 * across calls. The nested Builder collects a duration, 300 by default, and the cross-fade flag,
 * then passes both to the constructor. duration and crossFadeEnabled are final, so the cached
 * transition is built from the values fixed at construction.
 */
package app.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
    public final int duration;
    public final boolean crossFadeEnabled;
    /**
     * Null until the first cross-fade request, then reused by every later call.
     */
    public DrawableCrossFadeTransition cachedTransition;

    public DrawableCrossFadeFactory(int duration, boolean isCrossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = isCrossFadeEnabled;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // Memory-cache hits get NoTransition.get() instead of a cross-fade; every other source,
        // first resource or not, cross-fades.
        return dataSource == DataSource.MEMORY_CACHE ? NoTransition.<Drawable>get() : getCrossFadeTransition();
    }

    /**
     * Builds the transition on first call from duration and crossFadeEnabled; for example, a
     * factory made with 300 and true yields one 300 ms cross-fade instance that is returned on
     * every later call.
     */
    public final Transition<Drawable> getCrossFadeTransition() {
        if (cachedTransition == null) {
            cachedTransition = new DrawableCrossFadeTransition(duration, crossFadeEnabled);
        }
        return cachedTransition;
    }

    /**
     * A builder to build {@link app.transition.DrawableCrossFadeFactory}.
     */
    public static class Builder {
        /**
         * Used by the no-argument constructor; Builder(int) replaces it.
         */
        public static final int DEFAULT_DURATION = 300;
        /**
         * Stays false unless setCrossFadeEnabled is called, because boolean fields start false.
         */
        public boolean isCrossFadeEnabled;
        public final int duration;

        public Builder() {
            this(DEFAULT_DURATION);
        }

        public Builder(int duration) {
            this.duration = duration;
        }

        /**
         * Sets the cross-fade flag handed to the built factory.
         */
        public Builder setCrossFadeEnabled(boolean isCrossFadeEnabled) {
            this.isCrossFadeEnabled = isCrossFadeEnabled;
            return this;
        }

        /**
         * Each call makes a new factory, so each factory caches its own transition.
         */
        public DrawableCrossFadeFactory build() {
            return new DrawableCrossFadeFactory(duration, isCrossFadeEnabled);
        }
    }
}
