/*
 * Process-wide static state: the init result, whose presence marks init as succeeded, plus fusion
 * app settings.
 */
package com.valrovan.sdk.common;

import com.valrovan.sdk.vo.InitResult;

public class FusionSdkContext {
	
	public static InitResult initResult;
	
	public static boolean isInitSucc(){
		return initResult != null;
	}
	
	public static String fusionAppId;
	public static String fusionAppKey;
	public static String fusionVer;
	public static String fusionAdVer;
	
}
