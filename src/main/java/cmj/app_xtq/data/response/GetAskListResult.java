package cmj.app_xtq.data.response;

import lombok.Getter;
import lombok.Setter;

/** A question in the lists: status is "0" to do, "1" done, "10" in hand, "11" passed down. */
@Getter
@Setter
public class GetAskListResult {

    private String tid;
    private String subject;
    private String message;
    private String status;
    private String dateline;
}
