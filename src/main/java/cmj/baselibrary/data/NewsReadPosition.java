package cmj.baselibrary.data;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * How far the reader had scrolled in a news article, kept so the article reopens at the same
 * place. Stored by NewsReadPositionDao, one row per newsid.
 */
@Entity
public class NewsReadPosition {
    @Id(autoincrement = true)
    private Long id;

    private String newsid;

    /** Scroll offset in pixels. */
    private int scrollY;

    public NewsReadPosition(int scrollY, String newsid) {
        this.scrollY = scrollY;
        this.newsid = newsid;
    }

    /** Used by the DAO when a row is read back. */
    public NewsReadPosition(Long id, String newsid, int scrollY) {
        this.id = id;
        this.newsid = newsid;
        this.scrollY = scrollY;
    }

    public NewsReadPosition() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNewsid() {
        return this.newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public int getScrollY() {
        return this.scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }
}
