package cmj.app_xtq.data.response;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** An institution a question can be put to; handed back to the asking screen as an extra. */
@Getter
@Setter
public class GetGovernSecondCateResult implements Serializable {

    private int id;
    private String name;
}
