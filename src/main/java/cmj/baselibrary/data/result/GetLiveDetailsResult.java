/*
 * Holds the detail record of one live session (identifiers, text, counters, media and share links,
 * display and float flags, and a list of guests) and carries it between Android components as a
 * Parcel. Fields are filled either through the setters or by the Parcel constructor. writeToParcel
 * writes them in one fixed order and the Parcel constructor reads them back in exactly that order,
 * ending with the guest list. The nested GuestBean follows the same pattern for its three strings,
 * and the outer class rebuilds the guest list through GuestBean.CREATOR. Any field added to the
 * class must go into both methods at the same position.
 */
package cmj.baselibrary.data.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Instances are mutable because every field has a public setter, so a parcelled copy reflects the
 * state at the moment writeToParcel ran, not any later change.
 */
public class GetLiveDetailsResult implements Parcelable
{

	private String liveid;
	private String title;
	/**
	 * livetype and livestate are kept as raw ints and passed through unchanged, and nothing in
	 * this class gives their values a meaning.
	 */
	private int livetype;
	private int livestate;
	private String notes;
	private int actualpeople;
	private int virtualpeople;
	private int commentcount;//评论个数
	private String mainimg;
	private String videourl;//视频链接
	private String replayurl;//视频链接
	private String shareimges;
	private String shareurl;//分享地址
	private String serverurl;
	private String begintime;
	private String currenttime;
	private String releasetime;
    /**
     * The int flags from here down to isshowmaster are stored as int rather than boolean and go
     * through writeInt and readInt, so any int value survives a round trip as it is.
     */
    private int isreservation;//是否预约
    private int support;//点赞个数
    private int isopenfloat;//是否开启漂浮
    private String floaticon;//漂浮图标
    private String floaturl;//漂浮地址
    private int islogin;// 是否是登陆用户
    private int showhead;//是否显示头部信息
    private int showtitle;//是否显示标题
    private int showshare;//是否显示分享
    private String sharetitle;
    private String sharedesc;
    private String floatshareurl;
    private String floatshareimg;
    private String name;
    private String iconimg;
    private int isshowmaster;

	/**
	 * Leaves every String and the guest list null and every int 0 until setters run, so any getter
	 * may return null on an object built this way.
	 */
	public GetLiveDetailsResult(){}

	public int getActualpeople(){ return actualpeople; }

	public String getBegintime(){ return begintime; }

	public int getCommentcount(){ return commentcount; }

	public String getCurrenttime(){ return currenttime; }

	public String getFloaticon(){ return floaticon; }

	public String getFloatshareimg(){ return floatshareimg; }

	public String getFloatshareurl(){ return floatshareurl; }

	public String getFloaturl(){ return floaturl; }

	/**
	 * Returns the stored list itself, not a copy, so adding or removing guests through it changes
	 * this object. It is null if neither setGuestlist nor the Parcel constructor supplied a list.
	 */
	public ArrayList<GuestBean> getGuestlist(){ return guestlist;}

	public String getIconimg(){ return iconimg; }

	public int getIslogin(){ return islogin; }

	public int getIsopenfloat(){ return isopenfloat; }

	public int getIsreservation(){ return isreservation; }

	public int getIsshowmaster(){ return isshowmaster; }

	public String getLiveid(){ return liveid; }

	public int getLivestate(){ return livestate; }

	public int getLivetype(){ return livetype; }

	public String getMainimg(){ return mainimg; }

	public String getName(){ return name; }

	public String getNotes(){ return notes; }

	public String getReleasetime(){ return releasetime; }

	public String getReplayurl(){ return replayurl; }

	public String getServerurl(){ return serverurl; }

	public String getSharedesc(){ return sharedesc; }

	public String getShareimges(){ return shareimges; }

	public String getSharetitle(){ return sharetitle; }

	public String getShareurl(){ return shareurl; }

	public int getShowhead(){ return showhead; }

	public int getShowshare(){ return showshare; }

	public int getShowtitle(){ return showtitle; }

