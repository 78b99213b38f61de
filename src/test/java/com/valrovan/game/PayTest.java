package com.valrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valrovan.official.activity.PayChannelGridActivity;
import com.valrovan.official.activity.WebViewActivity;
import com.valrovan.official.open.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTestBase {

    private void openPayPage() throws Exception {
        play("init");
        registerAccount("player31", "secret123");
        play("pay");
        assertEquals("1.00元", text("pay_amount_txt"));
        play("click 微信支付");
    }

    @Test
    public void webPayPageReportsSuccess() throws Exception {
        openPayPage();
        assertEquals("heepay_wap", server.requests("/V3/order/webpay").get(0).get("paytype"));
        assertEquals("100", server.requests("/V3/order/webpay").get(0).get("amount"));
        assertTrue(host.top() instanceof WebViewActivity);
        WebView web = (WebView) host.view("webView");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/pay/V"));
        play("js payCallback 0");
        assertUnity("OnPay success");
        assertTrue(host.top() == host.main);
    }

    @Test
    public void otherPageStatesFailAndBackReportsThePaidStateOrCancels() throws Exception {
        openPayPage();
        play("js payCallback 3");
        assertUnity("OnPay error code = 3, error msg = 充值失败");
        play("pay", "click 银联支付", "back");
        assertUnity("OnPay error code = -102, error msg = 已取消充值");
        play("pay", "click 银联支付", "js payStatus 0", "back");
        assertUnity("OnPay success");
        play("pay", "back");
        assertUnity("OnPay error code = -102, error msg = 已取消充值");
    }

    @Test
    public void closedPayShowsTheNoticeAndFailsWhenDismissed() throws Exception {
        server.set("is_pay", "0");
        server.set("pay_notice", "充值维护");
        play("init", "pay");
        assertEquals("充值维护", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        play("back");
        assertUnity("OnPay error code = -102, error msg = 充值已关闭");
        assertTrue(host.top() == host.main);
    }

    @Test
    public void typedAmountIsCheckedAndSentInFen() throws Exception {
        play("init");
        Api.getInstance().valroVanCharge(host.main, "o1", "gem", 0, "s1", "hero", "3", false, null, null);
        host.settle();
        assertTrue(host.top() instanceof PayChannelGridActivity);
        play("type pay_amount_edit 0", "click pay_amount_btn");
        assertEquals("充值金额必须大于0", ShadowToast.getTextOfLatestToast());
        play("type pay_amount_edit 0.29", "click pay_amount_btn");
        assertEquals("29", server.requests("/V3/order/payment").get(0).get("amount"));
        assertEquals("0.29元", text("pay_amount_txt"));
    }
}
