/*
 * Redis key names and key prefixes for article counters, hit lists, tenants and comment
 * structures.
 */
package com.torvarex.material.common.constant;

/**
 * redis缓存KEY常量类
 */
public class RedisCacheKeyConstant {

    /**
     * Names ending in an underscore are prefixes that take an appended identifier, e.g.
     * CMS_CUMULATIVE_ACTUAL_INCREMENT_ plus 42 gives CMS_CUMULATIVE_ACTUAL_INCREMENT_42. The other
     * names have no separator.
     */
    public static final String CMS_CUMULATIVE_ACTUAL_INCREMENT = "CMS_CUMULATIVE_ACTUAL_INCREMENT_";
    public static final String CMS_CUMULATIVE_VIRTUAL_INCREMENT = "CMS_CUMULATIVE_VIRTUAL_INCREMENT_";
    public static final String CMS_HIT_ARTICLE_IDS = "CMS_HIT_ARTICLE_IDS";
    /**
     * The value leaves out the LIST_ found in the field name, so search by value when tracing this
     * key.
     */
    public static final String CMS_ARTICLE_LIST_HIT_COMMENT = "CMS_ARTICLE_HIT_COMMENT";
    public static final String CMS_TENANTID = "CMS_TENANTID";
    public static final String CMS_VIRTUAL_IDS = "CMS_VIRTUAL_IDS";

    //每个评论点赞
    public static final String ARTICLE_COMMENT_HOT = "cms_ach_";
    //时间线
    public static final String ARTICLE_COMMENT_TIME_LINE = "cms_actl_";
    //根
    public static final String ARTICLE_COMMENT_PARENT = "cms_acp_";
    //跟评论回复
    public static final String ARTICLE_COMMENT_ALL = "cms_aca_";
    //每个用户点赞的评论
    public static final String ARTICLE_COMMENT_USER_PRESS = "cms_acup_";
    //评论计数
    public static final String ARTICLE_USER_COMMENT = "cms_auc_";
    //文稿信息对象
    public static final String ARTICLE_INFO = "cms_scst_";
    //文稿评论点赞
    public static final String ARTICLE_COMMENT_ALL_PRESS = "cms_acap_";
}
