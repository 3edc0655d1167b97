/*
 * Exposes Kafka message task records through the DAO as a Spring service. Save, batch save, update
 * and the deletes each run in a transaction that rolls back on any Exception and joins an open
 * one. The lookups, the paged query and the retry list call the DAO directly with no transaction.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.product.dao.KafkaMessageTaskDao;
import com.torvarex.material.product.service.KafkaMessageTaskService;
import com.torvarex.material.product.vo.KafkaMessageTaskVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class KafkaMessageTaskServiceImpl implements KafkaMessageTaskService {

    @Autowired
    private KafkaMessageTaskDao kafkaMessageTaskDao;


    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void save(KafkaMessageTask kafkaMessageTask) {
        kafkaMessageTaskDao.save(kafkaMessageTask);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void batchSave(List<KafkaMessageTask> kafkaMessageTaskList) {
        kafkaMessageTaskDao.batchSave(kafkaMessageTaskList);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void update(KafkaMessageTask kafkaMessageTask){
        kafkaMessageTaskDao.updateById(kafkaMessageTask);
    }

    @Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
    public void delete(Long id){
        kafkaMessageTaskDao.deleteById(id);
    }

	@Override
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRED)
	public void deletesByIds(String ids){
		kafkaMessageTaskDao.deleteByIds(ids);
	}

	@Override
	public KafkaMessageTask getById(Long id){
		KafkaMessageTask kafkaMessageTask=kafkaMessageTaskDao.getById(id);
		return kafkaMessageTask;
	}

	@Override
	public PageResult pageQuery(KafkaMessageTaskVo kafkaMessageTaskVo) {
		// Paging and filter fields come from the VO, and the DAO builds the PageResult.
		return kafkaMessageTaskDao.findPage(kafkaMessageTaskVo);
	}

	@Override
	public List<KafkaMessageTask> getNeedRetrySendTask() {
		return kafkaMessageTaskDao.getNeedRetrySendTask();
	}
}
