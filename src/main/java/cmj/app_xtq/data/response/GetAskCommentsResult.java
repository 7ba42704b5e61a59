package cmj.app_xtq.data.response;

import lombok.Getter;
import lombok.Setter;

/** A reply to a question: the replying unit, its time and its text. */
@Getter
@Setter
public class GetAskCommentsResult {

    private String author;
    private String dateline;
    private String message;
}
