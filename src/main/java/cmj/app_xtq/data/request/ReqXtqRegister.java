package cmj.app_xtq.data.request;

import lombok.Getter;

/** Registers (or logs in) the member with the XTQ service by the account's mobile number. */
@Getter
public class ReqXtqRegister {

    private String mobile;

    public ReqXtqRegister(String mobile) {
        this.mobile = mobile;
    }
}
