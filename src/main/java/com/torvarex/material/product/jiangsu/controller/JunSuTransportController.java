/*
 * Exposes POST endpoints to start a transport job for a tenant and to re-arm it. A volatile run
 * flag allows one start, and further starts fail until reset sets the flag back.
 */
package com.torvarex.material.product.jiangsu.controller;

import com.torvarex.material.product.jiangsu.service.JiangSuTransportService;
import com.torvarex.spider.base.ResultDTO;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>江苏转存的接口</p >
 *
 */
@RestController
@RequestMapping("/jiangSu")
public class JunSuTransportController {

    private volatile boolean run = true;

    @Resource
    private JiangSuTransportService transportService;

    /**
     * Optional tryNum, eachSize and start reach the service as null when omitted; mode defaults to
     * "0".
     */
    @PostMapping(value = "/doTransport")
    public synchronized ResultDTO<?> doTransport(@RequestParam String tenantId,@RequestParam(required = false) Integer tryNum,
                             @RequestParam(required = false)Integer eachSize, @RequestParam(required = false)Integer start,
                             @RequestParam(defaultValue = "0")String mode) {
        if(!run){
            return ResultDTO.fail("请先重置任务");
        }
        // run is cleared only after this call returns, so if it throws, another start stays
        // allowed.
        transportService.doTransport(tenantId, tryNum, eachSize, start,mode);
        run = false;
        return ResultDTO.success();
    }

    @PostMapping(value = "/reset")
    public ResultDTO<?> reset() {
        run = true;
        return ResultDTO.success("重置成功");
    }
}
