package cmj.app_mine.data;

import java.util.List;

/**
 * Reply of the AI chat endpoint, parsed by fastjson: the answer choices and the token usage.
 * Both stay null when the reply lacks them.
 */
public class AIResponseData {
    private List<ChoicesBean> choices;
    private UsageBean usage;

    public List<ChoicesBean> getChoices() {
        return choices;
    }

    public UsageBean getUsage() {
        return usage;
    }

    public void setChoices(List<ChoicesBean> choices) {
        this.choices = choices;
    }

    public void setUsage(UsageBean usage) {
        this.usage = usage;
    }
}
