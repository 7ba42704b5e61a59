/*
 * Records three token counts (completion, prompt and total) as boxed Integers that may be null.
 * The setters store values exactly as given, and nothing checks that the total equals the sum of
 * the other two.
 */
package cmj.app_mine.data;

public class UsageBean {
    private Integer completion_tokens;
    private Integer prompt_tokens;
    private Integer total_tokens;

    public Integer getCompletion_tokens() {
        return completion_tokens;
    }

    public Integer getPrompt_tokens() {
        return prompt_tokens;
    }

    public Integer getTotal_tokens() {
        return total_tokens;
    }

    public void setCompletion_tokens(Integer completion_tokens) {
        this.completion_tokens = completion_tokens;
    }

    public void setPrompt_tokens(Integer prompt_tokens) {
        this.prompt_tokens = prompt_tokens;
    }

    public void setTotal_tokens(Integer total_tokens) {
        this.total_tokens = total_tokens;
    }
}
