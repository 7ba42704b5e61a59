package cmj.app_xtq.data.response;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** The XTQ service's plain answer: the member's uid, or an upload's result (0 = done) and image URLs. */
@Getter
@Setter
public class GetCommonResult {

    private String uid;
    private int result;
    private List<String> images;
}
