package cmj.app_mine.dialog;

import cmj.baselibrary.data.result.GetUserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the category of an article from the user's category list, by name (cname).
 */
public class SelectTypeDialog extends SelectTypeListDialog {

    /**
     * @param select index checked on opening, -1 for none
     */
    public static SelectTypeDialog newsIntance(List<GetUserInfoBean.CatelistBean> list, int select) {
        ArrayList<String> names = new ArrayList<>();
        if (list != null) {
            for (GetUserInfoBean.CatelistBean bean : list) {
                names.add(bean.getCname());
            }
        }
        SelectTypeDialog dialog = new SelectTypeDialog();
        dialog.setArguments(arguments(names, select));
        return dialog;
    }
}
