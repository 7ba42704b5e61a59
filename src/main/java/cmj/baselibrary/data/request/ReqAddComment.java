/*
 * Plain holder of public request fields, all typed Object except showid, which is a String.
 */
package cmj.baselibrary.data.request;

public class ReqAddComment {
    public Object albumid;
    public Object clueid;
    public Object comment;
    public Object headid;
    public Object newsid;
    public Object userid;
    public Object videoid;
    public String showid;
}
