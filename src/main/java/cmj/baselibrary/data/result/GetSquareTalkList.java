/*
 * Holds one square post as received and moves it between screens in a Parcel. getItemType turns
 * the post kind into a list layout, folding kind 6 into 5. The nested beans hold quoted topics and
 * links, surveys and their options, and each has its own Parcel round trip. In every class,
 * writeToParcel and the Parcel constructor must keep the same field order, so changing any bean's
 * fields means editing both halves. The two-argument constructor builds a partial object that
 * carries only a user id and a follow state.
 */
package cmj.baselibrary.data.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One square post. linktype is the kind of post and its row layout: 0 text, 1 images,
 * 2 landscape video, 3 portrait video, 5 survey, 7 shared news.
 * Parcelable because a post is handed to its detail screen and back.
 */
public class GetSquareTalkList implements MultiItemEntity, Parcelable {

    private String pid;
    /**
     * The two-argument constructor keys a follow-state change on this id.
     */
    private String userid;
    /** Author name. */
    private String locke;
    private String headimg;
    private String intro;
    private String addtime;
    private String address;
    private String notes;
    /** Name quoted in notes, shown as a link. */
    private String sourcename;
    /** Image urls separated by commas. */
    private String imgs;
    private String videourl;
    private String videoposter;
    /**
     * getItemType reads this to pick the row layout; every value except 6 passes through
     * unchanged.
     */
    private int linktype;
    private int commentnum;
    /** Text; usually a number. */
    private String supportnum;
    /** 1 when the user has liked the post. */
    private int issuport;
    /** 1 when the user follows the author. */
    private int isorder;
    private String sharetitle;
    private String sharedesc;
    private String shareimg;
    private String shareurl;
    /** The shared news of a linktype 7 post. */
    private GetNewsListResult newsinfo;
    /** Topics and links quoted in notes. */
    private List<TopicorlinkBean> topicorlink;
    private List<SurveyinfoBean> surveyinfo;

    /**
     * Leaves all fields at their defaults (null strings, lists and newsinfo, zero ints), so
     * linktype is 0 and getItemType returns 0.
     */
    public GetSquareTalkList() {
    }

