package cmj.baselibrary.data;

import java.util.List;

/**
 * One image url of an article and the positions of the img tags that show it, so a downloaded
 * image can be swapped into each of them.
 */
public class HtmlImgData {

    private final String path;
    private final List<Integer> indexs;

    public HtmlImgData(String path, List<Integer> indexs) {
        this.path = path;
        this.indexs = indexs;
    }

    public String getPath() {
        return path;
    }

    /** Positions in document order; the first one is the earliest tag. */
    public List<Integer> getIndexs() {
        return indexs;
    }

    public void addIndex(int index) {
        indexs.add(index);
    }
}
