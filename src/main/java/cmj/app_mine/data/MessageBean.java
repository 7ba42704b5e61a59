/*
 * Carries a message's content, reasoning content and role as strings with plain accessors. Nothing
 * is validated, and every field stays null until it is set.
 */
package cmj.app_mine.data;

public class MessageBean {
    private String content;
    /**
     * The snake_case name is kept as is, so any match by field name needs the key
     * reasoning_content.
     */
    private String reasoning_content;
    private String role;

    public String getContent() {
        return content;
    }

    public String getReasoning_content() {
        return reasoning_content;
    }

    public String getRole() {
        return role;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReasoning_content(String reasoning_content) {
        this.reasoning_content = reasoning_content;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
