/*
 * Identifies where a resource came from by a numeric id, a label and an optional category of
 * "tool", "other" or null. getSourceIdCollection collects the ids of one category, and
 * getSourceSystemById maps an id back to its constant. Both scan values() linearly.
 */
package com.torvarex.material.common.enums;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.Assert;

/**
 * @Description: 来源系统定义
 */
public enum SourceSystemEnum {
    /*用户上传*/
    USERS_TO_UPLOAD(1, "用户上传", null),
    /**
     * 视频快编
     */
    VIDEO_MICRO_EDIT(2, "视频快编", "tool"),
    /**
     * 海报视频
     */
    VIDEO_POSTER(3, "海报视频", "tool"),
    /**
     * 场景包装
     */
    SCENE_PACK(4, "场景包装", "tool"),
    /**
     * 数据新闻
     */
    DATA_NEWS(5, "数据新闻", "tool"),
    /**
     * 语音转译
     */
    SUBTITLE_EDITOR(6, "语音转译", "tool"),
    /*复制*/
    COPY(7, "复制", "other"),
    /*发现*/
    COPY_FROM_PUB(8, "发现", "other"),
    /*共享*/
    POOLSHARE_TO_UPLOAD(9, "共享", "other"),
    /*收录入库*/
    SL_IMPORT_TYPE(10, "收录入库", null),

    /*普通文件夹*/
    NORMAL_FOLDER(11, "普通文件夹", null),

    /**
     * GIF动图
     */
    VIDEO2GIF(12, "GIF动图", "tool"),

    /**
     * 互动视频
     */
    INTERACTIVE_VIDEO(13, "互动视频", "tool"),

    /**
     * 音频快编
     */
    AUDIO_CUT(14, "音频快编", "tool"),

    /**
     * 视频拆条
     */
    VIDEO_LIVE_CUT(15, "视频拆条", "tool"),

    /**
     * 音频拆条
     */
    AUDIO_LIVE_CUT(16, "音频拆条", "tool"),

    /**
     * 模板制作
     */
    TEMPLATE_MAKER(17, "模板制作工具", "tool"),

    /**
     * 智能配音
     */
    SPEAKER(18, "智能配音", "tool"),

    /**
     * 动态字幕
     */
    DYNAMIC_SUBTITLES(19, "动态字幕", "tool"),

    /**
     * 图片编辑
     */
    IMAGE_EDIT(20, "图片编辑", "tool"),

    /**
     * 智能剪切
     */
    SMART_CUT(21, "智能剪切", "tool"),

    /**
     * 智能长图
     */
    SMART_LONGMAP(22, "智能长图", "tool"),

    /**
     * 融媒号
     */
    SPIDER_SOURCE(23, "融媒号", null),

    /**
     * 策划指挥
     */
    PCS_SOURCE(24, "策划指挥", null),

    /*迁移数据*/
    MOVE_SOURCE(25, "数据迁移", null),

    /**
     * APP上传
     */
    APP_SOURCE(26, "APP上传", null),

    /**
     * 稿件图片
     */
    CMS_IMAGE_SOURCE(27, "稿件图片", null),

    /**
     * 共享入库
     */
    RESOURCE_SHARE(44, "共享入库", null),
    /**
     * 复制入库
     */
    RESOURCE_COPY(45, "复制入库", null),

    /**
     * 其他来源
     */
    OTHER_SOURCE(999, "其他", null),

    /**
     * 视频节略
     */
    HIGHLIGHT(1001, "视频节略", null),

    /**
     * Ids are not contiguous: 1 to 27, then 44, 45, 999, 1001 and 1004, so code must not treat an
     * id as an ordinal or index.
     */
    VIDEO_CLIP(1004,"视频剪切",null),

    ;

    private final Integer id;

    private final String value;

    private final String type;

    /**
     * These match the category strings in the entries above, so they can be passed to
     * getSourceIdCollection.
     */
    public final static String TOOL_TYPE = "tool";

    public final static String OTHER_TYPE = "other";


    SourceSystemEnum(Integer id, String value, String type) {
        this.id = id;
        this.value = value;
        this.type = type;
    }

    /**
     * A null type fails the assertion with IllegalArgumentException. Entries whose type is null
     * never match, because equals is called on the argument. Example: OTHER_TYPE yields [7, 8, 9]
     * and TOOL_TYPE yields 16 ids, 2 to 6 and 12 to 22; an unknown category yields an empty list.
     */
    public static List<Integer> getSourceIdCollection(String type) {
        Assert.notNull(type, "【SourceSystemEnum】type不能为空");
        List<Integer> tools = new ArrayList<>();
        for (SourceSystemEnum item : SourceSystemEnum.values()) {
            if (type.equals(item.type)) {
                tools.add(item.id);
            }
        }
        return tools;
    }

    /**
     * Integer.equals compares values, so boxed ids above the small-integer cache, such as 999,
     * still match. A null or unknown id returns null.
     */
    public static SourceSystemEnum getSourceSystemById(Integer id) {
        for (SourceSystemEnum item : SourceSystemEnum.values()) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }


    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

}
