package decoration;

import android.view.View;

/**
 * Tells a group decoration which group a list row belongs to and builds the view shown above
 * the first row of each group.
 */
public interface GroupCallback {
    /** The group of the row at this data position; rows with the same name form one group. */
    String getGroupName(int position);

    /** A new view for the group header above the row at this data position. */
    View createGroupView(int position);
}
