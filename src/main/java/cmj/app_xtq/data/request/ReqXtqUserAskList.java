package cmj.app_xtq.data.request;

import lombok.Getter;
import lombok.Setter;

/** One page of the member's own questions or answers (0 and 1 are both the first). */
@Getter
@Setter
public class ReqXtqUserAskList {

    private String mobile;
    private int page;
    private String uid;
}
