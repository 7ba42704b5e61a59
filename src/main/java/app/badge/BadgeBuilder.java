/*
 * Holds the state of a badge on a bottom navigation tab and drives its view. attachTo moves the
 * badge onto a tab's badge view and detaches whichever badge the tab held before. hide, show and
 * toggle scale that view between 0 and 1 and switch its visibility. The view is held only through
 * a weak reference, so each view step first checks hasAnchor and does nothing once the view is
 * gone. The type parameter lets chained setters return the subclass type through self().
 */
package app.badge;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import cmj.baselibrary.weight.bottomviewbar.BadgeTextView;

import java.lang.ref.WeakReference;

public abstract class BadgeBuilder<T extends BadgeBuilder<T>> {

    /**
     * Layout gravity of the badge inside its tab. attachTo applies it, and setGravity also applies
     * it to an attached view.
     */
    public int gravity = Gravity.END | Gravity.TOP;
    public WeakReference<BadgeTextView> anchor;
    public boolean autoHide;
    // set by hide(), cleared by show()
    public boolean shown = false;
    /**
     * Length in milliseconds of the scale animations in hide and show.
     */
    public int animationDuration = 200;

    public void attachTo(BottomNavigationTab target) {
        target.badgeView.clearPrevious();

        // The previous badge gets an empty anchor reference, so its hasAnchor turns false and its
        // later hide or show no longer touches this shared view.
        BadgeBuilder old = target.badgeItem;
        if (old != null) {
            old.attachView(null);
        }

        target.setBadgeItem(this);

        attachView(target.badgeView);

        onAttach(target);

        target.badgeView.setVisibility(View.VISIBLE);

        // The cast requires the badge view's layout params to be FrameLayout.LayoutParams; any
        // other type throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.badgeView.getLayoutParams();
        layoutParams.gravity = getGravity();
        target.badgeView.setLayoutParams(layoutParams);

        // A badge whose flag was set by an earlier hide stays hidden on the new tab, shrinking on
        // the new view.
        if (isShown())
            hide();
    }

    public abstract void onAttach(BottomNavigationTab target);

    public int getGravity() {
        return gravity;
    }

    public WeakReference<BadgeTextView> getAnchor() {
        return anchor;
    }

    public T hide() {
        return hide(true);
    }

    public T hide(boolean animate) {
        shown = true;

        if (hasAnchor()) {
            final TextView anchor = (TextView) this.anchor.get();

            if (animate) {
                ViewPropertyAnimatorCompat animation = ViewCompat.animate(anchor);
                // Stops any scale still running on the view, so a show in progress does not keep
                // growing under this shrink.
                animation.cancel();
                animation.setDuration(animationDuration);
                animation.scaleX(0f).scaleY(0f);

                // Sets the view GONE after it shrinks, whether the animation ends or is cancelled.
                animation.setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        view.setVisibility(View.GONE);
                    }
                });
                animation.start();
            } else {
                anchor.setVisibility(View.GONE);
            }
        }

        return self();
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    public boolean hasAnchor() {
        // False when no view was attached, when attachView got null, or when the view was garbage
        // collected.
        return anchor != null && anchor.get() != null;
    }

    public abstract T self();


    /**
     * Always animates, and does nothing unless autoHide is set; showIfAutoHide below mirrors this.
     */
    public void hideIfAutoHide() {
        if (autoHide)
            hide(true);
    }

    public T setAnimationDuration(int duration) {
        this.animationDuration = duration;
        return self();
    }

    public T setGravity(int gravity) {
        this.gravity = gravity;

        if (hasAnchor()) {
            TextView textView = (TextView) anchor.get();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
            params.gravity = gravity;
            textView.setLayoutParams(params);
        }
        return self();
    }

    public T setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return self();
    }

    public final T attachView(BadgeTextView anchor) {
        this.anchor = new WeakReference<>(anchor);
        return self();
    }

    public T show() {
        return show(true);
    }

    public T show(boolean animate) {
        shown = false;

        if (hasAnchor()) {
            TextView anchor = (TextView) this.anchor.get();

            if (animate) {
                // Starting from scale 0 while visible makes the badge grow in from nothing.
                anchor.setScaleX(0f);
                anchor.setScaleY(0f);
                anchor.setVisibility(View.VISIBLE);

                ViewPropertyAnimatorCompat animation = ViewCompat.animate(anchor);
                animation.cancel();
                animation.setDuration(animationDuration);
                animation.scaleX(1f).scaleY(1f);
                // Clears the listener that hide left on the view's animator, which would otherwise
                // set the view GONE when this grow ends.
                animation.setListener(null);
                animation.start();
            } else {
                anchor.setScaleX(1f);
                anchor.setScaleY(1f);
                anchor.setVisibility(View.VISIBLE);
            }
        }

        return self();
    }

    public T toggle() {
        return toggle(true);
    }

    public T toggle(boolean animate) {
        // Example: after hide() the flag is true, so toggle shows; after show() it is false, so
        // toggle hides.
        if (shown)
            return show(animate);
        else
            return hide(animate);
    }

    public void showIfAutoHide() {
        if (autoHide)
            show(true);
    }

}
