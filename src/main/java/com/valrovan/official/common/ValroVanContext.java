/*
 * Process-wide static state shared by the SDK: app info, the logged-in user, the initialization
 * result, and the login and init status flags.
 */
package com.valrovan.official.common;

import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.InitialResult;
import com.valrovan.official.vo.UserBean;

public class ValroVanContext {

    public final static int INIT_FAIL = 1;
    public final static int INIT_SUCC = 2;
    public final static int NEED_INIT = 3;

    public static AppInfo appInfo;
    public static UserBean currentUser;
    public static InitialResult initResultBean;
    public static boolean isLogin = false;
    /**
     * Starts as NEED_INIT and keeps that value until something assigns INIT_SUCC or INIT_FAIL.
     */
    public static int initStatus = NEED_INIT;

    public static boolean isInitSucc(){
        return initStatus == INIT_SUCC;
    }

}
