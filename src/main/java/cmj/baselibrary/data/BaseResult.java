/*
 * Serializable response envelope with one payload plus error text, state, messages, collection
 * flag, total and gold reward info. Success means state > 0, so state 1 succeeds while 0 or -1
 * fails.
 */
package cmj.baselibrary.data;

import cmj.baselibrary.data.result.GetGoldResult;
import cmj.baselibrary.data.result.GetGoldRule;

import java.io.Serializable;

public class BaseResult<DATA> implements Serializable {
    //错误信息详情
    public String error;

    //错误码
    public int state;

    //提示
    public String msg;
    public String msg2;

    //数据是否收藏过
    public int iscollection;

    public int total;

    public DATA data;

    //礼物
    public String gift;

    //金币数
    public GetGoldResult goldresult;

    public GetGoldRule goldrule;

    /**
     * 通过state判断是否请求成功
     * @return
     */
    public boolean isSuccessRequest(){
        return state > 0;
    }
}
