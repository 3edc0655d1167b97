/*
 * Tests saving, making main and deleting storage configurations through StorageConfigService,
 * reading them back through its list and through StorageUtil. freeCode scans codes upward from 2
 * through the DAO, so each save uses a code no row holds yet. A repeated delete is refused with
 * IllegalArgumentException, and a repeated code with SpiderException.
 */
package com.torvarex.material.product;

import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.product.dao.StorageConfigDao;
import com.torvarex.material.product.service.StorageConfigService;
import com.torvarex.material.product.vo.request.AddStorageConfigVo;
import com.torvarex.material.product.vo.request.StorageListVo;
import com.torvarex.spider.exception.SpiderException;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** storage configuration. */
public class StorageConfigJobTest extends JobTest {

    @Autowired
    private StorageConfigService storageConfigService;

    @Autowired
    private StorageUtil storageUtil;

    @Autowired
    private StorageConfigDao storageConfigDao;

    /**
     * Builds a nas config whose mount is named after the code, so configs with different codes
     * also differ in mount.
     */
    private AddStorageConfigVo nas(int code) {
        AddStorageConfigVo vo = new AddStorageConfigVo();
        vo.setType("nas");
        vo.setPlatform("aliyun");
        vo.setAddr("127.0.0.1");
        vo.setMount("/mnt/nas" + code);
        vo.setDrive("Z:\\");
        vo.setCode(code);
        return vo;
    }

    /**
     * Lists up to 1000 configs in one page; the test then finds the created row by its code.
     */
    private List<StorageConfig> all() {
        StorageListVo query = new StorageListVo();
        query.setPageSize(1000);
        return storageConfigService.list(query).getPageRecords();
    }

    /** a storage code (0..100) that no row, deleted or not, holds yet */
    private int freeCode() {
        // The scan stops at the first code for which getByCode returns null, e.g. 3 when code 2 is
        // taken and 3 is not.
        int code = 2;
        while (storageConfigDao.getByCode(code) != null) {
            code++;
        }
        return code;
    }

    @Test
    public void createMainAndDelete() {
        int code = freeCode();
        assertTrue(storageConfigService.save(nas(code)).isSuccess());
        StorageConfig saved = all().stream().filter(r -> Integer.valueOf(code).equals(r.getCode())).findFirst().get();

        // After setMainStorage, both the service's main storage and StorageUtil's reading of it
        // are expected to report the new row.
        storageConfigService.setMainStorage(saved.getId());
        assertEquals(saved.getId(), storageConfigService.getSampleMainStorage().getId());
        assertEquals(saved.getMount(), storageUtil.readMainStorageConfig().getMount());

        // The first delete succeeds; a second delete of the same id is expected to throw
        // IllegalArgumentException with the repeat-delete message.
        storageConfigService.delete(saved.getId());
        try {
            storageConfigService.delete(saved.getId());
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("请勿重复删除存储", e.getMessage());
        }
    }

    @Test
    public void refusesIncompleteOrRepeatedStorage() {
        AddStorageConfigVo noMount = nas(1);
        // A mount of one space is expected to be refused as empty for a nas config.
        noMount.setMount(" ");
        try {
            storageConfigService.save(noMount);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("nas类型下，挂载点不能为空", e.getMessage());
        }
        int code = freeCode();
        // The first save on a free code succeeds, so the second save with the same code reaches
        // the duplicate-code refusal, which comes as SpiderException.
        storageConfigService.save(nas(code));
        try {
            storageConfigService.save(nas(code));
            fail();
        } catch (SpiderException e) {
            assertEquals("存储编号重复", e.getMessage());
        }
    }
}
