package cmj.baselibrary.data.request;

public class ReqDongguaList extends ReqCommonOne {
    /**
     * vcid
     indexlist
     indexfocus
     isrecmd
     isxsp
     isgsp
     keyword
     cid
     recmd
     hot
     */

    public Object vcid;
    public Object indexlist;
    public Object indexfocus;
    public Object isrecmd;
    public Object isxsp;
    public Object isgsp;
    public Object keyword;
    public Object cid;
    public Object recmd;
    public Object hot;
}
