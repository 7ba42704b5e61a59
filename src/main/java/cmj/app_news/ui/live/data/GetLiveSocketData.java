package cmj.app_news.ui.live.data;

/**
 * One "notice" message of the live socket: {"data":{"payload":{"typ":..,"usernum":..,"message":{..}}}}.
 * Parsed with fastjson, so the nested bean needs its setters.
 */
public class GetLiveSocketData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private PayloadBean payload;

        public PayloadBean getPayload() {
            return payload;
        }

        public void setPayload(PayloadBean payload) {
            this.payload = payload;
        }
    }
}
