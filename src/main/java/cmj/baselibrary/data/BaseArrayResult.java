/*
 * Response envelope whose payload is a list, plus messages, icon, gift, order and collect flags
 * and gold info. isSuccessRequest treats only a positive state as success.
 */
package cmj.baselibrary.data;

import cmj.baselibrary.data.result.GetGoldResult;
import cmj.baselibrary.data.result.GetGoldRule;

import java.util.ArrayList;

public class BaseArrayResult<DATA> {
    public int state;

    public String msg;

    public ArrayList<DATA> data;

    public String icon;

    public String gift;//礼物

    public int isorder;

    public GetGoldResult goldresult;//金币数及提示信息

    public GetGoldRule goldrule;

    public String msg2;

    public int iscollect;

    public boolean isSuccessRequest() {
        return state > 0;
    }

}
