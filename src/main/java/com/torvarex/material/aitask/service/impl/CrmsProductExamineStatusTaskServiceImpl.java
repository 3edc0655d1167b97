/*
 * Passes record storage to CrmsProductExamineStatusTaskDao and builds the FixTags view of a
 * resource. findAiResult reads every record of one contentSourceId and folds them, newest first,
 * into manual tags, AI tags and AI review results. Each kind takes the first record it meets that
 * has a result.
 */
package com.torvarex.material.aitask.service.impl;

import com.alibaba.fastjson.JSON;
import com.torvarex.material.aitask.dao.CrmsProductExamineStatusTaskDao;
import com.torvarex.material.aitask.dto.AiDto;
import com.torvarex.material.aitask.dto.FixTags;
import com.torvarex.material.aitask.service.CrmsProductExamineStatusTaskService;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.AiTypeEnum;
import com.torvarex.material.common.model.CrmsProductExamineStatusTask;
import com.torvarex.material.product.util.ProductUtil;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CrmsProductExamineStatusTaskServiceImpl implements CrmsProductExamineStatusTaskService {

    @Autowired
    private CrmsProductExamineStatusTaskDao crmsProductExamineStatusTaskDao;

    @Override
    public void save(CrmsProductExamineStatusTask crmsProductExamineStatusTask) {
        crmsProductExamineStatusTaskDao.save(crmsProductExamineStatusTask);
    }

    @Override
    public void batchSave(List<CrmsProductExamineStatusTask> crmsProductExamineStatusTasks) {
        crmsProductExamineStatusTaskDao.batchSave(crmsProductExamineStatusTasks);
    }

    @Override
    public List<CrmsProductExamineStatusTask> getListByContentId(String contentId) {
        return crmsProductExamineStatusTaskDao.findByContentId(contentId);
    }

    @Override
    public List<CrmsProductExamineStatusTask> getTaskByContentSourceId(String contentSourceId) {
        // Runs the same query as getListByContentId.
        return crmsProductExamineStatusTaskDao.findByContentId(contentSourceId);
    }

    @Override
    public FixTags findAiResult(String contentSourceId) {
        FixTags fixTags = new FixTags();
        // The backward loop below visits the newest record first only because findByContentId
        // returns the records in id order.
        List<CrmsProductExamineStatusTask> tasks = crmsProductExamineStatusTaskDao.findByContentId(contentSourceId);
        // 从最近的记录往前找，每类取最近一条有结果的
        for (int i = tasks.size() - 1; i >= 0; i--) {
            CrmsProductExamineStatusTask task = tasks.get(i);
            String result = task.getTaskresult();
            String type = task.getTasktype();
            // Records with a blank result or no type are skipped, so an older record of the same
            // kind can still fill the field. Example: tag records id 1 with a result and id 2
            // without one give id 1's tags.
            if (StringUtils.isBlank(result) || type == null) {
                continue;
            }
            // Manual tags are parsed without the tenant confidence filter; only AI tags pass
            // through it.
            if (AiTypeEnum.MC_PERSONAL_VCA.getType().equals(type)) {
                if (fixTags.getSelfTagDto() == null) {
                    fixTags.setSelfTagDto(JSON.parseObject(result, AiDto.class));
                }
            } else if (MaterialConstants.AI_TAG_VIDEO.equals(type) || MaterialConstants.AI_TAG_IMAGE.equals(type)) {
                if (fixTags.getAiJson() == null) {
                    fixTags.setAiJson(ProductUtil.filterConfidenceByTenantConfig(JSON.parseObject(result, AiDto.class)));
                    fixTags.setAiTime(finishTime(task));
                }
            } else if (MaterialConstants.AI_EXAMINE_VIDEO.equals(type) || MaterialConstants.AI_EXAMINE_IMAGE.equals(type)) {
                if (fixTags.getExamineJson() == null) {
                    // Review results stay a raw JSONObject keyed by review item.
                    fixTags.setExamineJson(JSON.parseObject(result));
                    fixTags.setExamineTime(finishTime(task));
                }
            }
        }
        return fixTags;
    }

    @Override
    public void deleteByContentIds(List<String> contentSourceIds) {
        // A null or empty list makes the DAO return before any delete.
        crmsProductExamineStatusTaskDao.deleteByContentIds(contentSourceIds);
    }

    /**
     * Prefers updatetime, which AiTaskServiceImpl sets when a task finishes, and falls back to
     * addtime for a record that was never updated.
     */
    private static Date finishTime(CrmsProductExamineStatusTask task) {
        return task.getUpdatetime() != null ? task.getUpdatetime() : task.getAddtime();
    }
}