	public int getSupport(){ return support; }

	public String getTitle(){ return title; }

	public String getVideourl(){ return videourl; }

	public int getVirtualpeople(){ return virtualpeople; }

	public void setActualpeople(int actualpeople){ this.actualpeople = actualpeople; }

	public void setBegintime(String begintime){ this.begintime = begintime; }

	public void setCommentcount(int commentcount){ this.commentcount = commentcount; }

	public void setCurrenttime(String currenttime){ this.currenttime = currenttime; }

	public void setFloaticon(String floaticon){ this.floaticon = floaticon; }

	public void setFloatshareimg(String floatshareimg){ this.floatshareimg = floatshareimg; }

	public void setFloatshareurl(String floatshareurl){ this.floatshareurl = floatshareurl; }

	public void setFloaturl(String floaturl){ this.floaturl = floaturl; }

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here and in the next writeToParcel.
	 */
	public void setGuestlist(ArrayList<GuestBean> guestlist){ this.guestlist = guestlist; }

	public void setIconimg(String iconimg){ this.iconimg = iconimg; }

	public void setIslogin(int islogin){ this.islogin = islogin; }

	public void setIsopenfloat(int isopenfloat){ this.isopenfloat = isopenfloat; }

	public void setIsreservation(int isreservation){ this.isreservation = isreservation; }

	public void setIsshowmaster(int isshowmaster){ this.isshowmaster = isshowmaster; }

	public void setLiveid(String liveid){ this.liveid = liveid; }

	public void setLivestate(int livestate){ this.livestate = livestate; }

	public void setLivetype(int livetype){ this.livetype = livetype; }

	public void setMainimg(String mainimg){ this.mainimg = mainimg; }

	public void setName(String name){ this.name = name; }

	public void setNotes(String notes){ this.notes = notes; }

	public void setReleasetime(String releasetime){ this.releasetime = releasetime; }

	public void setReplayurl(String replayurl){ this.replayurl = replayurl; }

	public void setServerurl(String serverurl){ this.serverurl = serverurl; }

	public void setSharedesc(String sharedesc){ this.sharedesc = sharedesc; }

	public void setShareimges(String shareimges){ this.shareimges = shareimges; }

	public void setSharetitle(String sharetitle){ this.sharetitle = sharetitle; }

	public void setShareurl(String shareurl){ this.shareurl = shareurl; }

	public void setShowhead(int showhead){ this.showhead = showhead; }

	public void setShowshare(int showshare){ this.showshare = showshare; }

	public void setShowtitle(int showtitle){ this.showtitle = showtitle; }

	public void setSupport(int support){ this.support = support; }

	public void setTitle(String title){ this.title = title; }

	public void setVideourl(String videourl){ this.videourl = videourl; }

	public void setVirtualpeople(int virtualpeople){ this.virtualpeople = virtualpeople; }

