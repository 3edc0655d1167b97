/*
 * Copies an audio resource to a new content source id under a given parent, duplicating each row
 * that belongs to it. copyAudio and copyAudioAndChangeOwner follow the same order of steps. They
 * clone the ProductAudio, clone its rate rows onto the new audio id, and clone the
 * ProductMainResource entry under the new parent. They then clone the ASR/OCR column values and AI
 * data file, raise the reference count for the source file path, and record a Kafka message task.
 * The second method also moves ownership to a given user and sets admin and import status. Both
 * run in the class-level transaction, so a runtime failure at any step undoes the earlier saves.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.ResourceAiStatusEnum;
import com.torvarex.material.common.enums.audit.AuditTaskStatusEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.utils.ResourceReferenceRecordUtils;
import com.torvarex.material.es.service.ESService;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.service.ProductAudioRateService;
import com.torvarex.material.product.service.ProductAudioService;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.RPProductAudioService;
import com.torvarex.material.product.util.ForFileUtil;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
@Transactional
public class RPProductAudioServiceImpl implements RPProductAudioService {
	private static final Logger log = LoggerFactory.getLogger(RPProductAudioServiceImpl.class);
	@Autowired
	private ESService esService;
	@Autowired
	private KafkaEsService kafkaEsService;
  @Autowired
  private ResourceReferenceRecordUtils resourceReferenceRecordUtils;
	@Autowired
	private ProductAudioService productAudioService;
	@Autowired
  private ProductAudioRateService productAudioRateService;
  @Autowired
  private ProductMainResourceService productMainResourceService;
  @Autowired
  private ProductMainResourceDao productMainResourceDao;
  @Autowired
  private ProductColumnValueVideoService productColumnValueVideoService;
	
  @Override
  public void copyAudio(ProductMainResource pmr, String newGuid, Long parentId, Integer sourceSystemId,
    String linuxFileUploadDir, String previewDomain, List<KafkaMessageTask> kafkaMessageTaskList) {
    // One timestamp is shared by the audio, its rates and the main resource row, so all the copies
    // show the same add and modify time.
    Date date = new Date();

    ProductAudio newAudio = new ProductAudio();
    // The source audio must exist, because its properties and rate list are read below without a
    // null check.
    ProductAudio oldAudio = productAudioService.getProductAudioBySourceId(pmr.getContentSourceId());//旧音频对象
    // The id is skipped so the new audio does not carry the old key. productAudioRateSet is
    // skipped because the rate rows are copied one by one below.
    BeanUtils.copyProperties(oldAudio, newAudio, new String[] { "id", "productAudioRateSet" });
    newAudio.setContentSourceId(newGuid);
    newAudio.setAddTime(date);
    newAudio.setModifyTime(date);
    productAudioService.save(newAudio);

    List<ProductAudioRate> newAudioDerivatives = new LinkedList<ProductAudioRate>();//新音频衍生文件表的集合
    List<ProductAudioRate> oldAudioDerivatives = oldAudio.getProductAudioRateList();//旧音频衍生文件表的集合
    Map<Object, Object> oldNewDerivativesRelationMap = new HashMap<Object, Object>();
    String newKeyFrame = "";
    String path = "";
    //ProductAudioRate
    for (ProductAudioRate pvd : oldAudioDerivatives) {
      // The source file path comes from the rate whose source type is 0, and if several have 0 the
      // last one wins. For example, with types 1, 0, 2 the path comes from the second rate. A null
      // source type throws here.
      if (pvd.getSourceType().intValue() == 0) {
        path = pvd.getFilePath();
      }
      ProductAudioRate p = new ProductAudioRate();
      BeanUtils.copyProperties(pvd, p, new String[] { "id", "productAudio" });
      // Each copied rate is linked to the new audio through the id read after save, so the save
      // must come first.
      p.setAudioId(newAudio.getId());
      p.setAddTime(date);
      newAudioDerivatives.add(p);
    }
    // If there is no type-0 rate, or the rate list is empty, path stays blank and this throws
    // IllegalArgumentException. That runtime exception rolls back the audio already saved.
    Assert.isTrue(StringUtils.isNotBlank(path),
      "资源[" + pmr.getContentSourceId() + "]的源文件路径不存在");
    // The rate copies are written in one batch, only after the path check has passed.
    productAudioRateService.batchSave(newAudioDerivatives);

    //ProductMainResource
    ProductMainResource pmr_Audio = new ProductMainResource();
    // Only the main resource's own id is left out. Every other field, including tenant and examine
    // flag, comes from the source before the overrides below.
    BeanUtils.copyProperties(pmr, pmr_Audio, new String[] { "id" });
    pmr_Audio.setResourceId(newAudio.getId());
    pmr_Audio.setContentSourceId(newGuid);
    pmr_Audio.setParentId(parentId);
    // Extended info is cleared and publish status is set to 0, so the copy does not inherit the
    // source's values.
    pmr_Audio.setExtendinfo("");
    pmr_Audio.setPubStatus(0);
    pmr_Audio.setAddTime(date);
    pmr_Audio.setModifyTime(date);

    // This is set unconditionally, so a null sourceSystemId replaces the copied value with null.
    // The owner-changing variant keeps the source's value in that case.
    pmr_Audio.setSourceSystemId(sourceSystemId);

    // A source whose examine flag is MOVING gives a copy flagged SELF. Any other flag carries over
    // as copied.
    if (pmr.getExamineFlag() == ResourceAiStatusEnum.MOVING.getType()) {
      pmr_Audio.setExamineFlag(ResourceAiStatusEnum.SELF.getType());
    }
    productMainResourceDao.save(pmr_Audio);

    //复制的同时把ASR，OCR的数据也复制
    ProductColumnValueVideo productColumnValueVideo = productColumnValueVideoService.getById(pmr.getContentSourceId());
    // Column values are keyed by content source id, so the copy is stored with newGuid as its id.
    // A resource without column values skips this step.
    if(productColumnValueVideo!=null){
      ProductColumnValueVideo newProductColumnValueVideo = new ProductColumnValueVideo();
      BeanUtils.copyProperties(productColumnValueVideo, newProductColumnValueVideo, new String[] { "id" });
      newProductColumnValueVideo.setId(newGuid);
      newProductColumnValueVideo.setAddTime(new Date());
      productColumnValueVideoService.save(newProductColumnValueVideo);
    }
    // The AI data file is copied only when the source's examine flag is SUCCESS. It is read using
    // the source's tenant, id, add time and prop3, and written under the copy's tenant, new id and
    // new add time with the same prop3. A blank read writes nothing, and only a true write result
    // is logged.
    if(pmr.getExamineFlag()==ResourceAiStatusEnum.SUCCESS.getType()){
      String asrOcrJsonString=ForFileUtil.getAiBigDataByFile(pmr.getTenantid(),pmr.getContentSourceId(),pmr.getAddTime(),pmr.getProp3());
      if(StringUtils.isNotBlank(asrOcrJsonString)){
        boolean flag=ForFileUtil.crateAiDataFile(pmr_Audio.getTenantid(),pmr_Audio.getContentSourceId(),pmr_Audio.getAddTime(),asrOcrJsonString,pmr.getProp3());
        if(flag){
          log.info("文件复制时,asr和ocr数据写入文件成功");
        }
      }
    }

    //修改资源引用计数
    resourceReferenceRecordUtils.increase("md5", path);

    // Just before this, the reference count for the type-0 path is raised under the "md5" key,
    // because the copied rates point at the same file. The Kafka task covers only the new main
    // resource id and is appended to the caller's list, which must be mutable.
    KafkaMessageTask kafkaMessageTask =  kafkaEsService
            .saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), pmr_Audio.getTenantid(), Lists.newArrayList(pmr_Audio.getId()),
                    previewDomain);
    kafkaMessageTaskList.add(kafkaMessageTask);
  }

  @Override
  public void copyAudioAndChangeOwner(ProductMainResource pmr, String newGuid, Long parentId,
                            String ownerUserId, String ownerUsername, String userNick, Integer sourceSystemId,
                            String previewDomain, List<KafkaMessageTask> kafkaMessageTaskList) {
    // Same steps as copyAudio, except that ownership moves to the given user and there is no
    // upload-directory argument.
    Date date = new Date();

    ProductAudio newAudio = new ProductAudio();
    ProductAudio oldAudio = productAudioService.getProductAudioBySourceId(pmr.getContentSourceId());//旧音频对象
    BeanUtils.copyProperties(oldAudio, newAudio, new String[] { "id", "productAudioRateSet" });
    newAudio.setContentSourceId(newGuid);
    // The add user is replaced on the audio and on every rate copy, so the audio, its rates and
    // the main resource row all name the new owner.
    newAudio.setAddUser(ownerUsername);
    newAudio.setAddTime(date);
    newAudio.setModifyTime(date);
    productAudioService.save(newAudio);

    List<ProductAudioRate> newAudioDerivatives = new LinkedList<ProductAudioRate>();//新音频衍生文件表的集合
    List<ProductAudioRate> oldAudioDerivatives = oldAudio.getProductAudioRateList();//旧音频衍生文件表的集合
    Map<Object, Object> oldNewDerivativesRelationMap = new HashMap<Object, Object>();
    String newKeyFrame = "";
    String path = "";
    //ProductAudioRate
    for (ProductAudioRate pvd : oldAudioDerivatives) {
      if (pvd.getSourceType().intValue() == 0) {
        path = pvd.getFilePath();
      }
      ProductAudioRate p = new ProductAudioRate();
      BeanUtils.copyProperties(pvd, p, new String[] { "id", "productAudio" });
      p.setAudioId(newAudio.getId());
      //这里修改资源所属人
      p.setAddUser(ownerUsername);
      p.setAddTime(date);
      newAudioDerivatives.add(p);
    }
    Assert.isTrue(StringUtils.isNotBlank(path),
      "资源[" + pmr.getContentSourceId() + "]的源文件路径不存在");
    productAudioRateService.batchSave(newAudioDerivatives);

    //ProductMainResource
    ProductMainResource pmr_Audio = new ProductMainResource();
    BeanUtils.copyProperties(pmr, pmr_Audio, new String[] { "id" });
    pmr_Audio.setResourceId(newAudio.getId());
    pmr_Audio.setContentSourceId(newGuid);
    pmr_Audio.setParentId(parentId);
    //更改所属人信息
    pmr_Audio.setAddUserId(ownerUserId);
    pmr_Audio.setAddUser(ownerUsername);
    pmr_Audio.setAddUserRealname(userNick);
    pmr_Audio.setExtendinfo("");
    pmr_Audio.setPubStatus(0);
    // Unlike copyAudio, the copy gets admin status OUT and import status PASS whatever the
    // source's values are.
    pmr_Audio.setAdminStatus(AdminStatusEnum.OUT.getStatus());
    pmr_Audio.setImportStatus(AuditTaskStatusEnum.PASS.getStatus());
    pmr_Audio.setAddTime(date);
    pmr_Audio.setModifyTime(date);

    // A null sourceSystemId keeps the value copied from the source.
    if (null != sourceSystemId) {
      pmr_Audio.setSourceSystemId(sourceSystemId);
    }
    if (pmr.getExamineFlag() == ResourceAiStatusEnum.MOVING.getType()) {
      pmr_Audio.setExamineFlag(ResourceAiStatusEnum.SELF.getType());
    }
    productMainResourceDao.save(pmr_Audio);

    //复制的同时把ASR，OCR的数据也复制
    ProductColumnValueVideo productColumnValueVideo = productColumnValueVideoService.getById(pmr.getContentSourceId());
    if(productColumnValueVideo!=null){
      ProductColumnValueVideo newProductColumnValueVideo = new ProductColumnValueVideo();
      BeanUtils.copyProperties(productColumnValueVideo, newProductColumnValueVideo, new String[] { "id" });
      newProductColumnValueVideo.setId(newGuid);
      newProductColumnValueVideo.setAddTime(new Date());
      productColumnValueVideoService.save(newProductColumnValueVideo);
    }
    if(pmr.getExamineFlag()==ResourceAiStatusEnum.SUCCESS.getType()){
      String asrOcrJsonString=ForFileUtil.getAiBigDataByFile(pmr.getTenantid(),pmr.getContentSourceId(),pmr.getAddTime(),pmr.getProp3());
      if(StringUtils.isNotBlank(asrOcrJsonString)){
        boolean flag=ForFileUtil.crateAiDataFile(pmr_Audio.getTenantid(),pmr_Audio.getContentSourceId(),pmr_Audio.getAddTime(),asrOcrJsonString,pmr.getProp3());
        if(flag){
          log.info("文件复制时,asr和ocr数据写入文件成功");
        }
      }
    }

    //修改资源引用计数
    resourceReferenceRecordUtils.increase("md5", path);

    // The reference count and the Kafka task are handled exactly as in copyAudio.
    KafkaMessageTask kafkaMessageTask =  kafkaEsService
            .saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(), pmr_Audio.getTenantid(), Lists.newArrayList(pmr_Audio.getId()),
                    previewDomain);
    kafkaMessageTaskList.add(kafkaMessageTask);
  }
}
