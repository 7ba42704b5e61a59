/*
 * Builds an ACTION_VIEW intent from the url, parsed as a Uri, and the given MIME type, then starts
 * it from the activity passed to with; each call to with makes a new instance.
 */
package media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a picked image or video in the device's viewer.
 */
public class MediaPreviewer {
    private final Activity activity;

    private MediaPreviewer(Activity activity) {
        this.activity = activity;
    }

    public static MediaPreviewer with(Activity activity) {
        return new MediaPreviewer(activity);
    }

    public void open(String url, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), type);
        activity.startActivity(intent);
    }
}
