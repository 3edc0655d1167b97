package com.torvarex.material.common.utils;

import java.util.Date;

import org.springframework.util.ObjectUtils;

public class HotRankUtils {
    /**
     *  描述: 计算热度值
     * @param publishTime  : 当前数据的发布时间
     * @param basicsTime   ： 时间的基点
     * @param baseNumbe    ： 对数的底数
     * @param commentCount ： 视频的评论数
     * @param clickCount   ： 点击数
     * @param readCount    ： 阅读人数
     * @param power        ： 阅读人数的权重(0-1)
     * @return
     */
    public static Double getHotCode(Date publishTime, Date basicsTime, Integer baseNumbe, Integer commentCount, Integer clickCount, Integer readCount, Double power) {
        // 在计算热点的有效参数中 存在任何会空数据   抛出异常
        if(ObjectUtils.isEmpty(publishTime) || ObjectUtils.isEmpty(basicsTime) || ObjectUtils.isEmpty(baseNumbe)){
            throw new  RuntimeException("publishTime/basicsTime/baseNumbe不能为空");
        }
        // 时间差(毫秒数)
        Long ts = publishTime.getTime() - basicsTime.getTime();
        // z = comments³ + clicks + reads × power. All counts must be non-null or unboxing throws.
        Double z = Math.pow(commentCount, 3) + clickCount + readCount * power;
        // ts / 45000 is long division, so the time term grows by 1 per full 45 s after basicsTime;
        // 90 s adds 2.
        Double  l = Math.log(Math.max(z, 1)) / Math.log(baseNumbe) + ts / (45 * 1000);
        return l;
    }
}
