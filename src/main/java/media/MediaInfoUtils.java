package media;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the sizes and durations that uploaded file names carry (app.upload.OssUploader names an
 * image "user-millis-W_H.ext" and a video "user-millis_SECONDS.ext").
 */
public class MediaInfoUtils {
    private static final Pattern IMAGE_SIZE = Pattern.compile("-(\\d+)_(\\d+)\\.\\w+");
    private static final Pattern VIDEO_DURATION = Pattern.compile("_(\\d+)\\.\\w+(\\?.*)?$");

    /** Width and height of the first image in a comma-separated list, or null. */
    public static String[] getImageSize(String imgs) {
        if (imgs == null) {
            return null;
        }
        Matcher m = IMAGE_SIZE.matcher(imgs.split(",")[0]);
        if (!m.find() || "0".equals(m.group(1)) || "0".equals(m.group(2))) {
            return null;
        }
        return new String[]{m.group(1), m.group(2)};
    }

    public static String[] parseImageSizes(String imgs) {
        return getImageSize(imgs);
    }

    /** The video's length in seconds, or 0 when its name carries none. */
    public static int getVideoDuration(String url) {
        if (url == null) {
            return 0;
        }
        Matcher m = VIDEO_DURATION.matcher(url);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }
}
