package cmj.app_xtq.data.request;

import lombok.Getter;

/** One page (from 1) of the question lists. */
@Getter
public class ReqXtqAskList {

    private int page;

    public ReqXtqAskList(int page) {
        this.page = page;
    }
}
