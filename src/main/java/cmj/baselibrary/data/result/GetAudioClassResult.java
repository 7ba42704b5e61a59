/*
 * Groups GetAudioListResult items under a class id and name. The fields are reached only through
 * direct getters and setters.
 */
package cmj.baselibrary.data.result;

import java.util.ArrayList;

public class GetAudioClassResult {
    private int cid;
    private String name;
    /**
     * Declared as ArrayList rather than List, so setClist accepts no other List implementation at
     * compile time.
     */
    private ArrayList<GetAudioListResult> clist;

    public int getCid() {
        return cid;
    }

    public ArrayList<GetAudioListResult> getClist() {
        return clist;
    }

    public String getName() {
        return name;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setClist(ArrayList<GetAudioListResult> clist) {
        this.clist = clist;
    }

    public void setName(String name) {
        this.name = name;
    }
}
