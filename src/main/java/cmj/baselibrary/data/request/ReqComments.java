/*
 * Extends ReqCommonOne, so each comment request also carries page 1 with size 10 by default and
 * falls back to the logged-in user id. conntype is set only by the constructors and has no setter,
 * so each instance keeps the type it was built with. Every other field has a plain getter and
 * setter; all except comment are typed Object.
 */
package cmj.baselibrary.data.request;

import cmj.baselibrary.data.CommentType;

public class ReqComments extends ReqCommonOne{

    private Object sharetype;
    private Object replayid;
    private String comment;
    private Object ishot;
    private Object reason;
    private Object newsid;
    private Object headid;
    private Object isok;
    private Object commentid;
    private Object connid;
    /**
     * Fixed at construction; getConntype returns it as the boxed Integer the constructor stored.
     */
    private Object conntype;

    /**
     * The int is boxed to an Integer when stored in the Object field.
     */
    public ReqComments(int conntype) {
        this.conntype = conntype;
    }

    /**
     * Copies the int carried by the CommentType; a null type throws NullPointerException here.
     */
    public ReqComments(CommentType type) {
        this.conntype = type.type;
    }

    public String getComment() {
        return comment;
    }

    public Object getCommentid() {
        return commentid;
    }

    public Object getConnid() {
        return connid;
    }

    public Object getConntype() {
        return conntype;
    }

    public Object getHeadid() {
        return headid;
    }

    public Object getIshot() {
        return ishot;
    }

    public Object getIsok() {
        return isok;
    }

    public Object getNewsid() {
        return newsid;
    }

    public Object getReason() {
        return reason;
    }

    public Object getReplayid() {
        return replayid;
    }

    public Object getSharetype() {
        return sharetype;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentid(Object commentid) {
        this.commentid = commentid;
    }

    public void setConnid(Object connid) {
        this.connid = connid;
    }

    public void setHeadid(Object headid) {
        this.headid = headid;
    }

    public void setIshot(Object ishot) {
        this.ishot = ishot;
    }

    public void setIsok(Object isok) {
        this.isok = isok;
    }

    public void setNewsid(Object newsid) {
        this.newsid = newsid;
    }

    public void setReason(Object reason) {
        this.reason = reason;
    }

    public void setReplayid(Object replayid) {
        this.replayid = replayid;
    }

    public void setSharetype(Object sharetype) {
        this.sharetype = sharetype;
    }
}
