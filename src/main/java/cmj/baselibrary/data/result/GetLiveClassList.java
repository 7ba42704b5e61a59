/*
 * Holds one group of entries, where cname, icon and lcid describe the group and livelist carries
 * its GetLiveListResult items, with plain getters and setters only.
 */
package cmj.baselibrary.data.result;

import java.util.ArrayList;

public class GetLiveClassList {

    private String cname;
    private String icon;
    private int lcid;
    /**
     * Typed as ArrayList rather than List, so setLivelist accepts only an ArrayList or a subclass
     * of it.
     */
    private ArrayList<GetLiveListResult> livelist;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getLcid() {
        return lcid;
    }

    public void setLcid(int lcid) {
        this.lcid = lcid;
    }

    public ArrayList<GetLiveListResult> getLivelist() {
        return livelist;
    }

    public void setLivelist(ArrayList<GetLiveListResult> livelist) {
        this.livelist = livelist;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
