/*
 * Carries what a share action needs and moves it between Android components as a Parcelable. This
 * covers title, text, thumbnail, QR image, link, the fast-reading flag and image, and a
 * ShareTypeData. Constructors replace a blank title or content with a full-width space. They pass
 * the link through setUrl, which for a logged-in user appends an AES-encrypted suid parameter
 * holding the user id. Parcel reading and writing use one fixed field order.
 */
package cmj.baselibrary.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.network.Algorithm;

/**
 * Description: 分享信息
 */
public class ShareData implements Parcelable {

    private String title;
    private String content;
    private String img;
    private String qrImg;
    private String url;
    private int isfastview;
    private String fastimg;
    private ShareTypeData data;

    public ShareData() {
    }

    /**
     * @param title   分享标题
     * @param content 分享内容
     * @param img     缩略图
     * @param url     链接
     * @param data    类型数据
     */
    public ShareData(String title, String content, String img,String url, ShareTypeData data) {
        // TextUtils.isEmpty catches only null or "", so a title of spaces is kept. Content is also
        // tested after trim; for example, content "  " becomes one full-width space.
        this.title = TextUtils.isEmpty(title) ? "　" : title;
        this.content = (content == null || content.trim().isEmpty()) ? "　" : content;
        this.img = img;
        this.data = data;
        // The url goes through setUrl rather than direct assignment so that the suid parameter is
        // added.
        setUrl(url);
    }


    /**
     *
     * @param title 分享标题
     * @param content 分享内容
     * @param img 缩略图
     * @param qrImg 二维码
     * @param url 链接
     * @param data 类型数据
     *
     */

    public ShareData(String title, String content, String img, String qrImg, String url, ShareTypeData data){
        this.title = TextUtils.isEmpty(title) ? "　" : title;
        this.content = (content == null || content.trim().isEmpty()) ? "　" : content;
        this.img = img;
        this.qrImg = qrImg;
        this.data = data;
        setUrl(url);
    }

    /**
     *
     * @param title 分享标题
     * @param content 分享内容
     * @param img 缩略图
     * @param qrImg 二维码
     * @param url 链接
     * @param isfastview 判断是否推荐快速阅读
     * @param fastimg 快速阅读图片url
     * @param data 类型数据
     *
     */

    public ShareData(String title, String content, String img,
                     String qrImg, String url, int isfastview, String fastimg, ShareTypeData data){
        this.title = TextUtils.isEmpty(title) ? "　" : title;
        this.content = (content == null || content.trim().isEmpty()) ? "　" : content;
        this.img = img;
        this.qrImg = qrImg;
        this.data = data;
        setUrl(url);
        // Only this constructor sets the fast-reading fields; the others leave isfastview 0 and
        // fastimg null.
        this.isfastview = isfastview;
        this.fastimg = fastimg;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The url is assigned directly,
     * so a url that already carries suid is not changed again.
     */
    public ShareData(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.img = in.readString();
        this.qrImg = in.readString();
        this.url = in.readString();
        this.data = in.readParcelable(ShareData.class.getClassLoader());
        this.isfastview = in.readInt();
        this.fastimg = in.readString();
    }

    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {

        @Override
        public ShareData createFromParcel(Parcel parcel) {
            return new ShareData(parcel);
        }

        @Override
        public ShareData[] newArray(int i) {
            return new ShareData[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public ShareTypeData getData() {
        return data;
    }

    public String getFastimg() {
        return fastimg;
    }

    public String getImg() {
        return img;
    }

    public int getIsfastview() {
        return isfastview;
    }

    public String getQrImg() {
        return qrImg;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setData(ShareTypeData data) {
        this.data = data;
    }

    public void setFastimg(String fastimg) {
        this.fastimg = fastimg;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsfastview(int isfastview) {
        this.isfastview = isfastview;
    }

    public void setQrImg(String qrImg) {
        this.qrImg = qrImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        // Users who are not logged in get the url stored unchanged.
        if (BaseApplication.getInstance().isLoggedIn()) {
            try {
                // getBooleanQueryParameter yields false when suid is missing or reads as false,
                // and only then is the parameter added.
                if (!Uri.parse(url).getBooleanQueryParameter("suid", false)) {
                    // The separator depends on an existing query: "p" becomes "p?suid=…" and
                    // "p?a=1" becomes "p?a=1&suid=…".
                    url += (url.contains("?") ? "&" : "?") +
                            "suid=" +
                            Algorithm.AesEncrypt(String.valueOf(BaseApplication.getInstance().getLoginUserId()), "SUID_AES_KEY_PLACEHOLDER");
                }
            } catch (Exception e) {
                // Any failure in parsing or encryption is only printed, and the url is then stored
                // without the parameter.
                e.printStackTrace();
            }
        }
        this.url = url;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor field by field, so adding a field
        // means changing both.
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeString(this.img);
        parcel.writeString(this.qrImg);
        parcel.writeString(this.url);
        parcel.writeParcelable(this.data, i);
        parcel.writeInt(this.isfastview);
        parcel.writeString(this.fastimg);
    }
}
