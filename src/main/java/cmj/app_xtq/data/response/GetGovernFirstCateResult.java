package cmj.app_xtq.data.response;

import lombok.Getter;
import lombok.Setter;

/** A first category of institutions. */
@Getter
@Setter
public class GetGovernFirstCateResult {

    private int forum_category_id;
    private String forum_category_name;
}
