package permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Permission questions asked for one activity.
 */
public class PermissionHelper {

    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when Android says the user should be told why before any of these permissions is asked
     * for again: it was refused before and "don't ask again" was not chosen. False for granted
     * permissions and for ones never asked for.
     */
    public boolean shouldShowRationale(String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
