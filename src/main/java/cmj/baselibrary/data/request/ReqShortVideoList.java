/*
 * Adds one public Object field, vid, to ReqCommonOne.
 */
package cmj.baselibrary.data.request;

/**
 * 获取短视频列表
 */

public class ReqShortVideoList extends ReqCommonOne {

    public Object vid;
}
