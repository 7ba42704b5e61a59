/*
 * Shows a bottom sheet where the user reports a problem with one piece of content. The content
 * string travels in the fragment arguments, a radio group picks one of five feedback types, and a
 * text field can add a description. onViewCreated wires the views and keeps the chosen type in a
 * holder that both the radio listener and the Submit listener read. submitFeedback checks the
 * input, posts all three values to the server, and closes the sheet once the server reports
 * success.
 */
package cmj.app_mine.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ToastUtils;
import cmj.app_mine.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AIFeedbackFragment extends BottomSheetDialogFragment {
    // The fragment manager recreates the sheet with this constructor; the content comes back from
    // the arguments.
    public AIFeedbackFragment() {
    }

    /**
     * Putting the content in the arguments instead of the field lets onViewCreated read it the
     * same way whichever constructor built the fragment.
     */
    public AIFeedbackFragment(String content) {
        Bundle arguments = new Bundle();
        arguments.putString("content", content);
        setArguments(arguments);
    }

    // material 1.4's BottomSheetDialogFragment has no layout-id constructor: the layout is inflated here.
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_dialog_fragment_ai_feedback, container, false);
    }

    private String content;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without an attached context the styled sheet cannot be built, so the default dialog is
        // returned; otherwise the transparent style is applied.
        if(getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = requireArguments().getString("content");
        // A lambda can only capture effectively final locals, so the mutable type lives in an
        // AtomicInteger; 0 means no option has been checked yet.
        AtomicInteger type = new AtomicInteger();
        RadioGroup feedbackTypeRG = view.findViewById(R.ViewId.mFeedbackTypeRG);
        feedbackTypeRG.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if(checkedId == R.ViewId.rb_msg_error) {
                type.set(1);
            } else if(checkedId == R.ViewId.rb_msg_outdate) {
                type.set(2);
            } else if(checkedId == R.ViewId.rb_msg_wrong) {
                type.set(3);
            } else if(checkedId == R.ViewId.rb_msg_other) {
                type.set(4);
            } else if(checkedId == R.ViewId.rb_msg_other_input) {
                type.set(5);
            }
        });
        EditText editText = view.findViewById(R.ViewId.mFeedbackET);
        view.findViewById(R.ViewId.mCancle).setOnClickListener(v -> this.dismiss());
        view.findViewById(R.ViewId.mSubmit).setOnClickListener(v -> {
            submitFeedback(type.get(), editText.getText().toString());
        });
    }

    private void submitFeedback(int type, String description) {
        if(type == 0) {
            ToastUtils.showErrorShort("请选择反馈类型");
            return;
        }
        // Type 5 is the option that comes with its own text, so it alone requires a non-empty
        // description; the other types may send an empty one.
        if(type == 5 && description.isEmpty()) {
            ToastUtils.showErrorShort("请输入其他反馈内容");
            return;
        }
        // The body is built by hand, and JSONObject.quote escapes and wraps each string. For type
        // 2, content abc and an empty description the body is
        // {"title":"abc","reportdes":"","type":2}.
        ApiClient.getApiClientInstance().submitAiFeedback("{\"title\":" + JSONObject.quote(content) + ",\"reportdes\":" + JSONObject.quote(description) + ",\"type\":" + type + "}",
                new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // When the request does not succeed the sheet stays open, so the user can submit
                // again.
                if(result.isSuccessRequest()) {
                    ToastUtils.showErrorShort("提交成功，感谢您的反馈！");
                    AIFeedbackFragment.this.dismiss();
                }
            }
        }));
    }
}
