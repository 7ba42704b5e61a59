package vote;

import android.view.View;

/**
 * Asked when an option of a VoteView is tapped; returning true lets the view show the choice.
 */
public interface VoteListener {
    boolean onVote(View view, int index, boolean isUnVote);
}
