package cmj.baselibrary.data.result;

/**
 * Answer of the carrier-by-IP lookup; only the carrier name (data.owner) is read.
 */
public class GetDistrictEarrierData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String owner;

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }
    }
}
