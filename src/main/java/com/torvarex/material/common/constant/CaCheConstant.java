/*
 * Cache expiry lengths in seconds, built as products such as 60*60*24 = 86400 for one day, plus a
 * default processing timeout in milliseconds.
 */
package com.torvarex.material.common.constant;

public class CaCheConstant {

	   /***
	     * 缓存嵌存时间共分七种：
	     * 	一分钟【ONE_MINUTE_EXPIRED_TIME】
	     *  五分钟【FIVE_MINUTE_EXPIRED_TIME】
	     * 	一小时【ONE_HOUR_EXPIRED_TIME】
	     *  两小时【ONE_TOW_HOUR_EXPIRED_TIME】
	     * 	一天【ONE_DAY_EXPIRED_TIME】
	     * 	一个星期【ONE_WEEK_EXPIRED_TIME】
	     * 	一个月【ONE_MONTH_EXPIRED_TIME】
	    */ 
		public static final Integer ONE_MINUTE_EXPIRED_TIME=60;
		public static final Integer FIVE_MINUTE_EXPIRED_TIME=60*5;
		public static final Integer ONE_HOUR_EXPIRED_TIME= 60*60;
		public static final Integer ONE_TOW_HOUR_EXPIRED_TIME= 60*60*2;
		public static final Integer ONE_DAY_EXPIRED_TIME= 60*60*24;
		public static final Integer ONE_WEEK_EXPIRED_TIME=  60 * 60 * 24 * 7;
		/**
		 * A month is taken as a flat 30 days, so this equals 86400 * 30 = 2,592,000 seconds.
		 */
		public static final Integer ONE_MONTH_EXPIRED_TIME= 60 * 60 * 24 * 30;
		//默认处理时间5000毫秒
		public static final Long DEFAULT_TIMEOUT=5000L;
}
