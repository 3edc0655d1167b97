/*
 * Builds the preview address for a product resource from its key frame and the JSON kept in prop3.
 * getPreviewUrl parses prop3 into a MainResourceProp3Vo once and passes it to both helpers. It
 * returns the key-frame address when that address starts with http or HTTP, and otherwise falls
 * back to handleListPreviewUrl. Relative paths are joined by PathUtil.builderPath in the order
 * domain, code, path.
 */
package com.torvarex.material.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.spider.utils.PathUtil;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class RpResourceUtils {
    private static final Logger log = LoggerFactory.getLogger(RpResourceUtils.class);

    public static String getPreviewUrl(ProductMainResource productMainResource,String previewDomain){
        String result = "";
        ProductMainResourceListDto pmrDto = new ProductMainResourceListDto();
        // Copies matching properties so that handleKeyFrame can read the key frame through the
        // list DTO.
        BeanUtils.copyProperties(productMainResource, pmrDto);
        String prop3 = productMainResource.getProp3();
        //设置公共属性（码率，预览地址）
        MainResourceProp3Vo prop3Vo = null;
        if(StringUtil.isNotEmpty(prop3)){
            prop3Vo=JSONObject.parseObject(prop3, MainResourceProp3Vo.class);
        }
        String keyFrame = RpResourceUtils.handleKeyFrame(pmrDto, previewDomain,prop3Vo);
        if(StringUtils.isNotBlank(keyFrame) && (keyFrame.startsWith("http") || keyFrame.startsWith("HTTP")   )){
            return keyFrame;
        }
        return RpResourceUtils.handleListPreviewUrl(productMainResource, prop3Vo, previewDomain);
    }

    public static String handleKeyFrame(ProductMainResourceListDto pmrDto, String previewDomain, MainResourceProp3Vo prop3Vo) {
        String keyFrame = pmrDto.getKeyFrame();
        // Null, empty or http-prefixed key frames come back unchanged and are never joined with
        // the domain.
        if (StringUtil.isEmpty(keyFrame) || keyFrame.startsWith("http")) {
            return keyFrame;
        }

        // Stays null when prop3Vo is null. Otherwise an empty code becomes "0": keyFrame "a/b.jpg"
        // with no code gives builderPath(domain, "0", "a/b.jpg").
        String keyFrameCode = null;
        //首帧码率
        if (prop3Vo != null) {
            keyFrameCode = prop3Vo.getKeyFrameCode();
            if (StringUtil.isEmpty(keyFrameCode)) {
                keyFrameCode = "0";
            }
        }
        String completeKeyFrame = PathUtil.builderPath(previewDomain,keyFrameCode,keyFrame);
        return completeKeyFrame;
    }
    public static String handleListPreviewUrl(ProductMainResource productMainResource,
                                              MainResourceProp3Vo prop3Vo,String previewDomain){
        // A null OSS flag counts as 0. With a nonzero flag the stored previewUrl is returned as it
        // is, even when empty. With flag 0 it is joined to the domain under rateTypeCode, which
        // defaults to "0". A missing prop3Vo, or an empty previewUrl with flag 0, gives null.
        int ossFlag = productMainResource.getOssFlag() == null ? 0 : productMainResource.getOssFlag();
        String previewUrl = null;
        if(prop3Vo!=null){
             previewUrl = prop3Vo.getPreviewUrl();
            String rateTypeCode = prop3Vo.getRateTypeCode();
            rateTypeCode = StringUtil.isNotEmpty(rateTypeCode) ? rateTypeCode : "0";
            if (ossFlag != 0) {
                return previewUrl;
            }
            if (StringUtil.isNotEmpty(previewUrl)) {
                return PathUtil.builderPath(previewDomain, rateTypeCode, previewUrl);
            }
        }
        return null;
    }
}
