/*
 * Presents a non-cyclic wheel picker in a full-width sheet at the bottom of the screen, listing
 * the Parcelable items passed to newsIntance. ListWheelAdapter turns each item into a label, and
 * the confirm button hands the wheel's current index to the registered OnSureClickListener before
 * closing. The listener must be registered through setOnSureClickListener, because it is not kept
 * in the arguments bundle.
 */
package cmj.baselibrary.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseDialogFragment;
import cmj.baselibrary.data.result.GetGovernCateList;
import cmj.baselibrary.data.result.GetUserOccupation;
import cmj.baselibrary.weight.wheelview.view.WheelView;

import adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectLooperDialog extends BaseDialogFragment {

    private OnSureClickListener listener;

    /**
     * Receives the index of the wheel row that is centred when confirm is pressed. This is a
     * position in the original list, not a label.
     */
    public interface OnSureClickListener {
        void onItemSelected(int position);
    }

    /**
     * Stores the list under the "data" key, which onViewCreated reads back with
     * getParcelableArrayList.
     */
    public static <T extends Parcelable> SelectLooperDialog newsIntance(ArrayList<T> list) {
        SelectLooperDialog dialog = new SelectLooperDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", list);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.base_ShareDialogAnim;
        }
        return inflater.inflate(R.layout.base_dialog_select_looper_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width makes the dialog a full-width sheet whose height
        // follows its content.
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final WheelView wheelView = view.findViewById(R.id.mWheelView);
        wheelView.setCyclic(false);
        // With no arguments, the picker keeps no adapter. With a null or empty list, the method
        // returns before the confirm button gets its click handler, so that button then does
        // nothing.
        if (getArguments() != null) {
            ArrayList list = getArguments().getParcelableArrayList("data");
            if (list == null || list.isEmpty()) {
                return;
            }
            // Only the first element's type is checked. A list starting with neither type gets no
            // adapter at all, while both recognised types share the same adapter.
            if (list.get(0) instanceof GetGovernCateList) {
                wheelView.setAdapter(new ListWheelAdapter(list));
            } else if (list.get(0) instanceof GetUserOccupation) {
                wheelView.setAdapter(new ListWheelAdapter(list));
            }
        }

        // With no listener set, pressing confirm neither reports the selection nor closes the
        // dialog.
        view.findViewById(R.id.mSure).setOnClickListener(v->{
            if (listener != null) {
                listener.onItemSelected(wheelView.getCurrentItem());
                dismiss();
            }
        });
    }

    public void setOnSureClickListener(OnSureClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adapts any list to the wheel. Labels for the two known result types are derived in getItem.
     */
    public static class ListWheelAdapter<T> implements WheelAdapter {
        public List<T> items;

        public ListWheelAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            // An out-of-range index yields an empty string. GetGovernCateList shows cname whenever
            // it is non-null (even if blank) and otherwise name, GetUserOccupation shows name, and
            // any other object is returned unchanged.
            if (index >= 0 && index < items.size()) {
                Object item = items.get(index);
                if (item instanceof GetGovernCateList) {
                    GetGovernCateList cate = (GetGovernCateList) item;
                    if (cate.getCname() != null) {
                        return cate.getCname();

                    } else {
                        return cate.getName();

                    }
                } else if (item instanceof GetUserOccupation) {
                    return ((GetUserOccupation) item).getName();
                }
                return items.get(index);
            }
            return "";
        }

        @Override
        public int indexOf(Object o) {
            // Matches by equals on the stored objects and returns -1 when the object is absent.
            return items.indexOf(o);
        }

    }

}
