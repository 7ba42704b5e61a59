/*
 * Adds one public Object field, classid, to ReqCommonTwo.
 */
package cmj.baselibrary.data.request;

public class ReqWatcherNewsList extends ReqCommonTwo{

    public Object classid;


}
