/*
 * Looks up a resource by its content source id and returns its detail only when the stored type
 * matches the one asked for. Video and audio share one helper, and the result is always an object
 * with a "video" array that holds zero or one detail.
 */
package com.torvarex.material.vms.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.vms.service.ResourceForVmsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ResourceForVmsServiceImpl implements ResourceForVmsService {

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Override
    public Object getVideoById(String contentSourceId) {
        return detail(contentSourceId, ResourceTypeEnum.video);
    }

    @Override
    public Object getAudioById(String contentSourceId) {
        return detail(contentSourceId, ResourceTypeEnum.audio);
    }

    private JSONObject detail(String contentSourceId, ResourceTypeEnum type) {
        JSONArray details = new JSONArray();
        ProductMainResource pmr = productMainResourceService.getProductMainResourceBySourceId(contentSourceId);
        // The null check on getType prevents a NullPointerException on unboxing. For example,
        // asking getVideoById for an audio resource fails this test and returns an empty array.
        if (pmr != null && pmr.getType() != null && pmr.getType() == type.getType()) {
            // The detail DTO is converted to its JSON tree form before it is added.
            details.add(JSONObject.toJSON(productMainResourceService.getProductMainResourceDetailDto(pmr)));
        }
        JSONObject result = new JSONObject();
        // The key is "video" for audio requests too.
        result.put("video", details);
        return result;
    }
}
