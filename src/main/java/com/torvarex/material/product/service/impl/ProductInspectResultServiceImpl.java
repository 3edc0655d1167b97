/*
 * Service layer for product inspection results that hands storage to ProductInspectResultDao.
 * Write methods run in a Spring transaction that joins any caller's transaction and rolls back on
 * any Exception, while reads run outside one. Two methods turn a resource's results into display
 * data. getTechInfo returns one page plus the distinct bug classes and types as id/name arrays.
 * listExcelExportTechInfo returns every matching result as an export row, resolving each row's
 * class and type names against arrays of the same kind. Both take the resource id either directly
 * or from the task id in the parameters.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.BugClassTypeEnum;
import com.torvarex.material.common.enums.BugItemTypeEnum;
import com.torvarex.material.common.model.ProductInspectResult;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dao.ProductInspectResultDao;
import com.torvarex.material.product.dto.BugItemDto;
import com.torvarex.material.product.service.ProductInspectResultService;
import com.torvarex.material.product.vo.BugItemVo;
import com.torvarex.material.product.vo.ProductInspectResultExportVo;
import com.torvarex.material.product.vo.ProductInspectResultVo;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class ProductInspectResultServiceImpl implements ProductInspectResultService {

    private static final Logger log = LoggerFactory.getLogger(ProductInspectResultServiceImpl.class);
    @Autowired
    private ProductInspectResultDao productInspectResultDao;

    /**
     * rollbackFor = Exception.class widens Spring's default rule, so checked exceptions thrown by
     * the DAO also roll back, and REQUIRED joins an outer transaction when one is already open.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(ProductInspectResult productInspectResult){
        productInspectResultDao.save(productInspectResult);
    }
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<ProductInspectResult> productInspectResultList) {
        productInspectResultDao.batchSave(productInspectResultList);
    }


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(ProductInspectResult productInspectResult) {
        productInspectResultDao.updateById(productInspectResult);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id){
        productInspectResultDao.deleteById(id);
    }
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids){
        productInspectResultDao.deleteByIds(ids);
    }

    @Override
    public ProductInspectResult getById(Long id){
        ProductInspectResult productInspectResult = (ProductInspectResult) productInspectResultDao.getById(id);
        return productInspectResult;
    }


    @Override
    public PageResult pageQuery(ProductInspectResultVo productInspectResultVo) {
        return productInspectResultDao.findPage(productInspectResultVo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteByResourceId(Long resourceId) {
        // Runs the DAO statement registered under the name deleteByResourceId, passing the
        // resource id as its only argument.
        productInspectResultDao.deleteBySql("deleteByResourceId", resourceId);
    }

    /**
     * Builds one page of a resource's results, ordered by bug class then clip_in, and wraps it in
     * a BugItemDto with paging totals. It returns a failed ResultDTO with a message when no task
     * id can be found.
     */
    @Override
    public ResultDTO getTechInfo(String id,BugItemVo params) {
        // An explicit id wins, and the task id in params is used only when id is empty.
        if(StringUtil.isEmpty(id) && params!=null){
            id = params.getTaskid();
        }
        if(StringUtil.isEmpty(id)){
            return ResultDTO.fail("taskid不能为空");
        }
        // Filters and paging stay null when params is null. A null bugclass or bugtype is set on
        // the query as it is, which leaves the filtering to the DAO.
        Integer bugtype = null;
        Integer bugclass = null;
        Integer currentpage = null;
        Integer pagesize = null;
        if(params!=null){
            bugtype = params.getBugtype();
            bugclass = params.getBugclass();
            currentpage = params.getCurrentpage();
            pagesize = params.getPagesize();
        }

        // Defaults apply independently, so a request with neither value gets page 1 with 100 rows
        // per page.
        if(currentpage==null){
            currentpage = 1;
        }
        if(pagesize==null){
            pagesize = 100;
        }
        // Long.parseLong throws NumberFormatException for a non-numeric id, and nothing here
        // catches it, so the exception reaches the caller.
        Long resourceId = Long.parseLong(id);
        ProductInspectResultVo productInspectResultVo = new ProductInspectResultVo();
        productInspectResultVo.setResourceId(resourceId);
        productInspectResultVo.setBugClass(bugclass);
        productInspectResultVo.setBugType(bugtype);
        productInspectResultVo.setPageNumber(currentpage);
        productInspectResultVo.setPageSize(pagesize);
        // The order string holds two columns, each with its own direction, so it is set whole. The
        // grouping queries below use setOrderDirection instead.
        productInspectResultVo.setOrderField("bug_class ASC,clip_in ASC");
        PageResult pageResult = productInspectResultDao.findPage(productInspectResultVo);
        // getPageRecords is cast to the entity list, and the size check below allows for it being
        // null.
        List<ProductInspectResult> resultList = (List<ProductInspectResult>) pageResult.getPageRecords();
        BugItemDto bugItemDto = new BugItemDto();
        // The class and type lists are built only when this page has records. For an empty page
        // the DTO keeps whatever bugclasses and bugtypes it starts with.
        if(resultList!=null && resultList.size()>0){
            JSONArray bugclasses = new JSONArray();
            JSONArray bugtypes = new JSONArray();
            // Grouping by bug_class with only the resource id set lists every distinct class of
            // the resource. It ignores the class filter, the type filter and the paging of the
            // main query, so the options cover all results and not only this page.
            ProductInspectResultVo groupBugclassVo = new ProductInspectResultVo();
            groupBugclassVo.setResourceId(resourceId);
            groupBugclassVo.setGroupField("bug_class");
            groupBugclassVo.setOrderField("bug_class");
            groupBugclassVo.setOrderDirection("ASC");
            List<ProductInspectResult> bugclassList = productInspectResultDao.findList(groupBugclassVo);
            for (ProductInspectResult result : bugclassList) {
                JSONObject bugclassObj = new JSONObject();
                int bugClass = result.getBugClass();
                // Each entry becomes an id/name pair, with the name looked up in BugClassTypeEnum
                // by the numeric class.
                String name = BugClassTypeEnum.getDescByType(bugClass);
                bugclassObj.put("id",bugClass);
                bugclassObj.put("name",name);
                bugclasses.add(bugclassObj);
            }

            // The same grouping is done on bug_type, with names taken from BugItemTypeEnum.
            ProductInspectResultVo groupBugtypeVo = new ProductInspectResultVo();
            groupBugtypeVo.setResourceId(resourceId);
            groupBugtypeVo.setGroupField("bug_type");
            groupBugtypeVo.setOrderField("bug_type");
            groupBugtypeVo.setOrderDirection("ASC");
            List<ProductInspectResult> bugtypeList = productInspectResultDao.findList(groupBugtypeVo);
            for (ProductInspectResult result : bugtypeList) {
                JSONObject bugtypeObj = new JSONObject();
                int bugType = result.getBugType();
                String name = BugItemTypeEnum.getDescByType(bugType);
                bugtypeObj.put("id",bugType);
                bugtypeObj.put("name",name);
                bugtypes.add(bugtypeObj);
            }
            bugItemDto.setBugclasses(bugclasses);
            bugItemDto.setBugtypes(bugtypes);
        }
        // infos holds the current page only and may be empty. bugsource is always the literal mpc,
        // and the page count and total come from the DAO's page result.
        bugItemDto.setInfos(resultList);
        bugItemDto.setBugsource("mpc");
        bugItemDto.setCurrentpage(currentpage);
        bugItemDto.setTotalpage(pageResult.getPageCount());
        bugItemDto.setPagesize(pagesize);
        bugItemDto.setTotalrecord(pageResult.getTotalRecords());

        return ResultDTO.success(bugItemDto);
    }

    /**
     * Returns all of a resource's results as export rows, with no paging. When no id is found, or
     * nothing matches, it returns a list holding a single row of three empty strings.
     */
    @Override
    public List<ProductInspectResultExportVo> listExcelExportTechInfo(String id, BugItemVo params) {
        if(StringUtil.isEmpty(id) && Objects.nonNull(params)){
            id = params.getTaskid();
        }
        if(StringUtil.isEmpty(id)){
            List<ProductInspectResultExportVo> empty = new ArrayList<>();
            empty.add(new ProductInspectResultExportVo("","",""));
            return empty;
        }
        ProductInspectResultVo queryVo = new ProductInspectResultVo();
        Long resourceId = Long.parseLong(id);
        queryVo.setResourceId(resourceId);
        // The class and type filters apply only when params is present. The lookup arrays below
        // are still built from all results of the resource.
        if (Objects.nonNull(params)) {
            queryVo.setBugClass(params.getBugclass());
            queryVo.setBugType(params.getBugtype());
        }
        List<ProductInspectResult> infos = productInspectResultDao.findList(queryVo);
        if (CollectionUtils.isEmpty(infos)) {
            List<ProductInspectResultExportVo> empty = new ArrayList<>();
            empty.add(new ProductInspectResultExportVo("","", ""));
            return empty;
        }
        // The lookup arrays are rebuilt here the same way as in getTechInfo, in ascending id
        // order.
        JSONArray bugClasses = new JSONArray();
        ProductInspectResultVo groupBugclassVo = new ProductInspectResultVo();
        groupBugclassVo.setResourceId(resourceId);
        groupBugclassVo.setGroupField("bug_class");
        groupBugclassVo.setOrderField("bug_class");
        groupBugclassVo.setOrderDirection("ASC");
        List<ProductInspectResult> bugclassList = productInspectResultDao.findList(groupBugclassVo);
        for (ProductInspectResult result : bugclassList) {
            JSONObject bugclassObj = new JSONObject();
            int bugClass = result.getBugClass();
            String name = BugClassTypeEnum.getDescByType(bugClass);
            bugclassObj.put("id",bugClass);
            bugclassObj.put("name",name);
            bugClasses.add(bugclassObj);
        }

        JSONArray bugTypes = new JSONArray();
        ProductInspectResultVo groupBugtypeVo = new ProductInspectResultVo();
        groupBugtypeVo.setResourceId(resourceId);
        groupBugtypeVo.setGroupField("bug_type");
        groupBugtypeVo.setOrderField("bug_type");
        groupBugtypeVo.setOrderDirection("ASC");
        List<ProductInspectResult> bugtypeList = productInspectResultDao.findList(groupBugtypeVo);
        for (ProductInspectResult result : bugtypeList) {
            JSONObject bugtypeObj = new JSONObject();
            int bugType = result.getBugType();
            String name = BugItemTypeEnum.getDescByType(bugType);
            bugtypeObj.put("id",bugType);
            bugtypeObj.put("name",name);
            bugTypes.add(bugtypeObj);
        }

        List<ProductInspectResultExportVo> exportVos = Lists.newArrayList();
        for(ProductInspectResult item : infos) {
            ProductInspectResultExportVo exportVo = new ProductInspectResultExportVo();
            // operateTime joins the in time and the out time with a tilde, so an in time A and an
            // out time B give A~B.
            exportVo.setOperateTime(item.getInTime().concat("~").concat(item.getOutTime()));
            Integer itemClass = item.getBugClass();
            Integer itemType = item.getBugType();
            // Linear search of the lookup array. The stored id is an autoboxed Integer, so equals
            // matches the item's Integer class, and the first match sets the name and stops the
            // loop. When nothing matches, the field is left unset.
            for(int i=0;i<bugClasses.size();i++){
                JSONObject object = bugClasses.getJSONObject(i);
                if(itemClass.equals(object.get("id"))){
                    exportVo.setBugClass(object.get("name")+"");
                    break;
                }
            }
            // Type names are resolved the same way, against bugTypes.
            for(int i=0;i<bugTypes.size();i++){
                JSONObject object = bugTypes.getJSONObject(i);
                if(itemType.equals(object.get("id"))){
                    exportVo.setBugType(object.get("name")+"");
                    break;
                }
            }
            exportVos.add(exportVo);
        }
        return exportVos;
    }

    @Override
    public List<ProductInspectResult> getByContentSourceId(String contentSourceId) {
        ProductInspectResultVo productInspectResultVo = new ProductInspectResultVo();
        productInspectResultVo.setContentSourceId(contentSourceId);
        return productInspectResultDao.findList(productInspectResultVo);
    }

    @Override
    public Long getCount(ProductInspectResultVo productInspectResultVo) {
        return productInspectResultDao.getCount(productInspectResultVo);
    }
}
