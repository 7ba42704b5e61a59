/*
 * Holds one entry of an AI chat list: the user's text and portrait, the AI's reply, portrait and
 * reasoning text, GetAITopInfo header data and extra GetNewsListResult items. The list adapter
 * gets the entry's item type from getItemType, which returns Type, so setType decides which item
 * view type the entry is given. isAIReasonExpand starts true and lastUpdateIndex starts at 0, and
 * only their setters change them. Every other member is a plain stored value with no checks.
 */
package cmj.baselibrary.data.result;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Implements MultiItemEntity so a dialog entry can sit in the same item list. The item type it reports
 * is the Type field.
 */
public class GetAIDialogBean implements MultiItemEntity {
    private String AIContent;

    //用于记录展开收缩
    private boolean isAIReasonExpand = true;//默认默认展开推理过程

    public int getSuuportType() {
        return suuportType;
    }

    public void setSuuportType(int suuportType) {
        this.suuportType = suuportType;
    }

    /**
     * Declared after its accessors, which Java permits. It reads 0 until setSuuportType runs and
     * plays no part in getItemType.
     */
    private int suuportType;

    private List<GetAITopInfo> mTopInfos;//头部信息
    private List<GetNewsListResult> mExtraNews;//扩展新闻列表
    private String mAIReason;//AI推理

    /**
     * Starts at 0 and changes only through setLastUpdateIndex. No range check is made, so a
     * negative value is stored as given.
     */
    private int lastUpdateIndex = 0;


    private String AIPortrait;
    private String UserContent;
    private String UserPortrait;
    private GetAITopInfo mGetAITopInfo;//源数据


    /**
     * Source of getItemType. As an int it defaults to 0, so an entry whose setType was never
     * called reports item type 0.
     */
    private int Type;

    public String getAIContent() {
        return AIContent;
    }

    public String getAIPortrait() {
        return AIPortrait;
    }

    public List<GetNewsListResult> getExtraNews() {
        return mExtraNews;
    }

    public GetAITopInfo getGetAITopInfo() {
        return mGetAITopInfo;
    }

    /**
     * Delegates to getType rather than reading Type directly, so both methods always return the
     * same value.
     */
    @Override
    public int getItemType() {
        return getType();
    }

    public int getLastUpdateIndex() {
        return lastUpdateIndex;
    }

    public List<GetAITopInfo> getTopInfos() {
        return mTopInfos;
    }

    public int getType() {
        return Type;
    }

    public String getUserContent() {
        return UserContent;
    }

    public String getUserPortrait() {
        return UserPortrait;
    }

    public String getmAIReason() {
        return mAIReason;
    }

    public boolean isAIReasonExpand() {
        return isAIReasonExpand;
    }

    public void setAIContent(String AIContent) {
        this.AIContent = AIContent;
    }

    public void setAIPortrait(String AIPortrait) {
        this.AIPortrait = AIPortrait;
    }

    public void setAIReasonExpand(boolean AIReasonExpand) {
        isAIReasonExpand = AIReasonExpand;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getExtraNews.
     * A null argument is kept as null, and setTopInfos behaves the same way.
     */
    public void setExtraNews(List<GetNewsListResult> extraNews) {
        mExtraNews = extraNews;
    }

    public void setGetAITopInfo(GetAITopInfo getAITopInfo) {
        mGetAITopInfo = getAITopInfo;
    }

    public void setLastUpdateIndex(int lastUpdateIndex) {
        this.lastUpdateIndex = lastUpdateIndex;
    }

    public void setTopInfos(List<GetAITopInfo> topInfos) {
        mTopInfos = topInfos;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setUserContent(String userContent) {
        UserContent = userContent;
    }

    public void setUserPortrait(String userPortrait) {
        UserPortrait = userPortrait;
    }

    public void setmAIReason(String mAIReason) {
        this.mAIReason = mAIReason;
    }


}
