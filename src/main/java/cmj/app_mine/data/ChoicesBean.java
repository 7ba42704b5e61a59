/*
 * Holds one choice entry with a finish reason, an index, an untyped log-probability value and a
 * MessageBean. Each field has a plain getter and setter with no checks.
 */
package cmj.app_mine.data;

public class ChoicesBean {
    /**
     * The field names keep snake_case, so any mapping by field name must use exactly these keys.
     */
    private String finish_reason;
    /**
     * A boxed Integer lets the index stay null when it was never set.
     */
    private Integer index;
    private Object logprobs;
    private MessageBean message;

    public String getFinish_reason() {
        return finish_reason;
    }

    public Integer getIndex() {
        return index;
    }

    public Object getLogprobs() {
        return logprobs;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setFinish_reason(String finish_reason) {
        this.finish_reason = finish_reason;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setLogprobs(Object logprobs) {
        this.logprobs = logprobs;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }
}
