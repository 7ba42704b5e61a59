package cmj.app_xtq.data.response;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** A question with its asker's name, its text (HTML) and its replies. */
@Getter
@Setter
public class GetAskDetailsResult {

    private String tid;
    private String subject;
    private String message;
    private String name;
    private String status;
    private String dateline;
    private List<GetAskCommentsResult> comments;
}
