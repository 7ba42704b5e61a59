package cmj.app_mine.data;

/**
 * One entry of the conversation sent to the AI chat endpoint: a role ("system", "user" or
 * "assistant") and its text. fastjson writes it through the getters as {"content":..,"role":..}.
 */
public class AIMessageItem {
    private final String role;
    private final String content;

    public AIMessageItem(String role, String content) {
        this.role = role;
        this.content = content;
    }

    public String getRole() {
        return role;
    }

    public String getContent() {
        return content;
    }
}
