/*
 * Holds the cloud-director service's relative endpoint paths, task type values, a catalog name
 * separator, Redis key prefixes and a task state code. The four taskcontrol paths share one
 * endpoint and differ only in the op query parameter, so callers append them to a host base. The
 * Redis prefixes take an ID appended to form per-source, per-codec and per-task keys.
 */
package com.torvarex.material.universal.live.util;

/**
 * Every member is a public static final constant, so the class needs no instance.
 */
public class MatrixServiceConstants {
    /**
     * 云导播任务删除地址
     */
    public static final String MATRIX_DELETE_URL="/iva/taskcontrol?op=delete";
    /**
     * 云导播任务创建地址
     */
    public static final String MATRIX_ADD_URL="/iva/taskcontrol?op=add";
    /**
     * 云导播任务更新地址
     */
    public static final String MATRIX_UPDATE_URL="/iva/taskcontrol?op=update";
    /**
     * 云导播任务查询地址
     */
    public static final String MATRIX_QUERY_URL="/iva/taskcontrol?op=query";

    /**
     * 云导播信源查询地址
     */
    public static final String MATRIX_SOURCE_URL="/matrixData/imo/matrix/source/queryone";

    /**
     * 云导播转码模型查询地址
     */
    public static final String MATRIX_CODEC_MODEL_URL="/iva/codecmodel?op=query";

    /**
     * 云导播直播捕获类型任务
     */
    public static final String MATRIX_TASK_TYPE_CAPTURE="alltime";
    /**
     * 云导播直播hls转流类型
     */
    public static final String MATRIX_TASK_TYPE_MIGRATE="general";

    /**
     * 云导播目录名分隔符
     */
    public static final String CATALOG_NAME_SEPERATOR="-";


    /**
     * 根据信源ID查询信源redis存储key前缀
     */
    public static final String REDIS_KEY_SOURCE_PREFIX="matrix_source_";

    /**
     * 根据转码模板ID查询转码模板redis存储key前缀
     */
    public static final String REDIS_KEY_CODEC_PREFIX="matrix_codec_";

    /**
     * 根据taskId查询转码模板redis存储key前缀
     */
    public static final String REDIS_KEY_TASKPLATFORM_PREFIX="matrix_platform_";

    /**
     * 码率配置目录前缀
     */
    public static final String REDIS_KEY_STREAM_MATRIX_CATALOG_PREFIX="stream_matrix:";


    /***
     * 云导播任务状态常量--在转码或捕获中
     */
    public static final Integer CAPTURE_STATE = 2;




}
