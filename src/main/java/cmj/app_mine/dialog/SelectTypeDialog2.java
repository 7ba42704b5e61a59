package cmj.app_mine.dialog;

import cmj.baselibrary.data.result.GetUserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the copyright declaration of an article from the user's declaration list, by name
 * (pname).
 */
public class SelectTypeDialog2 extends SelectTypeListDialog {

    /**
     * @param select index checked on opening, -1 for none
     */
    public static SelectTypeDialog2 newsIntance(List<GetUserInfoBean.CopyrightlistDTO> list, int select) {
        ArrayList<String> names = new ArrayList<>();
        if (list != null) {
            for (GetUserInfoBean.CopyrightlistDTO bean : list) {
                names.add(bean.getPname());
            }
        }
        SelectTypeDialog2 dialog = new SelectTypeDialog2();
        dialog.setArguments(arguments(names, select));
        return dialog;
    }
}
