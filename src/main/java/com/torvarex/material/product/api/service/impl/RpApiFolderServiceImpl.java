/*
 * Creates folders for a user within a tenant, either one folder under a given parent or a whole
 * chain described by an "@"-separated path, reusing folders that already exist. Both methods run
 * in a new transaction of their own (REQUIRES_NEW), so the rows they write commit apart from any
 * transaction the caller holds. Folder rows are written through
 * RpProductMainResourceService.addFolder and looked up through ProductMainResourceDao. For the ids
 * it created, each method builds a KafkaMessageTask through KafkaEsService and appends it to the
 * list the caller passed in, so the caller decides what happens with the tasks.
 */
package com.torvarex.material.product.api.service.impl;

import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.api.service.RpApiFolderService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.service.RpProductMainResourceService;
import com.torvarex.material.product.vo.request.AddFolderByPathRequestVo;
import com.torvarex.material.product.vo.request.AddFolderRequestVo;

import io.jsonwebtoken.lang.Assert;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RpApiFolderServiceImpl implements RpApiFolderService {

    private static final Logger log = LoggerFactory.getLogger(RpApiFolderServiceImpl.class);

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    @Autowired
    private RpProductMainResourceService rpProductMainResourceService;

    @Autowired
    private KafkaEsService kafkaEsService;

    /**
     * Parent id 0 means a top-level folder; any other id must name an existing resource of folder
     * type. In both cases the title must not already be used by a folder with the same parent for
     * the same user and tenant. Any failed check throws before anything is written.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public ProductMainResource addFolder(AddFolderRequestVo requestVo, User user, List<KafkaMessageTask> kafkaMessageTaskList) {
        ProductMainResource folder = null;
        ProductMainResource parentFolder = null;
        if(requestVo.getParentId()!=0){
            //check父文件夹信息
            parentFolder = (ProductMainResource) productMainResourceDao.getById(requestVo.getParentId());
            Assert.notNull(parentFolder,"父文件夹["+requestVo.getParentId()+"]不存在,请刷新后再试");
            Assert.isTrue(parentFolder.getType()== ResourceTypeEnum.folder.getType(),"["+requestVo.getParentId()+"]不是文件夹");
            //校验新文件夹名称是否重复
            Long count =  productMainResourceDao.countFolderByTitleAndParentId(requestVo.getTitle(),requestVo.getParentId(),user.getUserId(),user.getTenantId());
            log.info("count = {}",count);
            Assert.isTrue(count.intValue() == 0,"同一级目录下文件夹名称不能重复");
        }else{
            //校验新文件夹名称是否重复
            Long count =  productMainResourceDao.countFolderByTitleAndParentId(requestVo.getTitle(),requestVo.getParentId(),user.getUserId(),user.getTenantId());
            log.info("count = {}",count);
            Assert.isTrue(count.intValue() == 0,"同一级目录下文件夹名称不能重复");
        }
        //创建新文件夹
        Long folderId = rpProductMainResourceService.addFolder(requestVo.getTitle(), requestVo.getParentId(), requestVo.getSourceSystemId(), user.getUserId(), user.getUserName(), user.getUserNick(), user.getTenantId());
        // The service returns only the new id, so the row is read back to return a full object; a
        // null here means the insert did not produce a readable row.
        folder = (ProductMainResource) productMainResourceDao.getById(folderId);
        Assert.notNull(folder,"保存文件夹数据失败");
        //向ES添加新建的文件夹索引数据
        KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(),folder.getTenantid(), Lists.newArrayList(folder.getId()),null);
        kafkaMessageTaskList.add(kafkaMessageTask);
        return folder;
    }

    /**
     * Walks the path segment by segment and returns the id of the deepest folder. Example "A@B@C"
     * where top-level A exists with id 5 and nothing else does: parentId becomes 5, B is created
     * under 5 as id 9, C is created under 9 as id 10. The method returns 10 and queues [9, 10]; A
     * is not queued because it was not created.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Long addFolderByPath(AddFolderByPathRequestVo requestVo, User user, List<KafkaMessageTask> kafkaMessageTaskList) {
        // Stays 0 until a first-level folder is found or created, and it is also the value
        // returned if nothing resolves.
        Long parentId = 0L;
        //用于将新建的资源id传递至kafka，用以同步至ES
        List<Long> resourceIds = new ArrayList<>();
        //做层级创建,用"@"表示文件夹的层级
        if(requestVo.getPath().contains("@")){
            // Commons-lang split drops empty tokens, so "A@@B" gives ["A","B"], and a path of just
            // "@" gives an empty array, leaving parentId at 0 with nothing queued.
            String[] catalogTitleArray = StringUtils.split(requestVo.getPath(),"@");
            for(int i=0;i<catalogTitleArray.length;i++){
                //查询第一层级的文件夹是否存在
                if(parentId==0L){
                    log.info("进入第一层级文件夹创建");
                    ProductMainResource folder = productMainResourceDao.findFolderByTitleAndParentIsNull(catalogTitleArray[i],user.getUserId(),user.getTenantId());
                    if(folder!=null){
                        log.info("第一层文件夹已经存在,记录pareID={}",folder.getId());
                        parentId = folder.getId();
                    }else{
                        parentId = rpProductMainResourceService.addFolder(catalogTitleArray[i], parentId, requestVo.getSourceSystemId(), user.getUserId(), user.getUserName(), user.getUserNick(), user.getTenantId());
                        resourceIds.add(parentId);
                        log.info("第一层文件夹不存在,新创建的文件夹ID={}",parentId);
                    }
                }else{
                    log.info("进入非第一层级文件夹创建");
                    //层级大于一级时，根据名字及父级文件夹id查询
                    ProductMainResource folder = productMainResourceDao.findFolderByTitleAndParentId(catalogTitleArray[i],parentId,user.getUserId(),user.getTenantId());
                    if(folder!=null){
                        log.info("文件夹{}已经存在,记录pareID={}",catalogTitleArray[i],folder.getId());
                        parentId = folder.getId();
                    }else{
                        parentId = rpProductMainResourceService.addFolder(catalogTitleArray[i], parentId, requestVo.getSourceSystemId(), user.getUserId(), user.getUserName(), user.getUserNick(), user.getTenantId());
                        resourceIds.add(parentId);
                        log.info("非第一层文件夹不存在,新创建的文件夹ID={}",parentId);
                    }
                }
            }
        }else{
            //不做层级创建,如果已经存在则直接返回
            ProductMainResource folder = productMainResourceDao.findFolderByTitleAndParentIsNull(requestVo.getPath(),user.getUserId(),user.getTenantId());
            if(folder==null){
                parentId = rpProductMainResourceService.addFolder(requestVo.getPath(), 0L, requestVo.getSourceSystemId(), user.getUserId(), user.getUserName(), user.getUserNick(), user.getTenantId());
                resourceIds.add(parentId);
            }else{
                parentId = folder.getId();
            }
        }
        //向ES添加新建的文件夹索引数据
        if(CollectionUtils.isNotEmpty(resourceIds)){
            // Built only when at least one folder was created. A single task carries all new ids
            // and the tenant id comes from the user.
            KafkaMessageTask kafkaMessageTask = kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(),user.getTenantId(), resourceIds,null);
            kafkaMessageTaskList.add(kafkaMessageTask);
        }
        // Id of the folder for the last path segment, whether it was reused or created.
        return parentId;
    }
}
