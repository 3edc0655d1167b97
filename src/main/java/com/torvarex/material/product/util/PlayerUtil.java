/*
 * Builds player artefacts for media resources: a JSON descriptor written to a file, embeddable
 * HTML/JavaScript player snippets, and lists of per-site player codes. On the detail path, a
 * resource DTO is copied into a PlayerStaticVo and its format-to-URL map becomes parallel label
 * and relative-URL arrays. getJsonContent then serializes the VO and hands the text to
 * ForFileUtil, whose boolean result is returned. The other public methods are independent string
 * and JSON builders that share no state.
 */
package com.torvarex.material.product.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.vo.PlayerStaticVo;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerUtil {
    private static final Logger log = LoggerFactory.getLogger(PlayerUtil.class);

    /**
     * 根据资源明细生成对应的播放器json
     */
    public static boolean generateStaticVideoFileByDetail(ProductMainResourceDetailDto detailDto) {
        // The same domain value is stripped from each URL and also stored as host, so host plus
        // each relative URL gives the stored URL back.
        String preview_domain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        PlayerStaticVo psVo = new PlayerStaticVo();
        Long catalogId = detailDto.getCatalogId();
        // A null catalog id becomes an empty string instead of the text "null".
        String catalogIds = catalogId == null ? "" : String.valueOf(catalogId);
        Map<String, String> formatUrlMap = detailDto.getFormatUrlMap();
        // formatUrlMap must not be null, because the loop in buildUrlAndFormatArray iterates it
        // directly.
        buildUrlAndFormatArray(preview_domain, formatUrlMap, psVo);
        psVo.setCatalogId(catalogIds);
        psVo.setKeyFrames(detailDto.getKeyFrame());
        psVo.setDuration(detailDto.getDuration());
        psVo.setTitle(detailDto.getTitle());
        psVo.setHost(preview_domain);
        psVo.setSourceType(detailDto.getStuff());
        psVo.setTenantId(detailDto.getTenantid());
        psVo.setAddTime(detailDto.getAddTime());
        psVo.setContentSourceId(detailDto.getContentSourceId());
        return generateStaticVideoFile(psVo);
    }

    /**
     * 组装播放器url集合和清晰度集合
     */
    public static void buildUrlAndFormatArray(String preview_domain, Map<String, String> formatUrlMap, PlayerStaticVo psVo) {
        JSONArray formats = new JSONArray();
        JSONArray urls = new JSONArray();
        for (Map.Entry<String, String> entry : formatUrlMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Only the domain's length is used and the prefix is not compared. Example: with an
            // 11-character domain, a value of that domain plus "/v/1.mp4" gives "/v/1.mp4"; a
            // value shorter than the domain throws.
            String relativeUrl = value.substring(preview_domain.length());
            String description = RateTypeEnum.findDisplayDescnByType((Integer.valueOf(key)));
            formats.add(description);
            urls.add(relativeUrl);
        }
        psVo.setFormats(formats);
        psVo.setUrls(urls);
    }


    /**
     * 根据资源明细生成播放器使用的json内容
     */
    public static boolean generateStaticVideoFile(PlayerStaticVo playerStaticVo) {
        // The tenant, content-source id and add time are passed along with the JSON text to
        // ForFileUtil; the boolean it returns is logged and passed back unchanged.
        String jsonContent = getJsonContent(playerStaticVo);
        log.info("播放器json文件内容:{}", jsonContent);
        String tenantId = playerStaticVo.getTenantId();
        String contentSourceId = playerStaticVo.getContentSourceId();
        Date addTime = playerStaticVo.getAddTime();
        boolean bool = ForFileUtil.cratePlayerJsonFile(tenantId, contentSourceId, addTime, jsonContent);
        log.info("生成json文件结果:{}", bool);
        return bool;
    }

    private static String getJsonContent(PlayerStaticVo playerStaticVo) {
        JSONObject jsonObject = new JSONObject();
        JSONObject sourceJson = new JSONObject();
        sourceJson.put("duration", playerStaticVo.getDuration());
        sourceJson.put("title", playerStaticVo.getTitle());
        sourceJson.put("host", playerStaticVo.getHost());
        sourceJson.put("sourceType", playerStaticVo.getSourceType());
        sourceJson.put("urls", playerStaticVo.getUrls());
        sourceJson.put("formats", playerStaticVo.getFormats());
        jsonObject.put("playerUrl", new StringBuffer().append("clip://j:").append(sourceJson.toString()));
        jsonObject.put("imagePath", playerStaticVo.getKeyFrames());
        jsonObject.put("status", playerStaticVo.getStatus());
        jsonObject.put("catalogId", playerStaticVo.getCatalogId());
        return jsonObject.toString();
    }

    /**
     * Returns a script tag loading cmcMediaPlayer.js, an empty div, and an inline script that
     * builds options and creates a CmcMediaPlayer in that div. A random 32-hex uuid with dashes
     * removed serves as both the div id and the uuid variable, so several snippets on one page get
     * separate containers.
     */
    public static String createPlayerCode(String url, String mediaType, String cover, String materialDomain) {
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<script type=\"text/javascript\"");
        // A slash is added only when missing, so "d" and "d/" both give
        // "d/cmcPlayer/cmcMediaPlayer.js". A null materialDomain throws here.
        stringBuffer.append(" src=\"").append(materialDomain).append(materialDomain.endsWith("/") ? "" : "/").append("cmcPlayer/").append("cmcMediaPlayer.js\">");

        stringBuffer.append("</script>").append("<div id=\"").append(uuid).append("\"></div>");
        stringBuffer.append("<script type=\"text/javascript\">");
        stringBuffer.append(" var uuid=\"").append(uuid).append("\";");
        stringBuffer.append(" var options = {};");
        stringBuffer.append(" options.url=\"").append(url).append("\";");
        stringBuffer.append(" options.mediaType=\"").append(mediaType).append("\";");
        // Same trailing-slash rule as the script src, so fileHost always ends in "cmcPlayer/".
        if (materialDomain.endsWith("/")) {
            stringBuffer.append(" options.fileHost=\"").append(materialDomain).append("cmcPlayer/").append("\";");
        } else {
            stringBuffer.append(" options.fileHost=\"").append(materialDomain).append("/cmcPlayer/").append("\";");
        }
        stringBuffer.append(" options.playerMode=\"default\";");
        stringBuffer.append(" options.width=\"650\";");
        // mediaType "5" or "8" gets height 485; any other value, including null, gets 120. Width
        // is fixed at 650.
        if ("5".equals(mediaType) || "8".equals(mediaType)) {
            stringBuffer.append(" options.height=\"485\";");
        } else {
            stringBuffer.append(" options.height=\"120\";");
        }
        stringBuffer.append(" options.autoPlay=false;");
        stringBuffer.append(" options.loadInfo=false;");
        stringBuffer.append(" options.skin=\"blue\";");
        stringBuffer.append(" options.cross=false;");
        // The cover option is left out entirely when cover is null or empty.
        if (StringUtil.isNotEmpty(cover)) {
            stringBuffer.append(" options.cover=\"").append(cover).append("\";");
        }
        stringBuffer.append(" var cmcMediaPlayer = new CmcMediaPlayer(uuid, options);");
        stringBuffer.append("</script>");
        return stringBuffer.toString();
    }

    /**
     * videoPlayer必须为可解析的json
     */
    public static JSONArray generateVodCodeList(String videoPlayer, String sourceId, String dateString) {
        try {
            JSONArray vmsPlayerArr = JSON.parseArray(videoPlayer);
            if (vmsPlayerArr != null && vmsPlayerArr.size() > 0) {
                for (int i = 0; i < vmsPlayerArr.size(); i++) {
                    JSONObject childJson = vmsPlayerArr.getJSONObject(i);
                    String javascriptCode = childJson.getString("playerCode");
                    String siteId = childJson.getString("siteId");
                    javascriptCode = javascriptCode.replace(MaterialConstants.MODEL_STRING[0], MaterialConstants.VIDEO_ID[0] + sourceId);
                    javascriptCode = javascriptCode.replace(MaterialConstants.MODEL_STRING[1], StringUtil.escape(sourceId, siteId));
                    javascriptCode = javascriptCode.replace(MaterialConstants.MODEL_STRING[2], dateString);

                    childJson.put("playerCode", javascriptCode);
                }
            }
            return vmsPlayerArr;
        }catch (Exception e){
            // Any failure, such as invalid JSON or an element without playerCode, discards all
            // edits and returns a new empty array instead of throwing.
            log.info("解析vms播放器数据异常");
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Wraps playerCode in a one-element array. Video and audio differ only in name, and any other
     * type still adds one empty object.
     */
    public static JSONArray generateNewVodCodeList(String playerCode, int type){
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        if(ResourceTypeEnum.video.getType()==type){
            object.put("name","视频播放器");
            object.put("defaultFlag","1");
            object.put("playerCode",playerCode);
            object.put("playerID","123456789");
        }else if(ResourceTypeEnum.audio.getType()==type){
            object.put("name","音频播放器");
            object.put("defaultFlag","1");
            object.put("playerCode",playerCode);
            object.put("playerID","123456789");
        }
        array.add(object);
        return array;
    }
}
