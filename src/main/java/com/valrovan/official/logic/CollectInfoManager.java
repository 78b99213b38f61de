/*
 * Sends two kinds of report to the server once initialization has succeeded: a bug report and a
 * game-role snapshot. Both check ValroVanContext.initStatus first. The bug upload also needs the
 * is_log switch and makes no callback when it is skipped, while the role upload reports
 * NotInitException to its listener. Each request is built by NetMsgHandler and run through
 * HttpAsyncTask with setCancelAble(false).
 */
package com.valrovan.official.logic;

import android.content.Context;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.exception.NotInitException;
import com.valrovan.official.net.HttpAsyncTask;
import com.valrovan.official.net.NetMsgHandler;
import com.valrovan.official.open.Code;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.GameRoleBean;

public class CollectInfoManager{

    private CollectInfoManager(){

    }


    private static CollectInfoManager sInstance;

    /**
     * Created lazily; synchronized so concurrent first calls share one instance.
     */
    public static synchronized CollectInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new CollectInfoManager();
        }

        return sInstance;
    }

    public void uploadBugInfo(Context context, String errorInfo, String time, String networkType,
                              final IResponse<BaseResponse> rspListener) {
        // The || short-circuits, so initResultBean.is_log is read only after initStatus shows
        // success, which is when InitialManager assigns that bean.
        if(ValroVanContext.initStatus != ValroVanContext.INIT_SUCC
                || !ValroVanContext.initResultBean.is_log) {
            // A skipped upload calls no listener method, so rspListener hears nothing at all.
            return;
        }
        HttpAsyncTask<BaseResponse> uploadTask = new HttpAsyncTask<BaseResponse>(
                rspListener, BaseResponse.class, context);
        uploadTask.setCancelAble(false);
        uploadTask.execute(NetMsgHandler.createReportBugRequest(context, time, networkType, errorInfo));
    }

    public void collectGameRoleInfo(Context context, GameRoleBean gameRole, final IResponse<BaseResponse> rspListener) {
        // Unlike uploadBugInfo, an uninitialized state is reported to the listener with
        // Code.NOT_INIT.
        if(ValroVanContext.initStatus != ValroVanContext.INIT_SUCC) {
            if(rspListener != null) {
                rspListener.onError(new NotInitException(Code.NOT_INIT));
            }
            return;
        }
        HttpAsyncTask<BaseResponse> collectTask = new HttpAsyncTask<BaseResponse>(
                new IResponse<BaseResponse>() {
                    @Override
                    public void onStart() {
                        if (rspListener != null) {
                            rspListener.onStart();
                        }
                    }

                    @Override
                    public void onComplete(BaseResponse response) {
                        if (rspListener != null) {
                            rspListener.onComplete(response);
                        }
                    }

                    @Override
                    public void onError(ValroVanException e) {
                        if (rspListener != null) {
                            rspListener.onError(e);
                        }
                    }
                }, BaseResponse.class, context);

        collectTask.setCancelAble(false);
        // gameRole must be non-null, because each of its getters is called here to fill the
        // collect request.
        collectTask.execute(NetMsgHandler.createCollectRoleRequest(gameRole.getBalance(),
                gameRole.getChannel(),
                gameRole.getLevel(),
                gameRole.getMount(),
                gameRole.getPartyname(),
                gameRole.getRoleid(),
                gameRole.getRolename(),
                gameRole.getServer_id(),
                gameRole.getSex(),
                gameRole.getSword(),
                gameRole.getType(),
                gameRole.getVip()));
    }

}