    /** Carries a new follow state for all posts of one user. */
    public GetSquareTalkList(String userid, int isorder) {
        // Only these two fields are set; pid, linktype and the rest keep their defaults, so such
        // an object would report layout 0 if it were placed in a list.
        this.userid = userid;
        this.isorder = isorder;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLocke() {
        return locke;
    }

    public void setLocke(String locke) {
        this.locke = locke;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    /**
     * Returns the comma-joined text as stored; splitting it, and handling null or an empty string,
     * is left to the caller.
     */
    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideoposter() {
        return videoposter;
    }

    public void setVideoposter(String videoposter) {
        this.videoposter = videoposter;
    }

    public int getLinktype() {
        return linktype;
    }

    public void setLinktype(int linktype) {
        this.linktype = linktype;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    /**
     * Kept as text, not int, so a caller that changes the like count locally must parse it and
     * handle a non-numeric value.
     */
    public String getSupportnum() {
        return supportnum;
    }

    public void setSupportnum(String supportnum) {
        this.supportnum = supportnum;
    }

    public int getIssuport() {
        return issuport;
    }

    public void setIssuport(int issuport) {
        this.issuport = issuport;
    }

    public int getIsorder() {
        return isorder;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getSharedesc() {
        return sharedesc;
    }

    public void setSharedesc(String sharedesc) {
        this.sharedesc = sharedesc;
    }

    public String getShareimg() {
        return shareimg;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public GetNewsListResult getNewsinfo() {
        return newsinfo;
    }

    public void setNewsinfo(GetNewsListResult newsinfo) {
        this.newsinfo = newsinfo;
    }

    public List<TopicorlinkBean> getTopicorlink() {
        return topicorlink;
    }

    public void setTopicorlink(List<TopicorlinkBean> topicorlink) {
        this.topicorlink = topicorlink;
    }

    public List<SurveyinfoBean> getSurveyinfo() {
        return surveyinfo;
    }

    public void setSurveyinfo(List<SurveyinfoBean> surveyinfo) {
        this.surveyinfo = surveyinfo;
    }

    /** The row layout is the post kind; a survey sent as 6 uses the survey layout (5). */
    @Override
    public int getItemType() {
        // Example: linktype 6 gives 5, linktype 7 gives 7 and linktype 3 gives 3; every value
        // other than 6 is returned as its own view type.
        return linktype == 6 ? 5 : linktype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Write order must match the Parcel constructor below. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order with strings and ints mixed. The Parcel
        // constructor reads them back in exactly this sequence, so swapping two writes of
        // different kinds, such as linktype and supportnum, would shift every later read.
        dest.writeString(pid);
        dest.writeString(userid);
        dest.writeString(locke);
        dest.writeString(headimg);
        dest.writeString(intro);
        dest.writeString(addtime);
        dest.writeString(address);
        dest.writeString(notes);
        dest.writeString(sourcename);
        dest.writeString(imgs);
        dest.writeString(videourl);
        dest.writeString(videoposter);
        dest.writeInt(linktype);
        dest.writeInt(commentnum);
        dest.writeString(supportnum);
        dest.writeInt(issuport);
        dest.writeInt(isorder);
        dest.writeString(sharetitle);
        dest.writeString(sharedesc);
        dest.writeString(shareimg);
        dest.writeString(shareurl);
        // Writes the class name ahead of the object, or a null marker when newsinfo is null, which
        // is why the read side needs a class loader.
        dest.writeParcelable(newsinfo, flags);
        // A null list is written as length -1 and comes back null from createTypedArrayList, while
        // an empty list comes back empty, so null and empty stay distinct across the trip.
        dest.writeTypedList(topicorlink);
        dest.writeTypedList(surveyinfo);
    }

    /**
     * Mirrors writeToParcel: each read consumes the next value written, so adding a field means
     * adding it at the same position in both methods.
     */
    protected GetSquareTalkList(Parcel in) {
        pid = in.readString();
        userid = in.readString();
        locke = in.readString();
        headimg = in.readString();
        intro = in.readString();
        addtime = in.readString();
        address = in.readString();
        notes = in.readString();
        sourcename = in.readString();
        imgs = in.readString();
        videourl = in.readString();
        videoposter = in.readString();
        linktype = in.readInt();
        commentnum = in.readInt();
        supportnum = in.readString();
        issuport = in.readInt();
        isorder = in.readInt();
        sharetitle = in.readString();
        sharedesc = in.readString();
        shareimg = in.readString();
        shareurl = in.readString();
        // The class loader of GetNewsListResult lets Parcel find that class's CREATOR from the
        // written name; a null written value comes back as null.
        newsinfo = in.readParcelable(GetNewsListResult.class.getClassLoader());
        // The nested CREATORs rebuild each list element through that bean's own Parcel
        // constructor.
        topicorlink = in.createTypedArrayList(TopicorlinkBean.CREATOR);
        surveyinfo = in.createTypedArrayList(SurveyinfoBean.CREATOR);
    }

    /**
     * Android finds this by the exact name CREATOR when it rebuilds a post from a Parcel.
     */
    public static final Creator<GetSquareTalkList> CREATOR = new Creator<GetSquareTalkList>() {
        @Override
        public GetSquareTalkList createFromParcel(Parcel in) {
            return new GetSquareTalkList(in);
        }

        @Override
        public GetSquareTalkList[] newArray(int size) {
            return new GetSquareTalkList[size];
        }
    };

    /**
     * A topic (type 0, "#name#" in notes) or a link (type 1, "◉name◉" in notes).
     */
    public static class TopicorlinkBean implements Parcelable {

        /**
         * Selects which marker wraps the name inside notes, as listed above; it is stored as sent
         * with no range check.
         */
        private int type;
        private int topicid;
        private String name;
        private String linkurl;

        /**
         * Leaves type at 0, so a bean built this way counts as a topic until type is set.
         */
        public TopicorlinkBean() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTopicid() {
            return topicid;
        }

        public void setTopicid(int topicid) {
            this.topicid = topicid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /** Write order must match the Parcel constructor below. */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Two ints, then two strings, the same sequence the constructor below reads.
            dest.writeInt(type);
            dest.writeInt(topicid);
            dest.writeString(name);
            dest.writeString(linkurl);
        }

        protected TopicorlinkBean(Parcel in) {
            type = in.readInt();
            topicid = in.readInt();
            name = in.readString();
            linkurl = in.readString();
        }

        /**
         * The outer post's createTypedArrayList uses this to rebuild each topic or link.
         */
        public static final Creator<TopicorlinkBean> CREATOR = new Creator<TopicorlinkBean>() {
            @Override
            public TopicorlinkBean createFromParcel(Parcel in) {
                return new TopicorlinkBean(in);
            }

            @Override
            public TopicorlinkBean[] newArray(int size) {
                return new TopicorlinkBean[size];
            }
        };
    }

    /**
     * A survey attached to a post.
     */
    public static class SurveyinfoBean implements Parcelable {

        private String sid;
        private String questionname;
        /** Name of the option the user voted for. */
        private String joinname;
        /**
         * Begin and end times are kept as unparsed text; any comparison with the clock requires
         * the caller to parse them.
         */
        private String begintime;
        private String endtime;
        /** 0 not started, 1 running, 2 ended. */
        private int surveystate;
        /** 1 when the user has voted. */
        private int isjoin;
        /**
         * Two separate counts, neither derived from the option counts; both are stored as sent.
         */
        private int totalnum;
        private int virtualnum;
        /**
         * Options in the order sent; the list may be null, and a null list stays null through a
         * Parcel trip because writeTypedList and createTypedArrayList preserve it.
         */
        private List<OptionBean> option;

        public SurveyinfoBean() {
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getQuestionname() {
            return questionname;
        }

        public void setQuestionname(String questionname) {
            this.questionname = questionname;
        }

        public String getJoinname() {
            return joinname;
        }

        public void setJoinname(String joinname) {
            this.joinname = joinname;
        }

        public String getBegintime() {
            return begintime;
        }

        public void setBegintime(String begintime) {
            this.begintime = begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public int getSurveystate() {
            return surveystate;
        }

        public void setSurveystate(int surveystate) {
            this.surveystate = surveystate;
        }

        public int getIsjoin() {
            return isjoin;
        }

        public void setIsjoin(int isjoin) {
            this.isjoin = isjoin;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public void setTotalnum(int totalnum) {
            this.totalnum = totalnum;
        }

        public int getVirtualnum() {
            return virtualnum;
        }

        public void setVirtualnum(int virtualnum) {
            this.virtualnum = virtualnum;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public void setOption(List<OptionBean> option) {
            this.option = option;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /** Write order must match the Parcel constructor below. */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nine scalar fields, then the option list; the constructor below reads them in this
            // order.
            dest.writeString(sid);
            dest.writeString(questionname);
            dest.writeString(joinname);
            dest.writeString(begintime);
            dest.writeString(endtime);
            dest.writeInt(surveystate);
            dest.writeInt(isjoin);
            dest.writeInt(totalnum);
            dest.writeInt(virtualnum);
            dest.writeTypedList(option);
        }

        protected SurveyinfoBean(Parcel in) {
            sid = in.readString();
            questionname = in.readString();
            joinname = in.readString();
            begintime = in.readString();
            endtime = in.readString();
            surveystate = in.readInt();
            isjoin = in.readInt();
            totalnum = in.readInt();
            virtualnum = in.readInt();
            // Rebuilds the options through OptionBean.CREATOR, so OptionBean's own write and read
            // order must also agree.
            option = in.createTypedArrayList(OptionBean.CREATOR);
        }

        /**
         * The outer post uses this to rebuild its survey list.
         */
        public static final Creator<SurveyinfoBean> CREATOR = new Creator<SurveyinfoBean>() {
            @Override
            public SurveyinfoBean createFromParcel(Parcel in) {
                return new SurveyinfoBean(in);
            }

            @Override
            public SurveyinfoBean[] newArray(int size) {
                return new SurveyinfoBean[size];
            }
        };
    }

    /**
     * One survey option.
     */
    public static class OptionBean implements Parcelable {

        /** Numeric text. */
        private String opid;
        private String optionname;
        /**
         * Votes counted for this option as sent; nothing here keeps it in step with the survey's
         * totalnum.
         */
        private int joinnum;
        /** 1 when the user voted for this option. */
        private int hasjoin;

        /**
         * Leaves hasjoin at 0, so the option reads as not voted for until set.
         */
        public OptionBean() {
        }

        /**
         * Returns the id as text; a caller that sends it as a number must parse it first.
         */
        public String getOpid() {
            return opid;
        }

        public void setOpid(String opid) {
            this.opid = opid;
        }

        public String getOptionname() {
            return optionname;
        }

        public void setOptionname(String optionname) {
            this.optionname = optionname;
        }

        public int getJoinnum() {
            return joinnum;
        }

        public void setJoinnum(int joinnum) {
            this.joinnum = joinnum;
        }

        public int getHasjoin() {
            return hasjoin;
        }

        public void setHasjoin(int hasjoin) {
            this.hasjoin = hasjoin;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /** Write order must match the Parcel constructor below. */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // String, string, int, int: the constructor below reads the same sequence.
            dest.writeString(opid);
            dest.writeString(optionname);
            dest.writeInt(joinnum);
            dest.writeInt(hasjoin);
        }

        protected OptionBean(Parcel in) {
            opid = in.readString();
            optionname = in.readString();
            joinnum = in.readInt();
            hasjoin = in.readInt();
        }

        /**
         * Rebuilds each option for SurveyinfoBean's typed list.
         */
        public static final Creator<OptionBean> CREATOR = new Creator<OptionBean>() {
            @Override
            public OptionBean createFromParcel(Parcel in) {
                return new OptionBean(in);
            }

            @Override
            public OptionBean[] newArray(int size) {
                return new OptionBean[size];
            }
        };
    }
}
