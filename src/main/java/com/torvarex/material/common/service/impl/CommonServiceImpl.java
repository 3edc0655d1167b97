/*
 * Sums the stored file sizes of a media resource's rate variants. The single method resolves a
 * main-resource record from either a numeric id or a content source id. It uses that record's type
 * to load the matching video or audio record, then walks its rate list, optionally skipping
 * entries whose source type is the origin rate. Resource types other than video and audio, and
 * records that cannot be resolved, yield 0.
 */
package com.torvarex.material.common.service.impl;

import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.service.CommonService;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.service.ProductAudioService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductVideoService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommonServiceImpl implements CommonService{
    private static final Logger log = LoggerFactory.getLogger(CommonServiceImpl.class);

    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private ProductVideoService productVideoService;
    @Autowired
    private ProductAudioService productAudioService;
    @Override
    public long caculateRateListTotalSize(Long id, String contentSourceId,boolean isIncludeOriginRate) {
        ProductMainResource pmr=null;
        long totalFileSize=0;
        if (id!=null){
            pmr=productMainResourceService.getByResourceId(id);
        }else if(StringUtil.isNotEmpty(contentSourceId)){
            pmr=productMainResourceService.getProductMainResourceBySourceId(contentSourceId);
        }
        // When no record is found, or neither key is supplied, the method returns 0 instead of
        // throwing.
        if (pmr==null)return totalFileSize;
        int type=pmr.getType();
        Long resourceId=pmr.getResourceId();
        if(ResourceTypeEnum.video.getType()==type){
            ProductVideo productVideo=productVideoService.getById(resourceId);
            List<ProductVideoRate> rateList=productVideo.getProductVideoRateList();
            // Example with isIncludeOriginRate false and entries (origin, "500"), (other, "200"),
            // (other, empty): the origin entry is skipped and the empty size is ignored, so the
            // total is 200.
            for (ProductVideoRate rate:rateList){
                if(!isIncludeOriginRate&&RateTypeEnum.origin.getType()==rate.getSourceType()){
                    //不计算原始文件
                    continue;
                }
                String fileSize=rate.getFileSize();
                if (StringUtil.isNotEmpty(fileSize)){
                    // Sizes are stored as strings, so a non-numeric value throws
                    // NumberFormatException out of the method and the partial total is lost.
                    totalFileSize+=Long.parseLong(fileSize);
                }
            }
        }else if(ResourceTypeEnum.audio.getType()==type){
            ProductAudio productAudio=productAudioService.getById(resourceId);
            List<ProductAudioRate> rateList=productAudio.getProductAudioRateList();
            // Applies the same origin filtering and summing as the video branch, to audio rate
            // entries.
            for (ProductAudioRate rate:rateList){
                if(!isIncludeOriginRate&&RateTypeEnum.origin.getType()==rate.getSourceType()){
                    //不计算原始文件
                    continue;
                }
                String fileSize=rate.getFileSize();
                if (StringUtil.isNotEmpty(fileSize)){
                    totalFileSize+=Long.parseLong(fileSize);
                }
            }
        }
        return totalFileSize;    }
}
