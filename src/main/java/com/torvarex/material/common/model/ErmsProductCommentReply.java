/*
 * Holds a reply to a resource comment. It carries both the id of the comment it answers and the
 * resource's contentSourceId. Lombok @Data adds the accessors.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 资源评论回复，表 erms_product_comment_reply。
 */
@Data
public class ErmsProductCommentReply implements Serializable {

    private Long id;

    /**
     * 所回复的评论ID
     */
    private Long commentId;

    private String contentSourceId;

    private String userId;

    private String content;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
}
