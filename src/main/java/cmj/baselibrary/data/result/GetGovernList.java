package cmj.baselibrary.data.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One publisher account in lists, follow states and search results. Serializable because
 * changed follow states travel back in a SerializableMap.
 */
public class GetGovernList implements MultiItemEntity, Serializable {

    private int agencyid;
    private String name;
    private String icon;
    private String notes;
    private String descriptions;
    /** 1 for a verified account. */
    private int isauth;
    /** 1 when the user follows the account. */
    private int isorder;
    private int applytype;
    /** Number of followers. */
    private int ordernum;
    /** Latest news of the account, sent with search results. */
    private List<GetSearchLatestBean> latestnews;

    public GetGovernList() {
    }

    /** A follow-state change for one account. */
    public GetGovernList(int agencyid, int isorder, int applytype) {
        this.agencyid = agencyid;
        this.isorder = isorder;
        this.applytype = applytype;
    }

    public int getAgencyid() {
        return agencyid;
    }

    public void setAgencyid(int agencyid) {
        this.agencyid = agencyid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public int getIsorder() {
        return isorder;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    public int getApplytype() {
        return applytype;
    }

    public void setApplytype(int applytype) {
        this.applytype = applytype;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public List<GetSearchLatestBean> getLatestnews() {
        return latestnews;
    }

    public void setLatestnews(List<GetSearchLatestBean> latestnews) {
        this.latestnews = latestnews;
    }

    /** In search results: 1 for an account card that lists its latest news, 0 for a plain account row. */
    @Override
    public int getItemType() {
        return latestnews != null && !latestnews.isEmpty() ? 1 : 0;
    }
}
