/*
 * Describes one playable stream of a live channel and the MySQL table that stores it, with column
 * types, keys and comments declared by mybatis-actable annotations. Each stream row points to its
 * channel through liveId, so one channel can own many streams. The getters and setters only read
 * and write the fields and perform no checks. Width, height, bitrate and frame rate are kept as
 * text rather than numbers.
 */
package com.torvarex.material.common.model;

import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsNotNull;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlEngineConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;

@Table(comment = "直播流表", engine = MySqlEngineConstant.InnoDB, charset = MySqlCharsetConstant.UTF8)
public class CrmsUniversalLiveStream implements Serializable {

    /**
     * Auto-incremented by the database; null on a new object until it is inserted.
     */
    @IsKey
    @Index
    @IsNotNull
    @IsAutoIncrement
    @Column(comment = "流主键", type = MySqlTypeConstant.BIGINT, length = 20)
    private Long streamId;

    /**
     * Indexed and not null, so every stream must name a channel; it matches
     * CrmsUniversalLiveChannel.liveId, though no foreign key is declared here, so the database
     * does not enforce that the channel exists.
     */
    @Index
    @IsNotNull
    @Column(comment = "频道主键", type = MySqlTypeConstant.BIGINT, length = 20)
    private Long liveId;


    //-1 为未知流，0 为流畅，1 为标清480P，2 为高清720P，3 为超清1080P，4 为 2K，5 为 4K
    @Column(comment = "流类型（-1-未知，0-流畅，1-标清480P，2-高清720P，3-超清1080P，4-2K，5-4K）", type = MySqlTypeConstant.INT, length = 8)
    private Integer streamType;

    /**
     * The only required text column, up to 300 characters, so an insert without a URL fails.
     */
    @IsNotNull
    @Column(comment = "流地址", type = MySqlTypeConstant.VARCHAR, length = 300)
    private String streamUrl;

    @Column(comment = "流标识", type = MySqlTypeConstant.VARCHAR, length = 20)
    private String streamMark;

    /**
     * Nullable BIT, so a stream's status can be true, false or not yet known.
     */
    @Column(comment = "流状态", type = MySqlTypeConstant.BIT)
    private Boolean  streamStatus;

    @Column(comment = "流协议", type = MySqlTypeConstant.VARCHAR, length = 10)
    private String protocol;

    /**
     * Width and height are VARCHAR(10) strings, so sorting or comparing resolutions needs parsing
     * first; for example, "1080" sorts before "720" as text.
     */
    @Column(comment = "流幅宽", type = MySqlTypeConstant.VARCHAR, length = 10)
    private String width;

    @Column(comment = "流幅高", type = MySqlTypeConstant.VARCHAR, length = 10)
    private String height;

    @Column(comment = "流编码", type = MySqlTypeConstant.VARCHAR, length = 20)
    private String encode;

    /**
     * Bitrate and frame rate are also strings of up to 20 characters; any unit or format inside
     * them is not checked.
     */
    @Column(comment = "流码率（kps）", type = MySqlTypeConstant.VARCHAR, length = 20)
    private String kps;

    @Column(comment = "流帧率（fps）", type = MySqlTypeConstant.VARCHAR, length = 20)
    private String fps;

    @Column(comment = "流格式", type = MySqlTypeConstant.VARCHAR, length = 20)
    private String format;

    /**
     * The platform code from the column comment: 1 is PC, 2 is iOS and 3 is Android. The column is
     * nullable and the setter accepts any Integer.
     */
    @Column(comment = "流平台（1-PC，2-IOS，3-Android）", type = MySqlTypeConstant.INT, length = 8)
    private Integer os ;

    @Column(comment = "流来源", type = MySqlTypeConstant.VARCHAR, length = 20)
    private String origin;

    /**
     * A separate nullable URL of up to 300 characters for playback, kept apart from the live
     * streamUrl.
     */
    @Column(comment = "回看地址", type = MySqlTypeConstant.VARCHAR, length = 300)
    private String backUrl;

    public Long getStreamId() {
        return streamId;
    }

    public Long getLiveId() {
        return liveId;
    }


    public Integer getStreamType() {
        return streamType;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getStreamMark() {
        return streamMark;
    }

    public Boolean getStreamStatus() {
        return streamStatus;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getEncode() {
        return encode;
    }

    public String getKps() {
        return kps;
    }

    public String getFps() {
        return fps;
    }

    public String getFormat() {
        return format;
    }

    public Integer getOs() {
        return os;
    }

    public String getOrigin() {
        return origin;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setStreamId(Long streamId) {
        this.streamId = streamId;
    }

    public void setLiveId(Long liveId) {
        this.liveId = liveId;
    }


    public void setStreamType(Integer streamType) {
        this.streamType = streamType;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setStreamMark(String streamMark) {
        this.streamMark = streamMark;
    }

    public void setStreamStatus(Boolean streamStatus) {
        this.streamStatus = streamStatus;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public void setKps(String kps) {
        this.kps = kps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setOs(Integer os) {
        this.os = os;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
}
