package cmj.baselibrary.weight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that can type its text out: startFadeInAnimation shows the string given to
 * setTextString one character after another, then calls the TextAnimationListener. The setters
 * return the view, so a run reads stopFadeInAnimation().setTextString(s).startFadeInAnimation().
 */
public class FadeInTextView extends AppCompatTextView {

    /** Time per character, in ms. */
    private static final int CHAR_DURATION = 30;

    public interface TextAnimationListener {
        /** Called once the whole text is shown; not called when the run is stopped. */
        void animationFinish();
    }

    private String textString = "";
    private TextAnimationListener textAnimationListener;
    private ValueAnimator animator;

    public FadeInTextView(Context context) {
        super(context);
    }

    public FadeInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text the next run types out; nothing is shown until startFadeInAnimation. */
    public FadeInTextView setTextString(String text) {
        textString = text == null ? "" : text;
        return this;
    }

    public FadeInTextView setTextAnimationListener(TextAnimationListener listener) {
        textAnimationListener = listener;
        return this;
    }

    /** Starts typing the text from its first character, replacing what is shown. */
    public FadeInTextView startFadeInAnimation() {
        stopFadeInAnimation();
        final String text = textString;
        final TextAnimationListener listener = textAnimationListener;
        animator = ValueAnimator.ofInt(0, text.length());
        animator.setDuration((long) text.length() * CHAR_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> setText(text.substring(0, (int) animation.getAnimatedValue())));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                setText(text);
                if (listener != null) {
                    listener.animationFinish();
                }
            }
        });
        animator.start();
        return this;
    }

    /** Stops a running run where it is; the characters typed so far stay. */
    public FadeInTextView stopFadeInAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        return this;
    }
}
