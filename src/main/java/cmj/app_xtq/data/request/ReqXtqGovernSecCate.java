package cmj.app_xtq.data.request;

import lombok.Getter;
import lombok.Setter;

/** The institutions under the first category headid, or those whose name holds serc; paged. */
@Getter
@Setter
public class ReqXtqGovernSecCate {

    private int headid;
    private int pageindex;
    private int pagesize;
    private String serc;
}
