/*
 * Keeps a per-file reference count, keyed by md5 and path, so copied resources can share one
 * physical file. increase runs when a copy is made and reduce when a resource is deleted. Only a
 * true result from reduce allows the file to be removed. Both methods load the record through the
 * service, then create, update or delete it.
 */
package com.torvarex.material.common.utils;

import com.torvarex.material.common.model.ResourceReferenceRecord;
import com.torvarex.material.product.service.ResourceReferenceRecordService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 共用物理文件的引用计数。复制资源时新资源与原资源共用同一个源文件，复制时 increase，
 * 删除资源时 reduce，只有没有其他资源引用时才删除物理文件。
 * 没有记录表示文件只被一个资源引用；有记录时 count 是引用该文件的资源数。
 */
@Component
public class ResourceReferenceRecordUtils {

    private static final Logger log = LoggerFactory.getLogger(ResourceReferenceRecordUtils.class);

    @Autowired
    private ResourceReferenceRecordService resourceReferenceRecordService;

    /**
     * 文件多了一个引用（复制出的新资源）
     */
    public void increase(String md5, String path) {
        // A missing record means one reference, so the first copy jumps straight to 2: the
        // original plus the new resource.
        ResourceReferenceRecord record = resourceReferenceRecordService.findOneByMD5AndPath(md5, path);
        if (record == null) {
            //第一次被复制：原资源和新资源
            record = new ResourceReferenceRecord();
            record.setMd5(md5);
            record.setPath(path);
            record.setCount(2);
            resourceReferenceRecordService.save(record);
        } else {
            // Only id and count are set on the update object.
            ResourceReferenceRecord update = new ResourceReferenceRecord();
            update.setId(record.getId());
            update.setCount(currentCount(record) + 1);
            resourceReferenceRecordService.update(update);
            // Keeps the loaded record in step so the log line after the branch reports the new
            // count.
            record.setCount(update.getCount());
        }
        log.info("文件引用数增加,path:{},count:{}", path, record.getCount());
    }

    /**
     * 文件少了一个引用（资源被删除）
     *
     * @return true 表示已没有资源引用该文件，可以删除物理文件
     */
    public Boolean reduce(String md5, String path) {
        ResourceReferenceRecord record = resourceReferenceRecordService.findOneByMD5AndPath(md5, path);
        if (record == null) {
            //没有其他资源引用
            log.info("文件没有其他引用,可删除,path:{}", path);
            return true;
        }
        // Trace: after one copy the count is 2. The first delete gives 1 and keeps the file; the
        // second gives 0, removes the record and returns true.
        int count = currentCount(record) - 1;
        if (count <= 0) {
            resourceReferenceRecordService.delete(record.getId());
            log.info("文件引用数减为0,可删除,path:{}", path);
            return true;
        }
        ResourceReferenceRecord update = new ResourceReferenceRecord();
        update.setId(record.getId());
        update.setCount(count);
        resourceReferenceRecordService.update(update);
        log.info("文件仍被引用,不删除,path:{},count:{}", path, count);
        return false;
    }

    private static int currentCount(ResourceReferenceRecord record) {
        // A null count is read as one reference, which matches the meaning of having no record.
        return record.getCount() == null ? 1 : record.getCount();
    }
}
