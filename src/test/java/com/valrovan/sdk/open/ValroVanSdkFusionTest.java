package com.valrovan.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.valrovan.game.GameTestBase;
import com.valrovan.official.activity.LoginMainActivity;
import com.valrovan.official.activity.PayChannelGridActivity;
import com.valrovan.sdk.logic.InitialManager;
import com.valrovan.sdk.platform.ChannelPlatform;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Fusion mode: the app's assets hold channel.properties. */
public class ValroVanSdkFusionTest extends GameTestBase {

    private static final String ROLE = "role 100 1 17 horse guild r1001 Hero s1 1 sword 3 2";

    /**
     * Inits with the server's checks and asserts the game was told success exactly once, whichever
     * sides init: 0/0 only ValroVan, 1/1 only the channel, 1/0 both.
     */
    private void init(String checkLogin, String checkPay) throws Exception {
        server.set("check_login", checkLogin);
        server.set("check_pay", checkPay);
        UnityPlayer.sent.clear();
        int platformInitsBefore = server.requests("/V3/app/initialize").size();
        play("init");
        List<String> inits = new ArrayList<>();
        for (String sent : UnityPlayer.sent) {
            if (sent.contains(" OnInit ")) {
                inits.add(sent);
            }
        }
        assertEquals(List.of("ValrovanSdkObj OnInit success"), inits);
        int platformInits = "1".equals(checkLogin) && "1".equals(checkPay) ? 0 : 1;
        assertEquals(platformInits, server.requests("/V3/app/initialize").size() - platformInitsBefore);
    }

    /** Puts a channel platform in place that records the SDK's init, login and logout calls to it. */
    private List<String> recordChannel() throws Exception {
        List<String> calls = new ArrayList<>();
        Field channel = ValroVanSdk.class.getDeclaredField("mThridPartyPlatform");
        channel.setAccessible(true);
        channel.set(ValroVanSdk.getInstance(host.main), new ChannelPlatform() {
            @Override
            public void init(Activity context, Properties props, CallbackHandler.OnInitListener listener) {
                calls.add("init");
                super.init(context, props, listener);
            }

            @Override
            public void login(Activity context) {
                calls.add("login");
                super.login(context);
            }

            @Override
            public void logout(Activity activity) {
                calls.add("logout");
                super.logout(activity);
            }
        });
        return calls;
    }

