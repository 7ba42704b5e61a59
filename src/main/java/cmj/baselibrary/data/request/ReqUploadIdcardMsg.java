/*
 * Holds three strings, an alinum value and two idcard values numbered 0 and 1, each with a getter
 * and setter and null until set.
 */
package cmj.baselibrary.data.request;

public class ReqUploadIdcardMsg {

    private String alinum;
    /**
     * idcard0 and idcard1 are independent fields, and nothing here requires both to be set.
     */
    private String idcard0;
    private String idcard1;

    public String getAlinum() {
        return alinum;
    }

    public String getIdcard0() {
        return idcard0;
    }

    public String getIdcard1() {
        return idcard1;
    }

    public void setAlinum(String alinum) {
        this.alinum = alinum;
    }

    public void setIdcard0(String idcard0) {
        this.idcard0 = idcard0;
    }

    public void setIdcard1(String idcard1) {
        this.idcard1 = idcard1;
    }
}
