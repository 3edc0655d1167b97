/*
 * Two outcome strings in upper case, compared by exact text.
 */
package com.torvarex.material.common.constant;

public class ResultConstants {
	 	
      public static final String SUCCESS = "SUCCESS";
      public static final String FAIL    = "FAIL";  
}