	/**
	 * Android's Parcelable contract looks up this public static field to rebuild objects.
	 * createFromParcel hands the Parcel to the Parcel constructor, and newArray returns an array
	 * whose slots are all null.
	 */
	public static final Parcelable.Creator<GetLiveDetailsResult> CREATOR = new Creator<GetLiveDetailsResult>(){
		@Override
		public GetLiveDetailsResult createFromParcel(Parcel in){
			return new GetLiveDetailsResult(in);
		}
		@Override
		public GetLiveDetailsResult[] newArray(int size){
			return new GetLiveDetailsResult[size];
		}
	};
	/**
	 * Declared after CREATOR but still written and read last in the Parcel, because the parcel
	 * layout follows the order of the write calls, not the order of the declarations.
	 */
	private ArrayList<GuestBean> guestlist;
	@Override
	public int describeContents(){
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags){
		parcel.writeString(liveid);
		parcel.writeString(title);
		parcel.writeInt(livetype);
		parcel.writeInt(livestate);
		parcel.writeString(notes);
		parcel.writeInt(actualpeople);
		parcel.writeInt(virtualpeople);
		parcel.writeInt(commentcount);
		parcel.writeString(mainimg);
		parcel.writeString(videourl);
		parcel.writeString(replayurl);
		parcel.writeString(shareimges);
		parcel.writeString(shareurl);
		parcel.writeString(serverurl);
		parcel.writeString(begintime);
		parcel.writeString(currenttime);
		parcel.writeString(releasetime);
		parcel.writeInt(isreservation);
		parcel.writeInt(support);
		parcel.writeInt(isopenfloat);
		parcel.writeString(floaticon);
		parcel.writeString(floaturl);
		parcel.writeInt(islogin);
		parcel.writeInt(showhead);
		parcel.writeInt(showtitle);
		parcel.writeInt(showshare);
		parcel.writeString(sharetitle);
		parcel.writeString(sharedesc);
		parcel.writeString(floatshareurl);
		parcel.writeString(floatshareimg);
		parcel.writeString(name);
		parcel.writeString(iconimg);
		parcel.writeInt(isshowmaster);
		// Writes the list size followed by each GuestBean through its own writeToParcel. A null
		// list is written as size -1, which createTypedArrayList turns back into null.
		parcel.writeTypedList(guestlist);
	}
	/**
	 * Must read in the same order and with the same types as writeToParcel. For example, dropping
	 * the readString for title would put livetype's value into the title slot and misalign every
	 * field after it.
	 */
	public GetLiveDetailsResult(Parcel in){
		liveid = in.readString();
		title = in.readString();
		livetype = in.readInt();
		livestate = in.readInt();
		notes = in.readString();
		actualpeople = in.readInt();
		virtualpeople = in.readInt();
		commentcount = in.readInt();
		mainimg = in.readString();
		videourl = in.readString();
		replayurl = in.readString();
		shareimges = in.readString();
		shareurl = in.readString();
		serverurl = in.readString();
		begintime = in.readString();
		currenttime = in.readString();
		releasetime = in.readString();
		isreservation = in.readInt();
		support = in.readInt();
		isopenfloat = in.readInt();
		floaticon = in.readString();
		floaturl = in.readString();
		islogin = in.readInt();
		showhead = in.readInt();
		showtitle = in.readInt();
		showshare = in.readInt();
		sharetitle = in.readString();
		sharedesc = in.readString();
		floatshareurl = in.readString();
		floatshareimg = in.readString();
		name = in.readString();
		iconimg = in.readString();
		isshowmaster = in.readInt();
		// Rebuilds each element through GuestBean.CREATOR, so the guest list comes back as a new
		// ArrayList of new GuestBean objects, not the original instances.
		guestlist = in.createTypedArrayList(GuestBean.CREATOR);
	}
	/**
	 * One guest with three strings, declared static so it can be created and parcelled without an
	 * outer instance.
	 */
	public static class GuestBean implements Parcelable
	{
		private String nickname;
		private String headimg;
		private String intro;

		public GuestBean(){}

		public String getHeadimg(){
			return headimg;
		}

		public String getIntro(){
			return intro;
		}

		public String getNickname(){
			return nickname;
		}

		public void setHeadimg(String headimg){
			this.headimg = headimg;
		}

		public void setIntro(String intro){
			this.intro = intro;
		}

		public void setNickname(String nickname){
			this.nickname = nickname;
		}

		/**
		 * Used by createTypedArrayList in the outer Parcel constructor, and also by any direct
		 * unparcelling of a single guest.
		 */
		public static final Creator<GuestBean> CREATOR = new Creator<GuestBean>(){
			@Override
			public GuestBean createFromParcel(Parcel in){
				return new GuestBean(in);
			}
			@Override
			public GuestBean[] newArray(int size){
				return new GuestBean[size];
			}
		};
		@Override
		public int describeContents(){
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags){
			parcel.writeString(nickname);
			parcel.writeString(headimg);
			parcel.writeString(intro);
		}
		public GuestBean(Parcel in){
			nickname = in.readString();
			headimg = in.readString();
			intro = in.readString();
		}
	}
}
