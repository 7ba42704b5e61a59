package cmj.app_xtq.data.request;

import lombok.Getter;

/** One question, by its tid. */
@Getter
public class ReqXtqAskDetails {

    private String tid;

    public ReqXtqAskDetails(String tid) {
        this.tid = tid;
    }
}
