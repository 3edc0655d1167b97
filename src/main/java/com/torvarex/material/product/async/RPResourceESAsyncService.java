/*
 * Rebuilds Elasticsearch indexes for one tenant, or for every tenant when no tenant id is given,
 * and then starts a refresh for each available resource. For each tenant, an article index and a
 * QZ index are dropped if they exist and then recreated. Packet and AR refreshes are started after
 * both indexes are rebuilt. Once every tenant has been processed, each resource id is handed,
 * together with the preview domain, to rpESAsyncService.
 */
package com.torvarex.material.product.async;

import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.es.config.EsUtils;
import com.torvarex.material.es.config.RpEsUtils;
import com.torvarex.material.es.service.ArESService;
import com.torvarex.material.es.service.PacketESService;
import com.torvarex.material.es.service.RpESAsyncService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.request.RefreshESRequestVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
public class RPResourceESAsyncService {
    private static final Logger log = LoggerFactory.getLogger(RPResourceESAsyncService.class);
    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private RpESAsyncService rpESAsyncService;

    @Autowired
    private PacketESService packetESService;

    @Autowired
    private ArESService arESService;

    /**
     * The tenant list and the resource id list are chosen together: one tenant with its resources,
     * or all tenants with all available resources.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void refreshEs(RefreshESRequestVo requestVo) {
        //预览域名
        String previewDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.PREVIEW_MATERIAL_DOMAIN);
        log.info("previewDomain={}", previewDomain);
        List<String> tenantidList = null;
        List<Long> productMainResourceIdList = null;
        // A blank tenant id, whether null, empty or whitespace, selects the full rebuild.
        if (StringUtils.isNotBlank(requestVo.getTenantid())) {
            //根据租户ID来更新
            tenantidList = new ArrayList<>();
            tenantidList.add(requestVo.getTenantid());
            productMainResourceIdList = productMainResourceService.getAllAvailableResourcesIdsByTenantid(requestVo.getTenantid());
        } else {
            //全量更新
            tenantidList = productMainResourceService.getAllTenantIds();
            productMainResourceIdList = productMainResourceService.getAllAvailableResourcesIds();
        }
        if (CollectionUtils.isNotEmpty(tenantidList)) {
            for (String tenantid : tenantidList) {
                //根据租户ID判断索引是否存在
                String index = new StringBuffer().append(tenantid).append("_").append(DocEnum.DOC_ENUM_ARTICLE.getType()).toString();
                log.info("检查index={}", index);
                //删除旧的index
                if (EsUtils.indexIsExist(index)) {
                    // A failed delete is only logged at warn level, and index creation below is
                    // still attempted.
                    try {
                        EsUtils.delIndex(index);
                    } catch (IOException e) {
                        log.warn("删除index={}发生异常",index,e);
                    }
                }
                log.info("创建index={}", index);
                //创建index
                RpEsUtils.createIndex(DocEnum.DOC_ENUM_ARTICLE.getType(), tenantid);

                // The QZ index follows the same naming as the article index, using the QZ doc
                // type.
                String indexQz = new StringBuffer().append(tenantid).append("_").append(DocEnum.DOC_ENUM_QZ.getType()).toString();
                log.info("检查indexQz={}", indexQz);
                //删除旧的index
                if (EsUtils.indexIsExist(indexQz)) {
                    try {
                        EsUtils.delIndex(indexQz);
                    } catch (IOException e) {
                        log.warn("删除indexQz{}发生异常",indexQz,e);
                    }
                }
                log.info("indexQz={}", indexQz);
                //创建index
                RpEsUtils.createQZIndex(tenantid);
                //更新资源信息
                packetESService.refreshPacketIndexAsync(tenantid);

                arESService.refreshArIndexAsync(tenantid);

            }
        }
        // Resources are refreshed only after every tenant's indexes have been rebuilt.
        if (CollectionUtils.isNotEmpty(productMainResourceIdList)) {
            log.info("本次刷新ES信息的资源数={}", productMainResourceIdList.size());
            // Every resource is refreshed with the same preview domain, which was read once at the
            // start.
            for (Long id : productMainResourceIdList) {
                //更新ES
                rpESAsyncService.executeRefreshEsAsync(id, previewDomain);
            }
        }
    }

}
