/*
 * Builds and shows a floating overlay window whose menu is chosen from the initialization result.
 * The constructor reads the screen size and calls createFloat, which fills the static Floater from
 * ValroVanContext.initResultBean, so that bean must be set before getInstance is first called.
 * showFloat and removeFloat then attach or detach the one view. isShowFloat records whether the
 * view is attached, so it is added or removed only once per showing.
 */
package com.valrovan.official.logic;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.util.AndroidUtil;
import com.valrovan.official.view.MyFloatView;
import com.valrovan.official.vo.FloatMenu;
import com.valrovan.official.vo.Floater;

import java.util.ArrayList;
import java.util.List;

public class FloatManager {

    private static FloatManager floatManager ;
    /**
     * Static and reassigned by every createFloat call, so a manager built after setInstance
     * replaces the Floater the old one used.
     */
    private static Floater mFloater;

    private MyFloatView myFV;
    private WindowManager.LayoutParams wmParams;
    private WindowManager wm;

    private int screenHeight;
    private int screenWidth;
    private boolean isShowFloat;


    private FloatManager(Context context) {
        screenWidth = AndroidUtil.getScreenPixWidth(context);
        screenHeight = AndroidUtil.getScreenPixHeight(context);
        createFloat(context);
    }

    public static FloatManager getInstance(Context context) {
        if (floatManager == null) {
            floatManager = new FloatManager(context);
        }
        return floatManager;
    }

    public void createFloat(Context context){
        mFloater = new Floater();
        // is_show holds "1" or "0"; showFloat only adds the view for "1".
        mFloater.is_show = ValroVanContext.initResultBean.is_float ? "1" : "0";
        // x and y are fractions of the screen width and height, parsed further down.
        mFloater.x = "0";
        mFloater.y = "0.5";

        List<FloatMenu> floatMenuList = new ArrayList<>();
        mFloater.menus = floatMenuList;

        // Menus are added in a fixed order (user, kefu, bbs), each only when its switch in
        // initResultBean is on; with all three off the list is empty.
        if(ValroVanContext.initResultBean.is_user){
            FloatMenu menu = new FloatMenu();
            menu.sign = "user";
            menu.name = "用户中心";
            menu.url = ValroVanContext.initResultBean.user_url;
            mFloater.menus.add(menu);
        }
        if(ValroVanContext.initResultBean.is_customer){
            FloatMenu menu = new FloatMenu();
            menu.sign = "kefu";
            menu.name = "客服中心";
            menu.url = ValroVanContext.initResultBean.customer_url;
            mFloater.menus.add(menu);
        }
        if(ValroVanContext.initResultBean.is_bbs){
            FloatMenu menu = new FloatMenu();
            menu.sign = "bbs";
            menu.name = "论坛";
            menu.url = ValroVanContext.initResultBean.bbs_url;
            mFloater.menus.add(menu);
        }

        if (mFloater != null) {
            // 设置窗口参数
            wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wmParams = new WindowManager.LayoutParams();
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 类型
            wmParams.format = PixelFormat.RGBA_8888;
            // The window takes no focus and lets touches outside it reach the windows behind, so
            // the app underneath keeps its input.
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;
            wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

            // Height is a twelfth of the screen width; for example, 1080 px wide gives 90 px.
            wmParams.height = screenWidth / 12;
            try {
                // x,y是比例
                wmParams.x = (int) (screenWidth * Float.valueOf(mFloater.x));
                // The bar is lifted by its own height: with a 1920 px screen and y "0.5", y = 960
                // - 90 = 870, while x "0" gives 0.
                wmParams.y = (int) (screenHeight * Float.valueOf(mFloater.y))-wmParams.height;
            } catch (Exception e) {
                wmParams.x = 0;
                wmParams.y = 0;
            }

            myFV = new MyFloatView(context,wmParams,mFloater.menus);
        }
    }

    public void showFloat(){
        if(wm!=null&&myFV!=null&&mFloater.is_show.equals("1")){
            // Guards against adding the same view twice, which WindowManager rejects with an
            // exception.
            if (!isShowFloat) {
                wm.addView(myFV, wmParams);
                isShowFloat = true;
            }
        }
    }


    public void removeFloat(){
        if(myFV!=null){
            // The view's timer and task are stopped before detaching, and this runs even when the
            // view is not shown.
            if(myFV.timer!=null){
                myFV.timer.cancel();
            }
            if(myFV.timerTask!=null){
                myFV.timerTask.cancel();
            }
            if(wm!=null&&myFV!=null){
                // removeView is only called for a view that is currently attached.
                if(isShowFloat){
                    wm.removeView(myFV);
                    isShowFloat = false;
                }
            }
        }
    }

    /**
     * Replaces the shared instance; passing null makes the next getInstance build a new manager
     * and rerun createFloat.
     */
    public static void setInstance(FloatManager floatManager){
        FloatManager.floatManager =floatManager;
    }
}
