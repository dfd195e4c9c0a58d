/*
 * Lazily creates one FinalHttp subclass instance and hands the same object to every caller of
 * getFinalHttp.
 */
package com.et.chinaqiyun.threads;

import net.tsz.afinal.FinalHttp;

public class ObjFinalHttp extends FinalHttp{
	private static ObjFinalHttp instance = null;  
    
    private ObjFinalHttp() {  
    }  
  
    public static ObjFinalHttp getFinalHttp() {  
        if (instance == null) {  
        	instance = new ObjFinalHttp();  
        }  
        return instance;  
    }

}
