package cmj.baselibrary.data.result;

/**
 * Fixed advert image for a screen header; width and height give the aspect ratio.
 */
public class GetAdCommonImg {

    private String image;
    private int width;
    private int height;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
