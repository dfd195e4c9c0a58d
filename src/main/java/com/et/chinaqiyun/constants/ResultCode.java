/*
 * Holds integer status codes as OK/FAIL pairs, where each failure code is its success code plus
 * one, for example GETNEW_OK 1000 and GETNEW_FAIL 1001.
 */
package com.et.chinaqiyun.constants;

public class ResultCode {

	public static final int RESULT_OK =100 ;
	public static final int RESULT_FAIL = 101;
	public static final int GETNEW_OK = 1000;
	public static final int GETNEW_FAIL = 1001;
	public static final int GETMORE_OK=1100;
	public static final int GETMORE_FAIL = 1101;
	
	public static final int RESULT_TWO_OK=200;
	public static final int RESULT_TWO_FAIL=201;
	
	
}
