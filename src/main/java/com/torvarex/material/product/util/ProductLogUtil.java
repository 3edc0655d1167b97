/*
 * Lets static callers save product log records through the Spring-managed ProductLogService by
 * keeping this bean in a static field set after injection. saveProductLog works only after Spring
 * has created this component and run init. Before that the static field is null and the call
 * throws NullPointerException.
 */
package com.torvarex.material.product.util;

import com.torvarex.material.common.model.ProductLog;
import com.torvarex.material.product.service.ProductLogService;

import java.util.Date;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProductLogUtil {
    private static final Logger log = LoggerFactory.getLogger(ProductLogUtil.class);

    @Autowired
    private ProductLogService productLogService;

    private static ProductLogUtil productLogUtil;

    @PostConstruct
    public void init() {
        productLogUtil = this;
        productLogUtil.productLogService = productLogService;
    }

    /**
     * 保存日志
     */
    public static void saveProductLog(String contentSourceId, String action, String actionDetail) {
        ProductLog productLog = new ProductLog();
        productLog.setContentsourceid(contentSourceId);
        productLog.setAddTime(new Date());
        // Every record is stamped with the current time and attributed to the fixed user "admin",
        // whoever triggers it.
        productLog.setAddUser("admin");
        productLog.setAction(action);
        productLog.setAtiondetail(actionDetail);
        productLogUtil.productLogService.save(productLog);
    }
}
