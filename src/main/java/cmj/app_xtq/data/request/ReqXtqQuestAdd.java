package cmj.app_xtq.data.request;

import lombok.Getter;

/**
 * A new question: the XTQ uid of the asker, the institution it is put to (type its id, tag its
 * name), the title, the uploaded pictures' URLs and the text.
 */
@Getter
public class ReqXtqQuestAdd {

    private String uid;
    private String tag;
    private String title;
    private String type;
    private String[] pictures;
    private String descr;

    public ReqXtqQuestAdd(String uid, String tag, String title, String type, String[] pictures, String descr) {
        this.uid = uid;
        this.tag = tag;
        this.title = title;
        this.type = type;
        this.pictures = pictures;
        this.descr = descr;
    }
}
