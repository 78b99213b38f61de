/*
 * Runs SDK initialization. It reads four settings from the given Properties into static fields of
 * FusionSdkContext and checks them in order: app key, app id, version, then ad version. It stops
 * at the first empty one with CANT_READ_PROPERTIES and sends no request. Once all four are
 * present, it runs a non-cancellable init request. On success it parses the InitResponse into an
 * InitResult and stores it in FusionSdkContext.initResult before the caller's listener sees it.
 * Errors from the request pass straight through to the listener.
 */
package com.valrovan.sdk.logic;

import android.content.Context;

import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.InitResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.net.HttpAsyncTask;
import com.valrovan.sdk.net.NetMsgHandler;
import com.valrovan.sdk.open.SDKErrorCode;
import com.valrovan.official.util.StringUtils;
import com.valrovan.sdk.vo.InitResult;

import java.util.Properties;

public class InitialManager {

	private static InitialManager sInstance;
	
	private InitialManager() {
		//nothing to do
	}
	
	public static synchronized InitialManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new InitialManager();
		}
		return sInstance;
	}
	
	public void init(final Context context, Properties properties, 
			final IResponse<InitResult> responseListener) {
		// Missing keys default to "", so the isEmpty checks below catch both absent and blank
		// settings. The values are written to shared state before any check, so a failed init
		// still leaves what was read in FusionSdkContext.
		FusionSdkContext.fusionAppKey = properties.getProperty("ln_fusion_appkey", "");
		FusionSdkContext.fusionAppId = properties.getProperty("ln_fusion_appid", "");
		FusionSdkContext.fusionVer = properties.getProperty("ln_fusion_ver", "");
		FusionSdkContext.fusionAdVer = properties.getProperty("ln_fusion_ad_ver", "");
		
		// Only the first missing setting is reported; for example, with an empty app key and app
		// id, only the app key error reaches the listener.
		if (StringUtils.isEmpty(FusionSdkContext.fusionAppKey)) {
			if (responseListener != null) responseListener.onError(new ValroVanFusionException(SDKErrorCode.CANT_READ_PROPERTIES, "无法读取融合sdk appsecret"));
			return;
		}
		
		if (StringUtils.isEmpty(FusionSdkContext.fusionAppId)) {
			if (responseListener != null) responseListener.onError(new ValroVanFusionException(SDKErrorCode.CANT_READ_PROPERTIES, "无法读取融合sdk appid"));
			return;
		}
		if (StringUtils.isEmpty(FusionSdkContext.fusionVer)) {
			if (responseListener != null) responseListener.onError(new ValroVanFusionException(SDKErrorCode.CANT_READ_PROPERTIES, "无法读取融合sdk 广告标识"));
			return;
		}
		if (StringUtils.isEmpty(FusionSdkContext.fusionAdVer)) {
			if (responseListener != null) responseListener.onError(new ValroVanFusionException(SDKErrorCode.CANT_READ_PROPERTIES, "无法读取融合sdk 广告版本"));
			return;
		} 
		//处理Init
		HttpAsyncTask<InitResponse> initTask = new HttpAsyncTask<InitResponse>(new IResponse<InitResponse>() {

			@Override
			public void onStart() {
				if (responseListener != null) {
					responseListener.onStart();
				}
			}

			@Override
			public void onComplete(InitResponse t) {
				InitResult rsl = InitResult.parse(t);
				// Stored before the listener call, so code in onComplete can already read
				// FusionSdkContext.initResult.
				FusionSdkContext.initResult = rsl;
				
				if (responseListener != null) {
					responseListener.onComplete(rsl);
				}
			}

			@Override
			public void onError(ValroVanFusionException e) {
				if (responseListener != null) {
					responseListener.onError(e);
				}
			}
		}, InitResponse.class, context);
		
		initTask.setCancelAble(false);
		
		initTask.execute(NetMsgHandler.createInitRequest(context));
	}
}
