package cmj.app_xtq.data.request;

import lombok.Getter;
import lombok.Setter;

/** One page (from 0) of the member's own questions or answers. */
@Getter
@Setter
public class ReqXtqUserAskList {

    private String mobile;
    private int page;
    private String uid;
}
