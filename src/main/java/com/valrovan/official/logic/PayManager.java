/*
 * Entry point for payment calls: order history, the channel list, and order creation for web,
 * UPPay and AliPay flows. Every network call first goes through checkInitSucc, which reports
 * NotInitException to the listener and stops when initialization has not succeeded. Requests are
 * built by NetMsgHandler and sent with HttpAsyncTask, typed by the reply class passed to it.
 * checkMoneyValid turns typed amount text into a whole count of hundredths, or into an error
 * message.
 */
package com.valrovan.official.logic;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.AliPayOrderResponse;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.dto.OrderListResponse;
import com.valrovan.official.dto.PayChannelListResponse;
import com.valrovan.official.dto.UPPayOrderResponse;
import com.valrovan.official.dto.WebOrderResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.exception.NotInitException;
import com.valrovan.official.net.HttpAsyncTask;
import com.valrovan.official.net.NetMsgHandler;
import com.valrovan.official.open.Code;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.PayChannel;

import java.util.List;

public class PayManager {

    /**
     * Page size sent with every getOrderList request; whichPage is passed through unchanged.
     */
    private static final int PAGE_SIZE = 10;

    private static PayManager sInstance;


    private PayManager(){

    }

    public static synchronized PayManager getInstance(){
        if(sInstance == null)
            sInstance = new PayManager();
        return sInstance;
    }

    public void getOrderList(Context context, int whichPage, final IResponse<OrderListResponse> listener){
        if(!checkInitSucc(listener)) {
            return;
        }
        // The listener goes straight to the task, so its onStart, onComplete and onError come from
        // HttpAsyncTask itself.
        HttpAsyncTask<OrderListResponse> task = new HttpAsyncTask<>(listener, OrderListResponse.class, context);
        task.execute(NetMsgHandler.createGetOrderListRequest(whichPage, PAGE_SIZE));

    }

    public void getPayChannelList(final Context context, long money, final IResponse<List<PayChannel>> listener){
        if(!checkInitSucc(listener)) {
            return;
        }
        // Wrapped so the raw channel reply is turned into PayChannel objects before the listener
        // sees it; the wrapper's empty onStart means the caller never gets onStart.
        HttpAsyncTask<PayChannelListResponse> task = new HttpAsyncTask<>(new IResponse<PayChannelListResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(PayChannelListResponse response) {
                if(listener != null){
                    // The conversion runs only when a listener exists, since nothing else would
                    // receive the list.
                    List<PayChannel> payChannelList = PayChannel.parseList(context, response);
                    listener.onComplete(payChannelList);
                }
            }

            @Override
            public void onError(ValroVanException e) {
                if(listener != null){
                    listener.onError(e);
                }
            }
        }, PayChannelListResponse.class, context);

        task.execute(NetMsgHandler.createGetPayChannelRequest(money));
    }

    public void doWebOrderRequest(Context context, String orderId, String goodName, long amount,
                                  String payIdentify, String serverNo, String roleName,
                                  String level, String extension, final IResponse<WebOrderResponse> listener){
        if(!checkInitSucc(listener)) {
            return;
        }
        // Uses the web-order request builder; the UPPay and AliPay methods below share the
        // SDK-order builder instead.
        HttpAsyncTask<WebOrderResponse> webOrderTask = new HttpAsyncTask<>(listener, WebOrderResponse.class, context);
        webOrderTask.execute(NetMsgHandler.createWebOrderRequest(orderId, goodName, amount, payIdentify,
                serverNo, roleName, level, extension));

    }

    public void doUPPayOrderRequest(Context context, String orderId, String goodName, long amount,
                                         String payIdentify, String serverNo, String roleName,
                                         String level, String extension, final IResponse<UPPayOrderResponse> listener){

        // Takes the same arguments as doWebOrderRequest; only the reply class differs between this
        // method and doAliPayOrderRequest.
        doCommonPayOrderRequest(context, orderId, goodName, amount, payIdentify, serverNo, roleName,
                level, extension, listener, UPPayOrderResponse.class);

    }


    public void doAliPayOrderRequest(Context context, String orderId, String goodName, long amount,
                                          String payIdentify, String serverNo, String roleName,
                                          String level, String extension, final IResponse<AliPayOrderResponse> listener){

        doCommonPayOrderRequest(context, orderId, goodName, amount, payIdentify, serverNo, roleName,
                level, extension, listener, AliPayOrderResponse.class);

    }


    public Pair<Boolean, String> checkMoneyValid(String currencyStr){
        Pair<Boolean, String> resultPair;

        try{
            // Multiplies by 100 and rounds; for example, "12.345" gives 1234.5, which rounds to
            // 1235 and is returned as "1235".
            long moneyFen = Math.round(Double.parseDouble(currencyStr) * 100);

            // Amounts that round to zero fail here: "0.004" gives 0.4, which rounds to 0. "NaN"
            // also fails, because Math.round turns it into 0.
            if(moneyFen <= 0)
                resultPair = new Pair<>(false, "充值金额必须大于0");
            else
                resultPair = new Pair<>(true, String.valueOf(moneyFen));
        }catch (Exception e){
            e.printStackTrace();
            resultPair = new Pair<>(false, "请输入有效的价格");
        }
        return resultPair;
    }


    /**
     * Public so that callers can run the same guard; a false result means the listener, if there
     * is one, has already received onError.
     */
    public boolean checkInitSucc(IResponse<?> listener){
        if(ValroVanContext.initStatus != ValroVanContext.INIT_SUCC) {
            if(listener != null) {
                listener.onError(new NotInitException(Code.NOT_INIT));
            }
            return false;
        }
        return true;
    }

    /**
     * 发起下单请求
     * @param tClass 结果类的class类型
     * @param <T> 结果类型(extends BaseResponse)
     */
    public <T extends BaseResponse> void doCommonPayOrderRequest(Context context, String orderId, String goodName,
                                     long amount, String payIdentify, String serverNo, String roleName,
                                     String level, String extension, final IResponse<T> listener, Class<T> tClass){
        // tClass is handed to HttpAsyncTask together with listener, so one SDK-order request
        // serves both the UPPay and the AliPay reply types.
        if(!checkInitSucc(listener)) {
            return;
        }
        HttpAsyncTask<T> task = new HttpAsyncTask<>(listener, tClass, context);
        task.execute(NetMsgHandler.createSdkOrderRequest(orderId, goodName, amount, payIdentify,
                serverNo, roleName, level, extension));

    }

}
