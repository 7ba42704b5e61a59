/*
 * Adds public jumptype and jumpurl fields to ReqCommonThree's userid and distinct_id.
 */
package cmj.baselibrary.data.request;

public class ReqDBAutoLoginUrl extends ReqCommonThree{

    public Object jumptype;
    public Object jumpurl;


}
