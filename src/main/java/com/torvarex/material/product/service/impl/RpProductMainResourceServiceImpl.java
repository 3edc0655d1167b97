/*
 * Creates folder entries as ProductMainResource rows and clears the parent id of existing
 * resources. addFolder fills in every folder field itself, including a generated content source
 * id, audit timestamps and a passed import status, then saves the row and returns its id. The
 * parent-clearing methods use a DAO update that sets the parent id to null, either for one
 * resource or for each item of a list inside one transaction.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.utils.ChineseToEnglishUtil;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.service.RpProductMainResourceService;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RpProductMainResourceServiceImpl implements RpProductMainResourceService {

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    @Qualifier("spiderSqlSessionTemplate")
    protected SqlSessionTemplate sqlSessionTemplate;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public Long addFolder(String title, Long parentId, Integer sourceSystemId,String userId, String username, String userNick, String tenantid) {
        // A single Date is used for both add and modify time, so a new folder starts with the two
        // values equal.
        Date date = new Date();
        ProductMainResource productMainResource = new ProductMainResource();
        productMainResource.setParentId(parentId);
        productMainResource.setTitle(title);
        // 13 = folder type
        productMainResource.setType(13);
        productMainResource.setTenantid(tenantid);
        // A random UUID with its hyphens removed gives a 32-character hex content source id.
        productMainResource.setContentSourceId(UUID.randomUUID().toString().replace("-", ""));
        productMainResource.setSourceSystemId(sourceSystemId);
        productMainResource.setStatus(0);
        // The short title comes from ChineseToEnglishUtil.getPinYinHeadChar applied to the title.
        productMainResource.setShortTitle(ChineseToEnglishUtil.getPinYinHeadChar(title));
        productMainResource.setAddTime(date);
        productMainResource.setAddUser(username);
        productMainResource.setAddUserId(userId);
        productMainResource.setAddUserRealname(userNick);
        productMainResource.setModifyTime(date);
        productMainResource.setModifyUser(username);
        productMainResource.setFolderOrder(MaterialConstants.FOLDERORDER);
        // A new folder is marked with the PASS audit status and status 0 when it is created.
        productMainResource.setImportStatus(AuditTaskStatusEnum.PASS.getStatus());

        productMainResourceDao.save(productMainResource);
        // The id is read back from the entity after save, so it is non-null only if the DAO's save
        // writes the generated key into the object.
        return productMainResource.getId();
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void updateByIdWithNullParentId(ProductMainResource productMainResource) {
        productMainResourceDao.updateParentIdToNull(productMainResource);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchUpdateByIdWithNullParentId(List<ProductMainResource> productMainResourceList) {
        if(CollectionUtils.isNotEmpty(productMainResourceList)){
            for(ProductMainResource productMainResource : productMainResourceList){
                productMainResourceDao.updateParentIdToNull(productMainResource);
            }
        }
    }

}
