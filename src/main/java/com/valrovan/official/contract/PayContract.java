/*
 * Payment contract. The presenter fetches pay channels for an amount and places a web order. The
 * view receives a notice when paying is off, the channel list, or the order's URL with its amount
 * and pay identifier.
 */
package com.valrovan.official.contract;

import com.valrovan.official.vo.PayChannel;

import java.util.List;

public interface PayContract {
    interface View extends IBaseView{
        void onShowNotice(String notice);
        void onGetChannels(long amount, List<PayChannel> payChannelList);
        void onPlaceWebOrderSucc(String url, long amount, String payIdentify);
    }

    interface Presenter extends IBasePresenter{
        void getPayChannelList(String money);
        void placeWebOrder(String orderId, String goodName, long amount, String payIdentify,
                String serverNo, String roleName, String roleLevel, String extension);
    }
}
