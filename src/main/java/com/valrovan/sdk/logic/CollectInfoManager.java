/*
 * Sends a game role's details to the server through one lazily created shared instance.
 * collectGameRoleInfo first checks that SDK init succeeded, then wraps the caller's listener in
 * one that forwards start, complete and error. It then runs a non-cancellable HttpAsyncTask on the
 * request that NetMsgHandler builds from the role's fields.
 */
package com.valrovan.sdk.logic;

import android.content.Context;

import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.net.HttpAsyncTask;
import com.valrovan.sdk.net.NetMsgHandler;
import com.valrovan.sdk.open.SDKErrorCode;
import com.valrovan.official.vo.GameRoleBean;

public class CollectInfoManager {

	private static CollectInfoManager sInstance;
	
	private CollectInfoManager() {
		//nothing to do
	}
	
	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized CollectInfoManager getInstance() {
		if (sInstance == null) {
			sInstance = new CollectInfoManager();
		}
		return sInstance;
	}
	
	public void collectGameRoleInfo(final Context context, GameRoleBean gameRole,
			final IResponse<BaseResponse> rspListener) {
		
		// Fails fast with NOT_INIT and sends no request. In this case onStart is never called,
		// only onError.
		if (!FusionSdkContext.isInitSucc()) {
			if (rspListener != null) {
				rspListener.onError(new ValroVanFusionException(SDKErrorCode.NOT_INIT, "sdk尚未初始化"));
			}
			return;
		}
		
		// The wrapper lets callers pass a null listener: each callback is forwarded only when
		// rspListener is set.
		HttpAsyncTask<BaseResponse> httpTask = new HttpAsyncTask<BaseResponse>(new IResponse<BaseResponse>() {

			@Override
			public void onStart() {
				if (rspListener != null) {
					rspListener.onStart();
				}
			}

			@Override
			public void onComplete(BaseResponse t) {
				if (rspListener != null) {
					rspListener.onComplete(t);
				}
			}

			@Override
			public void onError(ValroVanFusionException e) {
				if (rspListener != null) {
					rspListener.onError(e);
				}
			}
		}, BaseResponse.class, context);
		
		httpTask.setCancelAble(false);
		
		// gameRole must be non-null. The twelve getter results are passed by position, so their
		// order must match the parameters of createCollectRoleRequest.
		httpTask.execute(NetMsgHandler.createCollectRoleRequest(gameRole.getBalance(), 
				gameRole.getChannel(), gameRole.getLevel(), gameRole.getMount(), 
				gameRole.getPartyname(), gameRole.getRoleid(), gameRole.getRolename(), 
				gameRole.getServer_id(), gameRole.getSex(), gameRole.getSword(), 
				gameRole.getType(), gameRole.getVip()));		
	}
}
