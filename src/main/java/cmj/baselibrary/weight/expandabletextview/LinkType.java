package cmj.baselibrary.weight.expandabletextview;

/**
 * Span kinds. The three SELF values carry their own navigation.
 */
public enum LinkType {
    //链接
    LINK_TYPE,
    //@人和#####
    MENTION_TYPE,

    /**
     * 自带跳转
     */

    //动态自带
    SELF,
    //资讯链接
    SELF_NEWS,
    //自带
    SELF_LINK
}