    private List<String> online(String field) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> r : server.requests("/sdk/user/online")) {
            out.add(r.get("type") + ":" + r.get(field));
        }
        return out;
    }

    @Test
    public void eachMissingChannelKeyFailsInit() throws Exception {
        Properties props = ValroVanSdk.getInstance(host.main).mParamProperties;
        String[][] keys = {{"ln_fusion_appkey", "无法读取融合sdk appsecret"},
                {"ln_fusion_appid", "无法读取融合sdk appid"}, {"ln_fusion_ver", "无法读取融合sdk 广告标识"},
                {"ln_fusion_ad_ver", "无法读取融合sdk 广告版本"}};
        for (String[] key : keys) {
            Object value = props.remove(key[0]);
            InitialManager.getInstance(host.main).init(host.main, props, null);
            play("init");
            assertUnity("OnInit error code = -107, error msg = " + key[1]);
            props.put(key[0], value);
        }
        assertTrue(server.requests("/sdk/app/initialize").isEmpty());
    }

    @Test
    public void loginAndPayBeforeInitFail() throws Exception {
        play("login");
        assertUnity("OnLogin error code = -104, error msg = sdk未初始化");
        play("pay");
        assertUnity("OnPay error code = -104, error msg = sdk未初始化");
    }

    @Test
    public void channelLoginGivesTheUnionUid() throws Exception {
        init("1", "0");
        play("login");
        assertEquals(1, server.requests("/sdk/user/login").size());
        assertTrue(unity(), unity().matches("OnLogin \\{\"uid\":\"F\\d+\",\"token\":\"[^\"]+\"}"));
    }

    /**
     * check_login "1" inits a channel that init left out, then logs in there; "0" after an init that
     * gave both to the channel inits ValroVan, then opens its login screen; another value fails.
     */
    @Test
    public void loginGoesWhereTheCheckSaysInitingThatSideFirst() throws Exception {
        init("0", "0");
        List<String> calls = recordChannel();
        server.set("check_login", "1");
        play("login");
        assertEquals(List.of("init", "login"), calls);
        assertTrue(unity(), unity().startsWith("OnLogin {\"uid\":\"F"));
        server.set("check_login", "2");
        play("login");
        assertUnity("OnLogin error code = -103, error msg = 没有找到可用的登录方法");
        init("1", "1");
        server.set("check_login", "0");
        play("login");
        assertEquals(2, server.requests("/V3/app/initialize").size());
        assertTrue(host.top() instanceof LoginMainActivity);
    }

    /** The same three routes for pay, after the check_pay answer and what init opened. */
    @Test
    public void payGoesWhereTheCheckSaysInitingThatSideFirst() throws Exception {
        init("0", "0");
        List<String> calls = recordChannel();
        server.set("check_pay", "1");
        play("pay");
        assertEquals(List.of("init"), calls);
        assertEquals(1, server.requests("/sdk/pay/request").size());
        assertUnity("OnPay error code = -106, error msg = 未支付");
        server.set("check_pay", "2");
        play("pay");
        assertUnity("OnPay error code = -103, error msg = 没有找到可用的充值方法");
        init("1", "1");
        server.set("check_pay", "0");
        play("pay");
        assertEquals(2, server.requests("/V3/app/initialize").size());
        assertTrue(host.top() instanceof PayChannelGridActivity);
    }

    @Test
    public void platformLoginAndPayOpenTheValroVanScreens() throws Exception {
        init("0", "0");
        play("login");
        assertTrue(host.top() instanceof LoginMainActivity);
        play("back", "pay");
        assertTrue(host.top() instanceof PayChannelGridActivity);
        assertTrue(server.requests("/sdk/pay/request").isEmpty());
    }

    @Test
    public void channelPayPlacesTheOrderAndReportsTheChannelAnswer() throws Exception {
        init("1", "1");
        play("pay");
        Map<String, String> order = server.requests("/sdk/pay/request").get(0);
        assertEquals("100", order.get("amount"));
        assertTrue(order.get("order_id"), order.get("order_id").matches("\\d+"));
        assertUnity("OnPay error code = -106, error msg = 未支付");
        ChannelPlatform.paid = true;
        play("pay");
        assertUnity("OnPay success");
    }

    @Test
    public void typeThreeRoleCountsOnlineTimeWhileStarted() throws Exception {
        server.set("alive", "10");
        init("0", "0");
        play(ROLE.replace(" 3 2", " 1 2"), "wait 10");
        assertEquals(1, server.requests("/sdk/role/collect").size());
        assertTrue(server.requests("/sdk/user/online").isEmpty());
        play(ROLE);
        assertEquals("r1001", server.requests("/sdk/role/collect").get(1).get("roleid"));
        assertEquals(List.of("1:r1001"), online("roleid"));
        // the web pay page covers the game, which the host stops until back closes the page
        play("wait 4", "pay", "click 微信支付", "wait 20");
        // a second stop before the game starts again counts nothing more
        ValroVanSdk.getInstance(host.main).onStop(host.main);
        assertEquals(List.of("1:0"), online("online_time"));
        play("back", "wait 6");
        assertEquals(List.of("1:0", "2:10"), online("online_time"));
        // a logout while stopped uploads the time counted up to the stop
        play("wait 13");
        ValroVanSdk.getInstance(host.main).onStop(host.main);
        play("wait 7", "logout");
        assertEquals(List.of("1:0", "2:10", "2:20", "3:23"), online("online_time"));
        // exit (back, through the channel) uploads the time played
        play(ROLE, "wait 5", "back");
        assertEquals(List.of("1:0", "2:10", "2:20", "3:23", "1:0", "3:5"), online("online_time"));
    }

    @Test
    public void zeroAliveUploadsOnceAndStopsCounting() throws Exception {
        server.set("alive", "0");
        init("0", "0");
        play(ROLE, "wait 2");
        assertEquals(List.of("1:0", "2:0"), online("online_time"));
    }

    @Test
    public void channelLogsOutAndExitsWithoutConfirm() throws Exception {
        init("1", "1");
        List<String> calls = recordChannel();
        play("login", "logout");
        assertEquals(List.of("login", "logout"), calls);
        assertUnity("OnLogout onLogout");
        play("back");
        assertTrue(host.main.isFinishing() || host.main.isDestroyed());
        assertNull(host.showingDialog());
    }
}
