package cmj.baselibrary.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import cmj.baselibrary.data.result.GetNewsListResult;

@Entity
public class NewsReadLaterData implements Parcelable {
    @Id(autoincrement = true)
    private Long id;

    private String newsid;

    private String time;

    String title;

    public NewsReadLaterData(String newsid, String title,String time){
        this.newsid = newsid;
        this.title = title;
        this.time = time;
    }



    @Generated(hash = 95861411)
    public NewsReadLaterData(Long id, String newsid, String time, String title) {
        this.id = id;
        this.newsid = newsid;
        this.time = time;
        this.title = title;
    }



    @Generated(hash = 189033631)
    public NewsReadLaterData() {
    }



    public Long getId() {
        return this.id;
    }



    public void setId(Long id) {
        this.id = id;
    }



    public String getNewsid() {
        return this.newsid;
    }



    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }



    public String getTime() {
        return this.time;
    }



    public String getTitle() {
        return this.title;
    }



    public void setTitle(String title) {
        this.title = title;
    }



    @Override
    public String toString() {
        return "NewsReadLaterData{" +
                "id=" + id +
                ", newsid='" + newsid + '\'' +
                ", time='" + time + '\'' +
                ", title='" + title + '\'' +
                '}';
    }



    public GetNewsListResult getNewsListData(){
        return new GetNewsListResult(0,newsid,newsid);
    }

    public NewsReadLaterData setTime(String time) {
        this.time = time;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.newsid);
        dest.writeString(this.title);
        dest.writeString(this.time);
    }

    public NewsReadLaterData(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.newsid = in.readString();
        this.title = in.readString();
        this.time = in.readString();
    }

    public static final Parcelable.Creator<NewsReadLaterData> CREATOR = new Parcelable.Creator<NewsReadLaterData>() {
        @Override
        public NewsReadLaterData createFromParcel(Parcel source) {
            return new NewsReadLaterData(source);
        }

        @Override
        public NewsReadLaterData[] newArray(int size) {
            return new NewsReadLaterData[size];
        }
    };
}
