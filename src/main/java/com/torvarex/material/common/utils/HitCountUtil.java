/*
 * Produces a random increment for a displayed hit count, at least 1, scaled by a base number and
 * by how long ago the item was published.
 */
package com.torvarex.material.common.utils;

import java.util.Date;
import java.util.Random;

public class HitCountUtil {
    public static Long getVirtualHitCount(Date publishDate, Long cardinalNumber) {
        // A null or zero base defaults to 100.
        if (cardinalNumber == null || cardinalNumber.equals(0L)) {
            cardinalNumber = 100L;
        }
        long startTime = publishDate.getTime();
        long endTime = System.currentTimeMillis();
        Long lineTime = 2 * 60 * 60 * 1000l; //判断两个小时的
        long incrementVirtualHitCount;
        // Within two hours of publishing, the increment is the base plus 0 to 9, so 100 gives 100
        // to 109. Later it is the base times two uniform randoms, e.g. 100 * 0.5 * 0.4 = 20. A
        // fraction below 1 is raised to 1 and a negative product is made positive before
        // truncation to long.
        if(endTime - startTime < lineTime){
            Random random = new Random();
            incrementVirtualHitCount = cardinalNumber + random.nextInt(10);
        }else{
            Double random = cardinalNumber * Math.random() * Math.random();
            //预防出现负数
            if(random < 1 && random > 0){
                random = (double)1;
            }else if(random < 0){
                random = random*-1;
            }
            incrementVirtualHitCount = random.longValue();
        }
        // A zero result, for example from a zero random draw, is raised to 1.
        if (incrementVirtualHitCount == 0) {
            incrementVirtualHitCount = 1; 
        }
        return incrementVirtualHitCount;
    }
}
