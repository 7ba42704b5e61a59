/*
 * Describes one question row for a multi-type adapter, with a date string, a subject and a tid;
 * the view type depends only on whether tid has text.
 */
package cmj.baselibrary.data.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetXtqQuestionList implements MultiItemEntity {

    private String dateline;

    private String subject;
    private String tid;

    public String getDateline() {
        return dateline;
    }

    /**
     * A null or empty tid gives 0 and any other tid gives 1; for example "42" yields 1, and so
     * does " ", because isEmpty does not trim.
     */
    @Override
    public int getItemType() {
        if (tid == null || tid.isEmpty())
            return 0;
        return 1;
    }

    public String getSubject() {
        return subject;
    }

    public String getTid() {
        return tid;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
