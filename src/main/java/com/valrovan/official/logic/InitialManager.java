/*
 * Installs the crash handler, sends the init request, and on the reply sets the shared
 * ValroVanContext state that other managers test before they act. On success it records INIT_SUCC
 * and the parsed InitialResult before calling the caller back, then starts the error-log upload.
 * On failure it records INIT_FAIL first.
 */
package com.valrovan.official.logic;

import android.content.Context;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.net.HttpAsyncTask;
import com.valrovan.official.net.NetMsgHandler;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.CrashHandler;
import com.valrovan.official.vo.InitialResult;

public class InitialManager{

    private InitialManager(){

    }


    private static InitialManager sInstance;

    /**
     * The context is not used; one instance is created lazily and reused.
     */
    public synchronized static InitialManager getInstance(Context context) {
            if (sInstance == null) {
                sInstance = new InitialManager();
            }

        return sInstance;
    }

    /**
     * 初始化
     * @param context 应用上下文
     */
    public void init(final Context context, final IResponse<InitializeResponse> responseListener) {
        // 初始化异常捕获模块
        CrashHandler.getInstance().init(context);

        // The inner listener sets global state before forwarding, so by the time the caller's
        // onComplete runs, the init checks in PayManager and CollectInfoManager already pass.
        HttpAsyncTask<InitializeResponse> initTask = new HttpAsyncTask<InitializeResponse>(new IResponse<InitializeResponse>() {

            @Override
            public void onStart() {
                if(responseListener != null) responseListener.onStart();
            }

            @Override
            public void onComplete(InitializeResponse t) {
                // 設置初始化標識（2：成功）
                ValroVanContext.initStatus = ValroVanContext.INIT_SUCC;
                //讀取初始化時解析的數據
                ValroVanContext.initResultBean = InitialResult.parse(t);

                //回调监听
                if(responseListener != null) responseListener.onComplete(t);

                // 初始化成功再上传日志
                CrashHandler.getInstance().asyncUploadErrorLog();

            }

            @Override
            public void onError(ValroVanException e) {
                // 設置初始化標識（1：失敗）
                ValroVanContext.initStatus = ValroVanContext.INIT_FAIL;
                // initStatus becomes INIT_FAIL before the caller hears of the error, so calls made
                // from its onError are refused as not initialized.
                if (responseListener != null) responseListener.onError(e);

            }
        }, InitializeResponse.class, context);
        initTask.setCancelAble(false);
        // Every call to init sends a fresh request, and whichever reply arrives last decides
        // initStatus.
        initTask.execute(NetMsgHandler.createInitRequest(context));
    }


}
