/*
 * Converts a server list of payment channels into PayChannel objects for display. parseList copies
 * each entry's name, identifier and remarks and turns the is_sdk string into a boolean. It then
 * attaches a drawable resource id picked by the identifier, and the constants name the identifiers
 * it recognises. The class is Serializable, so instances can be written with Java serialization.
 */
package com.valrovan.official.vo;

import android.content.Context;

import com.valrovan.official.dto.PayChannelListResponse;
import com.valrovan.official.util.ResourcesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Describe: 支付渠道的实体转换类
 *
 *
 */
public class PayChannel implements Serializable {
    /**
     * 支付标识值--银宝宝网关
     */
    public static final String PAY_TYPE_YEEPAY = "yeepay";
    /**
     * 支付标识值--YBB WAP网关
     */
    public static final String PAY_TYPE_YEEPAY_WAP = "yeepay_wap";
    /**
     * 支付标识值--阿里网关
     */
    public static final String PAY_TYPE_ALIPAY = "alipay";
    /**
     * 支付标识值--阿里Wap网关
     */
    public static final String PAY_TYPE_ALIPAY_WAP = "alipay_wap";
    /**
     * 支付标识值--微信支付
     */
    public static final String PAY_TYPE_WECHAT = "heepay";
    /**
     * 支付标识值--微信Wap支付
     */
    public static final String PAY_TYPE_WECHAT_WAP = "heepay_wap";
    /**
     * 支付标识值--银联支付
     */
    public static final String PAY_TYPE_UPACP = "upacp";
    /**
     * 支付标识值--银联Wap支付
     */
    public static final String PAY_TYPE_UPACP_WAP = "upacp_wap";

    /**
     * 支付渠道显示名称
     */
    private String name;
    /**
     * 支付渠道的支付标识
     */
    private String identify;
    /**
     * 是否是集成在SDK里面的支付方式
     */
    private boolean sdk;
    /**
     * 支付渠道的额外说明信息
     */
    private String remarks;
    /**
     * 支付渠道显示图标
     */
    private int iconResId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isSdk() {
        return sdk;
    }

    public void setSdk(boolean sdk) {
        this.sdk = sdk;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    /**
     * Returns a new list in the same order as payChannelRsp.data, one PayChannel per entry;
     * payChannelRsp itself must be non-null.
     */
    public static List<PayChannel> parseList(Context context, PayChannelListResponse payChannelRsp) {
        List<PayChannel> payChannelList = new ArrayList<PayChannel>();

        List<PayChannelListResponse.Data> channelDataList = payChannelRsp.data;

        // A missing data list yields an empty list rather than null, so callers can iterate the
        // result directly.
        if (channelDataList == null) return payChannelList;

        for (int i = 0; i < channelDataList.size(); i++) {
            PayChannel payChannel = new PayChannel();
            PayChannelListResponse.Data channelData = channelDataList.get(i);

            payChannel.setIdentify(channelData.identify);
            // is_sdk counts as true only when it is exactly "1".
            payChannel.setSdk("1".equals(channelData.is_sdk));
            payChannel.setName(channelData.name);
            payChannel.setRemarks(channelData.remarks);

            // Each gateway and its WAP variant share one icon: an identify of "alipay_wap" matches
            // PAY_TYPE_ALIPAY_WAP and gets the drawable named "alipay". Matching is exact and
            // case-sensitive. An identify that matches none of the eight constants, including
            // null, leaves iconResId at the int default 0, and the channel is still added.
            if (PAY_TYPE_YEEPAY.equals(payChannel.getIdentify())
                    || PAY_TYPE_YEEPAY_WAP.equals(payChannel.getIdentify())) {
                // The drawable id is looked up by resource name through ResourcesUtil, using the
                // context passed to parseList.
                payChannel.setIconResId(ResourcesUtil.getInstance(context).getDrawable("yee"));
            } else if (PAY_TYPE_ALIPAY.equals(payChannel.getIdentify())
                    || PAY_TYPE_ALIPAY_WAP.equals(payChannel.getIdentify())) {
                payChannel.setIconResId(ResourcesUtil.getInstance(context).getDrawable("alipay"));
            } else if (PAY_TYPE_WECHAT.equals(payChannel.getIdentify())
                    || PAY_TYPE_WECHAT_WAP.equals(payChannel.getIdentify())) {
                payChannel.setIconResId(ResourcesUtil.getInstance(context).getDrawable("weixin"));
            } else if (PAY_TYPE_UPACP.equals(payChannel.getIdentify())
                    || PAY_TYPE_UPACP_WAP.equals(payChannel.getIdentify())) {
                payChannel.setIconResId(ResourcesUtil.getInstance(context).getDrawable("uppay"));
            }
            payChannelList.add(payChannel);
        }

        return payChannelList;
    }
}
