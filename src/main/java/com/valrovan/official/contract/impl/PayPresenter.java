/*
 * Presenter for payment. getPayChannelList shows the server's pay notice when init succeeded with
 * paying disabled. Otherwise it validates the amount text, fetches channels for it and passes the
 * parsed amount and the list to the view. placeWebOrder forwards the order details to PayManager
 * and hands the returned payment URL, with the amount and pay identifier, to the view.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.PayContract;
import com.valrovan.official.dto.WebOrderResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.PayManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.PayChannel;

import java.util.List;

public class PayPresenter implements PayContract.Presenter {
    private Context mContext;
    private PayContract.View mPayChannelView;
    private PayManager mPayManager;

    public PayPresenter(Context context, PayContract.View view){
        this.mContext = context;
        this.mPayChannelView = view;
        this.mPayManager = PayManager.getInstance();
    }

    @Override
    public void getPayChannelList(String money) {
        // This blocks only when init succeeded and is_pay is false. If init has not succeeded, the
        // request goes on to the amount check.
        if (ValroVanContext.isInitSucc() && !ValroVanContext.initResultBean.is_pay){
            mPayChannelView.onShowNotice(ValroVanContext.initResultBean.pay_notice);
            return;
        }

        // On success, the pair's second value is the amount text. It is parsed as a long for the
        // request and parsed again for the view.
        Pair<Boolean, String> rsl = mPayManager.checkMoneyValid(money);
        if (!rsl.first){
            mPayChannelView.showError(rsl.second);
            return;
        }
        mPayManager.getPayChannelList(mContext, Long.parseLong(rsl.second), new IResponse<List<PayChannel>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanException error) {
                mPayChannelView.showError(error.getMessage());
            }

            @Override
            public void onComplete(List<PayChannel> payChannelList) {
                mPayChannelView.onGetChannels(Long.parseLong(rsl.second), payChannelList);
            }
        });
    }

    @Override
    public void placeWebOrder(String orderId, String goodName, long amount, String payIdentify,
            String serverNo, String roleName, String level, String extension) {
        // No local checks are made here. amount and payIdentify are captured so the success
        // callback can return them with the URL.
        mPayManager.doWebOrderRequest(mContext, orderId, goodName, amount, payIdentify, serverNo, roleName,
                level, extension, new IResponse<WebOrderResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(WebOrderResponse webOrderResponse) {
                mPayChannelView.onPlaceWebOrderSucc(webOrderResponse.data.getUrl(),
                        amount, payIdentify);
            }

            @Override
            public void onError(ValroVanException error) {
                mPayChannelView.showError(error.getMessage());
            }
        });
    }
}
