/*
 * Pairs a video URL with a VideoType, given directly or mapped from a numeric code.
 */
package app.overlay;

public class VideoItem {

    public VideoType type;
    public String url;

    public VideoItem(String url, VideoType type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public VideoType getType() {
        return type;
    }

    /**
     * Codes 9, 5, 14 and 4 pick SHORT_VIDEO, COMMON_VIDEO, GUAN_VIDEO and LIVE; any other value,
     * such as 0, falls to DONG_GUA.
     */
    public VideoItem(String url, int i) {
        this.url = url;
        switch (i) {
            case 9:
                this.type = VideoType.SHORT_VIDEO;
                break;
            case 5:
                this.type = VideoType.COMMON_VIDEO;
                break;
            case 14:
                this.type = VideoType.GUAN_VIDEO;
                break;
            case 4:
                this.type = VideoType.LIVE;
                break;
            default:
                this.type = VideoType.DONG_GUA;
                break;
        }
    }
}
