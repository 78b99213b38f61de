/*
 * Tests the float button's menu after login. A menu item opens FloatMenuWebViewActivity with the
 * item's title and its page on the server, and the float button is hidden while that page is open.
 * The page's JavaScript bridge can set the title, upload a camera picture and close the page. The
 * server's is_bbs and is_float flags can remove a menu entry or hide the button entirely.
 */
package com.valrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.webkit.WebView;

import com.valrovan.official.activity.FloatMenuWebViewActivity;

import org.junit.Test;

public class FloatMenuTest extends GameTestBase {

    private void loggedIn() throws Exception {
        play("init");
        registerAccount("player41", "secret123");
    }

    @Test
    public void menuOpensItsPageWithItsTitle() throws Exception {
        loggedIn();
        // Menu items are clicked by their visible label.
        play("click float_button", "click 客服中心");
        assertTrue(host.top() instanceof FloatMenuWebViewActivity);
        assertEquals("客服中心", text("floatmenu_title"));
        WebView web = (WebView) host.view("floatmenu_webView");
        // The page URL is the server's base URL plus the item's path.
        assertEquals(server.url() + "/page/service", shadowOf(web).getLastLoadedUrl());
        assertEquals(0, host.floats().size());
        // back after following a link goes back to the first page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/page/faq");
        play("back");
        assertTrue(host.top() instanceof FloatMenuWebViewActivity);
        // Closing the page returns to the main activity and shows the float button again.
        play("click floatmenu_close");
        assertTrue(host.top() == host.main);
        assertEquals(1, host.floats().size());
    }

    @Test
    public void pageBridgeSetsTitleUploadsPictureAndCloses() throws Exception {
        loggedIn();
        play("click float_button", "click 用户中心", "js setTitle 头像");
        assertEquals("头像", text("floatmenu_title"));
        play("js upload camera,onPicture");
        Activity page = host.top();
        // A 400 by 300 bitmap is returned as the camera result with request code 20001.
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        shadowOf(page).callOnActivityResult(20001, Activity.RESULT_OK, result);
        String url = shadowOf((WebView) host.view("floatmenu_webView")).getLastLoadedUrl();
        assertTrue(url.startsWith("javascript:onPicture('") && url.endsWith("')"));
        // Cuts off the 22-character prefix javascript:onPicture(' and the closing ') to get the
        // base64 JPEG; a width of 200 shows the 400-wide picture was scaled down to 200.
        byte[] jpeg = Base64.decode(url.substring(22, url.length() - 2), Base64.DEFAULT);
        assertEquals(200, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        play("js close");
        assertTrue(host.top() == host.main);
    }

    @Test
    public void initLeavesOutMenusItCloses() throws Exception {
        server.set("is_bbs", "0");
        loggedIn();
        play("click float_button");
        assertTrue(host.view("用户中心").isShown());
        // With is_bbs at 0, the menu layout holds only two children.
        assertEquals(2, ((android.view.ViewGroup) host.view("float_menu_layout")).getChildCount());
    }

    @Test
    public void initCanHideTheButton() throws Exception {
        // With is_float at 0, no float button is added even after login.
        server.set("is_float", "0");
        loggedIn();
        assertEquals(0, host.floats().size());
    }
}
