/*
 * Models one host message in a live session and decides which row layout it uses. setSpeakcontent
 * is the main entry point: it keeps the raw markup in HtmlContent and extracts img tags into image
 * when none are set yet. It then pulls a video link out of video markers through setVideo and
 * strips the text down to plain content with br line breaks. getItemType reads video, image and
 * isDesc, in that priority, to choose the row type for the MultiItemEntity adapter.
 */
package cmj.baselibrary.data.result;

import app.util.TemplateParser;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GetLiveHostSpeakResult implements MultiItemEntity{
    private String locke;
    private String headimg;
    private String mid;
    private String HtmlContent;
    private boolean isDesc;
    private String speakcontent;
    private String speakid;
    private String speaktime;
    private String mlocke;
    private List<String> imgs;
    private int istop;
    private int mroletype;
    private String quoteuserid;
    private String quoteuserlocke;
    private String quoteuserheadimg;
    private String quoteuserspeak;
    private List<String[]> image;
    private String video;

    public String getHeadimg() {
        return headimg;
    }

    public String getHtmlContent() {
        return HtmlContent;
    }

    public List<String[]> getImage() {
        return image;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public int getIstop() {
        return istop;
    }

    @Override
    public int getItemType() {
        // A non-empty video gives 3 even when images exist. Otherwise one image gives 1 and two or
        // more give 2. Otherwise a set isDesc flag gives 4, and everything else gives 0.
        if (video != null && !video.isEmpty()) {
            return 3;
        }
        if (image != null && !image.isEmpty()) {
            return image.size() == 1 ? 1 : 2;
        }
        if (isDesc()) {
            return 4;
        }
        return 0;
    }

    public String  getLocke() {
        return this.locke;
    }

    public String getMid() {
        return mid;
    }

    public String getMlocke() {
        return mlocke;
    }

    public int getMroletype() {
        return mroletype;
    }

    public String getQuoteuserheadimg() {
        return quoteuserheadimg;
    }

    public String getQuoteuserid() {
        return quoteuserid;
    }

    public String getQuoteuserlocke() {
        return quoteuserlocke;
    }

    public String getQuoteuserspeak() {
        return quoteuserspeak;
    }

    public String getSpeakcontent() {
        return speakcontent;
    }

    public String getSpeakid() {
        return speakid;
    }

    public String getSpeaktime() {
        return speaktime;
    }

    public String getVideo() {
        return video;
    }

    public boolean isDesc() {
        return isDesc;
    }

    public void setDesc(boolean desc) {
        isDesc = desc;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setHtmlContent(String htmlContent) {
        HtmlContent = htmlContent;
    }

    /**
     * Replaces image with the records TemplateParser.parseRecords finds for the img-tag template;
     * each list element is a String array.
     */
    public void setImage(String str) {
        image = new TemplateParser().parseRecords(str, "<img.*?src=\"&need;\".*?>");
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public void setLocke(String locke) {
        this.locke = locke;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMlocke(String mlocke) {
        this.mlocke = mlocke;
    }

    public void setMroletype(int mroletype) {
        this.mroletype = mroletype;
    }

    public void setQuoteuserheadimg(String quoteuserheadimg) {
        this.quoteuserheadimg = quoteuserheadimg;
    }

    public void setQuoteuserid(String quoteuserid) {
        this.quoteuserid = quoteuserid;
    }

    public void setQuoteuserlocke(String quoteuserlocke) {
        this.quoteuserlocke = quoteuserlocke;
    }

    public void setQuoteuserspeak(String quoteuserspeak) {
        this.quoteuserspeak = quoteuserspeak;
    }

    public void setSpeakcontent(String speakcontent) {
        // The input is stored before any rewriting, and image extraction reads that stored copy so
        // the img tags are still present. The null check keeps an image list set earlier by
        // setImage.
        this.HtmlContent = speakcontent;
        if (image==null)
            this.setImage(this.HtmlContent);
        // Turns bracket forms such as "[a" and "o]" into angle brackets so that later patterns can
        // match them as tags. speakcontent must not be null here, since replaceAll dereferences
        // it.
        this.speakcontent = speakcontent.replaceAll("([\\[])a", "<a").replaceAll("o([\\]])", "o>")
                .replaceAll("([\\[])v", "<v").replaceAll("o([\\]])", "o>");
        this.setVideo(this.speakcontent);
        // Appending a marker makes an unpaired video tag removable. For example, "hi<video>x.mp4"
        // gives video "x.mp4" and becomes "hi<video>x.mp4<video>", which the next step cuts down
        // to "hi".
        if (video != null && !video.isEmpty())
            this.speakcontent += "<video>";
        // Removes audio and video blocks, any leftover video marker, opening p tags, img tags and
        // newlines, and turns each closing p into br. For example, "<p>a</p><p>b</p>" becomes
        // "a<br>b<br>".
        this.speakcontent = this.speakcontent.replaceAll("<audio>.*?<audio>", "")
                .replaceAll("<video>.*?<video>", "")
                .replaceAll("<video>", "")
                .replaceAll("<p.*?>","")
                .replaceAll("</p>","<br>")
                .replaceAll("<img.*?>","")
                .replaceAll("\\n","");
        // Trims br tags from both ends, so the example above ends as "a<br>b"; an input made only
        // of br tags ends as an empty string.
        while (this.speakcontent.endsWith("<br>"))
            this.speakcontent = this.speakcontent.substring(0, this.speakcontent.length() - 4);
        while (this.speakcontent.startsWith("<br>"))
            this.speakcontent = this.speakcontent.replaceFirst("<br>", "");
    }

    public void setSpeakid(String speakid) {
        this.speakid = speakid;
    }

    public void setSpeaktime(String speaktime) {
        this.speaktime = speaktime;
    }

    public void setVideo(String str) {
        // split drops trailing empty strings, so text ending in "<video>" with nothing after it
        // yields a one-element array. Index 1 then throws, and the catch leaves video unchanged.
        // Text with no marker also leaves the previous video value in place.
        try {
            if (str.contains("<video>"))
                this.video = str.split("<video>")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
