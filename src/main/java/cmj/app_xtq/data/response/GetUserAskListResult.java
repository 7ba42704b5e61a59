package cmj.app_xtq.data.response;

import lombok.Getter;
import lombok.Setter;

/** A question of the member's own lists; status has the codes of GetAskListResult, as a number. */
@Getter
@Setter
public class GetUserAskListResult {

    private int tid;
    private String subject;
    private String message;
    private int status;
    private String dateline;
}
