package cmj.convenience.weight.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vote.VoteListener;

/**
 * A survey's options, one row each. A tap asks the VoteListener; selectOption then shows each
 * row's votes and share of the total. A row whose count is -1 (such as "查看全部选项 >") is a
 * plain link row without a result.
 */
public class VoteView extends LinearLayout {
    private final List<String> names = new ArrayList<>();
    private final List<Integer> counts = new ArrayList<>();
    private int total;
    private boolean blockVote;
    private long animationRate;
    private VoteListener voteListener;

    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAnimationRate(long rate) {
        animationRate = rate;
    }

    public void setBlockVote(boolean block) {
        blockVote = block;
    }

    public void setVoteListener(VoteListener listener) {
        voteListener = listener;
    }

    public void initVote(LinkedHashMap<String, Integer> options, int totalNum, int state) {
        setData(options, totalNum, state);
    }

    public void setData(LinkedHashMap<String, Integer> options, int totalNum, int state) {
        names.clear();
        counts.clear();
        removeAllViews();
        total = totalNum;
        for (Map.Entry<String, Integer> e : options.entrySet()) {
            final int index = names.size();
            names.add(e.getKey());
            counts.add(e.getValue() == null ? 0 : e.getValue());
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(24, 16, 24, 16);
            row.setText(e.getKey());
            row.setOnClickListener(v -> {
                // A vote the listener takes is marked; its count shows once it is confirmed.
                v.setSelected(!blockVote && voteListener != null && voteListener.onVote(v, index, false));
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Marks the chosen option (index -1: none) and shows the results; addVote counts it in. */
    public void selectOption(int index, boolean showResult, boolean addVote, int state) {
        if (addVote && index >= 0 && index < counts.size()) {
            counts.set(index, counts.get(index) + 1);
            total++;
        }
        for (int i = 0; i < names.size(); i++) {
            TextView row = (TextView) getChildAt(i);
            int count = counts.get(i);
            if (count < 0 || !showResult) {
                continue;
            }
            int percent = total > 0 ? count * 100 / total : 0;
            row.setText((i == index ? "✓ " : "") + names.get(i) + "  " + count + "票 " + percent + "%");
            row.setSelected(i == index);
        }
    }

    public void showResult(int index, boolean showResult, boolean addVote, int state) {
        selectOption(index, showResult, addVote, state);
    }

    public void showVoteResult(int index, boolean showResult, boolean addVote, int state) {
        selectOption(index, showResult, addVote, state);
    }
}
