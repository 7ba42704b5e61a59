/*
 * Carries a platform tag and user details (openid, name, icon and gender) and implements
 * Parcelable so it can travel in an Android Parcel. In code the platform tag is set only through
 * setApp, which turns a ShareHelper.SharePlatform value into a lowercase string. writeToParcel and
 * the Parcel constructor keep the five fields in one shared order.
 */
package cmj.baselibrary.data.result;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ShareHelper;

public class OtherLoginMessage implements Parcelable {
    private String app;

    private String openid;

    private String realname;

    private String icon;

    private int gender;

    public String getApp() {
        return app;
    }

    public int getGender() {
        return gender;
    }

    public String getIcon() {
        return icon;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRealname() {
        return realname;
    }

    /**
     * Maps QQ to "qq", SINA to "sina" and WEIXIN to "wechat". There is no default branch, so any
     * other constant leaves app as it was, and a null platform throws NullPointerException at the
     * switch.
     */
    public void setApp(ShareHelper.SharePlatform platform) {
        switch (platform){
            case QQ:
                app = "qq";
                break;
            case SINA:
                app ="sina";
                break;
            case WEIXIN:
                app = "wechat";
                break;
        }
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
    public static final Creator<OtherLoginMessage> CREATOR = new Creator<OtherLoginMessage>() {
        @Override
        public OtherLoginMessage createFromParcel(Parcel parcel) {
            return new OtherLoginMessage(parcel);
        }

        @Override
        public OtherLoginMessage[] newArray(int i) {
            return new OtherLoginMessage[i];
        }
    };

    public OtherLoginMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four strings and then the gender int; the Parcel constructor must read them at the
     * same positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(app);
        dest.writeString(openid);
        dest.writeString(realname);
        dest.writeString(icon);
        dest.writeInt(gender);
    }
    /**
     * Reads app, openid, realname, icon and gender in write order; an app value restored here
     * bypasses the enum mapping in setApp.
     */
    public OtherLoginMessage(Parcel dest){
        app=dest.readString();
        openid=dest.readString();
        realname=dest.readString();
        icon=dest.readString();
        gender=dest.readInt();
    }
}
