/*
 * Service layer for column configurations, passing plain CRUD and lookups to ColumnConfigDao and
 * adding checked add, update and delete by code. It also reorders rows by rewriting their
 * orderFlag values. getAllConfig feeds the max and min scans, and moveColumn builds on those
 * scans. Add and update require non-empty extends when html is "5". addColumn also rejects a code
 * that is already counted. The list finders either fill a ColumnConfig probe or build a nulled
 * ColumnConfigVo with ordering fields set.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.ColumnConfig;
import com.torvarex.material.product.dao.ColumnConfigDao;
import com.torvarex.material.product.service.ColumnConfigService;
import com.torvarex.material.product.vo.ColumnConfigVo;
import com.torvarex.material.product.vo.request.DelColumnVo;
import com.torvarex.material.product.vo.request.UpdateColumnVo;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import io.jsonwebtoken.lang.Assert;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ColumnConfigServiceImpl implements ColumnConfigService {

  private static final Logger log = LoggerFactory.getLogger(ColumnConfigServiceImpl.class);

  @Autowired
  private ColumnConfigDao columnConfigDao;

  /**
   * REQUIRED joins a running transaction or starts one; rollbackFor Exception makes checked
   * exceptions roll back too, as on every annotated write here.
   */
  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void save(ColumnConfig columnConfig) {
    columnConfigDao.save(columnConfig);
  }

  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void batchSave(List<ColumnConfig> columnConfigList) {
    columnConfigDao.batchSave(columnConfigList);
  }

  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void update(ColumnConfig columnConfig) {
    columnConfigDao.updateById(columnConfig);
  }

  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void delete(Long id) {
    columnConfigDao.deleteById(id);
  }

  @Override
  @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
  public void deletesByIds(String ids) {
    columnConfigDao.deleteByIds(ids);
  }

  @Override
  public ColumnConfig getById(Long id) {
    ColumnConfig columnConfig = (ColumnConfig) columnConfigDao.getById(id);
    return columnConfig;
  }

  @Override
  public PageResult pageQuery(ColumnConfigVo columnConfigVo) {
    return columnConfigDao.findPage(columnConfigVo);
  }

  @Override
  public ResultDTO addColumn(ColumnConfigVo columnConfigVo) {
    // Uniqueness is checked before the extends rule, so a duplicate code fails first even when
    // extends is also missing.
    validCodeExist(columnConfigVo);

    selectWithExtendsCheck(columnConfigVo.getHtml(), columnConfigVo.getExtends());

    ColumnConfig columnConfig = new ColumnConfig();
    // Copies every matching property from the request onto a fresh entity.
    BeanUtils.copyProperties(columnConfigVo, columnConfig);
    // save reports an affected-row count; anything above zero counts as success.
    if (columnConfigDao.save(columnConfig) > 0) {
      return ResultDTO.success();
    }
    return ResultDTO.fail();
  }

  /**
   * Only html equal to "5" is checked; any other html passes whatever extends holds, and for "5"
   * both null and "" fail.
   */
  private void selectWithExtendsCheck(String html, String exTends) {
    if (html.equals("5")) {
      boolean selectWithExtends = exTends != null && !exTends.isEmpty();
      Assert.isTrue(selectWithExtends, "下拉编目，extends内容不能为空");
    }
  }

  @Override
  public void updateColumn(UpdateColumnVo updateColumnVo) {
    // The row is found by code, not id, and a missing code fails the assertion before any write.
    ColumnConfig columnConfig = columnConfigDao.getByCode(updateColumnVo.getCode());
    Assert.notNull(columnConfig, "编目不存在");
    selectWithExtendsCheck(updateColumnVo.getHtml(), updateColumnVo.getExtends());
    // Spring BeanUtils copies null request values too, so a property left null in the request
    // overwrites the stored value.
    BeanUtils.copyProperties(updateColumnVo, columnConfig);
    columnConfigDao.updateById(columnConfig);
  }

  private void validCodeExist(ColumnConfigVo columnConfigVo) {
    ColumnConfigVo validVo = new ColumnConfigVo();
    validVo.setCode(columnConfigVo.getCode());
    // Counts rows through the "count" statement using a probe that holds only the code.
    Long count = columnConfigDao.selectCount("count", validVo);
    // Any existing row with the code, even one, fails the assertion and stops addColumn before it
    // saves.
    Assert.isTrue(count == 0L, "编目CODE已存在");
  }

  @Override
  public void delColumn(DelColumnVo delColumnVo) {
    // Loaded only to prove the code exists; the delete itself goes by code.
    ColumnConfig columnConfig = columnConfigDao.getByCode(delColumnVo.getCode());
    Assert.notNull(columnConfig, "编目不存在");
    columnConfigDao.deleteByCode(delColumnVo.getCode());
  }

  @Override
  public List<ColumnConfig> getAllConfig() {
    return columnConfigDao.getAllConfig();
  }

  @Override
  public Long findMaxOrderFlag() {
    // An empty or null list leaves the result at 0.
    long maxorder = 0;
    Iterable<ColumnConfig> allList = columnConfigDao.getAllConfig();
    if (allList != null) {
      Iterator<ColumnConfig> it = allList.iterator();
      if (it != null) {
        while (it.hasNext()) {
          ColumnConfig pc = it.next();
          // A null orderFlag counts as 0. For flags 3, null, 7 the scan returns 7.
          long index = pc.getOrderFlag() == null ? 0 : pc.getOrderFlag();
          if (maxorder <= index) {
            maxorder = index;
          }
        }
      }
    }
    return maxorder;
  }

  @Override
  public long findMiniOrderFlag() {
    // Starting from the maximum lets any smaller row lower the result. For flags 3, null, 7 the
    // null counts as 0, so the result is 0, and an empty list gives 0.
    long miniorder = findMaxOrderFlag();
    Iterable<ColumnConfig> allList = getAllConfig();
    if (allList != null) {
      Iterator<ColumnConfig> it = allList.iterator();
      if (it != null) {
        while (it.hasNext()) {
          ColumnConfig pc = it.next();
          long index = pc.getOrderFlag() == null ? 0 : pc.getOrderFlag();
          if (miniorder >= index) {
            miniorder = index;
          }
        }
      }
    }
    return miniorder;
  }

  @Override
  public List<ColumnConfig> findByTypeAndCodeAndModuleNameAndTenantid(Integer type, String code,
      String moduleName, String tenantid) {

    // Only type, code, moduleName and tenantid are set on the probe handed to getList.
    ColumnConfig columnConfig = new ColumnConfig();
    columnConfig.setType(type);
    columnConfig.setCode(code);
    columnConfig.setModuleName(moduleName);
    columnConfig.setTenantid(tenantid);
    return columnConfigDao.getList(columnConfig);
  }

  @Override
  public List<ColumnConfig> findByTenantid(String tenantid) {
    ColumnConfig columnConfig = new ColumnConfig();
    columnConfig.setTenantid(tenantid);
    return columnConfigDao.getList(columnConfig);
  }

  @Override
  public ColumnConfig queryById(Long id) {
    return this.getById(id);
  }

  @Override
  public List<ColumnConfig> findByModuleNameAndTenantidOrderByOrderFlagAsc(String moduleName,
      String tenantid) {

    ColumnConfigVo columnConfigVo = new ColumnConfigVo();
    // Clears every listed field so that only the filters and ordering set below carry values into
    // getListByVo.
    clearValue(columnConfigVo);
    columnConfigVo.setModuleName(moduleName);
    columnConfigVo.setTenantid(tenantid);
    columnConfigVo.setOrderField("orderFlag");
    columnConfigVo.setOrderDirection("asc");
    return columnConfigDao.getListByVo(columnConfigVo);
  }

  /**
   * Returns -1 when changID, or in the middle case leftID or rightID, has no row, or when an
   * exception is caught; otherwise 0. Ids of 0 mark an open end: left 0 means front, right 0 means
   * back. Both 0 changes nothing and returns 0.
   */
  @Override
  public Long moveColumn(Long leftID, Long rightID, Long changID) {
    ColumnConfig pcc = this.getById(changID);
    if (pcc == null)
      return -1L;
    try {
      // With min 4 the moved row gets 3. With min 1 every row from getAllConfig, not only those of
      // one module or tenant, is first shifted up by one and the moved row takes 1.
      if (leftID == 0L && rightID != 0L) { // 移动自定义到最前面
        log.info("移动自定义到最前面");
        long min = findMiniOrderFlag();
        if (min == 1L) {
          Iterable<ColumnConfig> allList = getAllConfig();
          if (allList != null) {
            Iterator<ColumnConfig> it = allList.iterator();
            if (it != null) {
              while (it.hasNext()) {
                ColumnConfig pc = it.next();
                long index = pc.getOrderFlag() == null ? 0 : pc.getOrderFlag();
                pc.setOrderFlag(index + 1);
                this.update(pc);
              }
            }
          }
          // The loop also stored the moved row with its shifted flag. This second write of pcc, a
          // separately loaded object, puts it back at min.
          pcc.setOrderFlag(min);
        } else {
          pcc.setOrderFlag(min - 1);
        }
        this.update(pcc);
        return 0L;
      } else if (leftID != 0L && rightID == 0L) { // 移动自定义到最后面
        log.info("移动自定义到最后面");
        long max = findMaxOrderFlag();
        // With a current maximum of 9 the moved row gets 10; other rows are untouched.
        pcc.setOrderFlag(max + 1L);
        this.update(pcc);
        return 0L;
      } else if (leftID != 0L && rightID != 0L) // 移动自定义字段到中间
      {
        log.info("移动自定义到中间");
        ColumnConfig leftPCC = getById(leftID);
        ColumnConfig rightPCC = getById(rightID);
        if (leftPCC == null || rightPCC == null)
          return -1L;
        Long leftOrder = leftPCC.getOrderFlag();
        Long rightOrfer = rightPCC.getOrderFlag();
        // The new slot is the larger of the two neighbours' flags, so the order the ids are passed
        // in does not matter.
        Long theBiggerOrder = rightOrfer;
        if (leftOrder > rightOrfer)
          theBiggerOrder = leftOrder;
        Iterable<ColumnConfig> allList = getAllConfig();
        if (allList != null) {
          Iterator<ColumnConfig> it = allList.iterator();
          if (it != null) {
            while (it.hasNext()) {
              ColumnConfig pc = it.next();
              long index = pc.getOrderFlag() == null ? 0 : pc.getOrderFlag();
              // With left 3 and right 5, rows at 5 and above move up by one and the moved row
              // takes 5, landing between 3 and the right neighbour, now 6.
              if (index >= theBiggerOrder) {
                pc.setOrderFlag(index + 1);
                this.update(pc);// 从最大的那个位置往后延
              }
            }
          }
        }
        pcc.setOrderFlag(theBiggerOrder);
        // Written last so that its own copy, if the loop shifted it, is replaced by
        // theBiggerOrder.
        this.update(pcc);
        return 0L;
      }

    } catch (Exception e) {
      e.printStackTrace();
      log.info("移动自定义字段抛出异常" + e.getMessage());
      return -1L;
    }
    return 0L;
  }

  @Override
  public List<ColumnConfig> findByClassifyIdAndTypeAndModuleNameAndTenantidOrderByOrderFlagAsc(
      Long id, int mediaType, String moduleName, String userTenantId) {

    ColumnConfigVo columnConfigVo = new ColumnConfigVo();
    clearValue(columnConfigVo);
    columnConfigVo.setClassifyId(id);
    columnConfigVo.setType(mediaType);
    columnConfigVo.setModuleName(moduleName);
    columnConfigVo.setTenantid(userTenantId);
    columnConfigVo.setOrderField("orderFlag");
    columnConfigVo.setOrderDirection("asc");
    return columnConfigDao.getListByVo(columnConfigVo);
  }

  /**
   * Resets each listed property to null, including paging order fields, before a finder sets its
   * own filters.
   */
  private void clearValue(ColumnConfigVo columnConfigVo) {
    columnConfigVo.setAddUser(null);
    columnConfigVo.setAddTime(null);
    columnConfigVo.setClassifyId(null);
    columnConfigVo.setCode(null);
    columnConfigVo.setExtends(null);
    columnConfigVo.setHtml(null);
    columnConfigVo.setId(null);
    columnConfigVo.setIsprivate(null);
    columnConfigVo.setIsShow(null);
    columnConfigVo.setModifyTime(null);
    columnConfigVo.setModuleName(null);
    columnConfigVo.setModifyUser(null);
    columnConfigVo.setName(null);
    columnConfigVo.setOrderDirection(null);
    columnConfigVo.setOrderField(null);
    columnConfigVo.setOrderFlag(null);
    columnConfigVo.setSearchFlag(null);
    columnConfigVo.setSearchType(null);
    columnConfigVo.setTenantid(null);
    columnConfigVo.setType(null);
    columnConfigVo.setValue(null);
  }

  @Override
  public List<ColumnConfig> getByIds(List ids) {
    return columnConfigDao.getByIdList(ids);
  }
}
