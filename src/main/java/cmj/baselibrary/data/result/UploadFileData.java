package cmj.baselibrary.data.result;

/**
 * One picked file in the image grid; an empty path stands for the add button.
 */
public class UploadFileData {

    private String path;
    private boolean uploadFinish;

    public UploadFileData(String path, boolean uploadFinish) {
        this.path = path;
        this.uploadFinish = uploadFinish;
    }

    public String getPath() {
        return path;
    }

    public boolean isUploadFinish() {
        return uploadFinish;
    }
}
