/*
 * Holds the fixed node ids 0 to 6 of the catalog tree and the three catalog_code strings of the
 * shared and public branches as static constants. The ids have to match the system catalog rows
 * that schema/aitask.sql creates, because the tree's fixed nodes come from those rows.
 */
package com.torvarex.material.catalog.constant;

/**
 * 栏目树的固定节点与栏目编码（catalog_code）。
 * <p>
 * 栏目树：根栏目 TOP_CATALOG_PARENT_ID（其父为 ALL_CATALOG_PARENT_ID），根下为各租户的顶级栏目和系统栏目
 * （个人素材、共享资源及其下的内部共享/外部共享、公共资源）；系统栏目由 schema/aitask.sql 初始化。
 * 内部共享、外部共享、公共资源及其子栏目的 catalog_code 分别为 SHARE_INNER_TYPE、SHARE_OUTER_TYPE、PUBLIC_TYPE。
 */
public class CatalogConstant {

    /**
     * Private, so the class only holds constants and cannot be instantiated.
     */
    private CatalogConstant() {
    }

    /** 根栏目的父id（顶层） */
    public static final Long ALL_CATALOG_PARENT_ID = 0L;

    /** 根栏目id：各租户顶级栏目和系统栏目的父栏目 */
    public static final Long TOP_CATALOG_PARENT_ID = 1L;

    /** 个人素材栏目id */
    public static final Long PERSONAL_CATALOG_ID = 2L;

    /** 共享资源栏目id（内部共享、外部共享的父栏目） */
    public static final Long SHARED_CATALOG_ID = 3L;

    /** 内部共享栏目id（租户内共享） */
    public static final Long INNER_SHARED_CATALOG_ID = 4L;

    /** 外部共享栏目id（跨租户共享） */
    public static final Long OUTER_SHARED_CATALOG_ID = 5L;

    /** 公共资源栏目id */
    public static final Long PUBLIC_CATALOG_ID = 6L;

    /** 公共资源栏目编码：不按租户、上传人查询 */
    public static final String PUBLIC_TYPE = "public";

    /** 外部共享栏目编码：不按租户、上传人查询 */
    public static final String SHARE_OUTER_TYPE = "share_outer";

    /** 内部共享栏目编码 */
    public static final String SHARE_INNER_TYPE = "share_inner";
}
