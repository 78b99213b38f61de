/*
 * Single entry point that game code calls for init, login, charge, role data, logout, exit and
 * activity lifecycle events. Each call goes to a ValroVan platform object and, in repackage mode,
 * possibly to a third-party platform object. The constructor fixes the mode once by trying to load
 * channel.properties, and getInstance keeps a single static instance. In repackage mode,
 * valroVanInit asks InitialManager which functions are open, inits one or both platforms and joins
 * their results into one callback. Login and charge then ask the server on each call which
 * platform to use, initialising it first where needed. Role data of type "3" starts online-time
 * uploads and a Timer whose elapsed time is uploaded on logout, exit and destroy.
 */
package com.valrovan.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.dto.LoginCheckResponse;
import com.valrovan.sdk.dto.PayCheckResponse;
import com.valrovan.sdk.dto.UploadOnlineResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.logic.CollectInfoManager;
import com.valrovan.sdk.logic.InitialManager;
import com.valrovan.sdk.logic.OnlineTimeManager;
import com.valrovan.sdk.logic.OnlineTimeManager.Timer;
import com.valrovan.sdk.net.HttpAsyncTask;
import com.valrovan.sdk.net.NetMsgHandler;
import com.valrovan.sdk.platform.ValroVanPlatform;
import com.valrovan.sdk.platform.PlatformCreater;
import com.valrovan.sdk.util.LogUtil;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.GameRoleBean;
import com.valrovan.sdk.vo.InitResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 乐牛SDK
 *
 */
public class ValroVanSdk {
    private static final String TAG = ValroVanSdk.class.getSimpleName();

    /**
     * Filled from assets/channel.properties in repackage mode; otherwise valroVanInit puts ln_appid
     * and ln_appkey from AppInfo into it.
     */
    Properties mParamProperties = new Properties();
    /**
     * 是否是用户换包
     */
    private boolean mIsRepackage = false;
    /**
     * 乐牛SDK是否SDK初始化
     */
    private volatile boolean mValroVanInitSucc = false;
    /**
     * 第三方SDK是否SDK初始化
     */
    private volatile boolean mThridPartInitSucc = false;
    /**
     * 是否需要初始化乐牛SDK
     */
    private volatile boolean mValroVanNeedInit = true;
    /**
     * Built by the constructor in both modes, so it is never null; lifecycle calls reach it in
     * either mode.
     */
    private ValroVanPlatform mValroVanPlatform;
    private ThridPartyPlatform mThridPartyPlatform;

    /**
     * 单例对象
     */
    private static ValroVanSdk sInstance;


    /**
     * Whether assets/channel.properties can be read decides the mode. Without it the SDK runs
     * ValroVan-only and mThridPartyPlatform stays null, so every use of it sits behind mIsRepackage.
     */
    private ValroVanSdk(Activity acticity) {
        try {
            // open throws IOException when the asset is absent, which falls to the catch and
            // selects ValroVan-only mode.
            InputStream in = acticity.getAssets().open("channel.properties");
            mParamProperties.load(in);
            in.close();

            // Set only after the file has loaded, so a read failure leaves the SDK in ValroVan-only
            // mode.
            mIsRepackage = true;
        } catch (IOException e) {
            e.printStackTrace();
            mIsRepackage = false;
        }

        mValroVanPlatform = new ValroVanPlatform();
        if (mIsRepackage) {
            mThridPartyPlatform = PlatformCreater.createPlatform();
        }

    }

    /**
     * 获取SDK单例
     */
    public static synchronized ValroVanSdk getInstance(Activity activity) {
        // synchronized covers the check-then-create, so concurrent first calls build only one
        // instance. Later calls ignore their activity, so the first caller's assets fix the mode
        // for the whole process.
        if (null == sInstance) {
            sInstance = new ValroVanSdk(activity);
        }
        return sInstance;
    }

    /**
     * 乐牛初始化
     *
     * @param activity
     * @param appInfo      应用信息
     * @param initListener 初始化回调接口
     */
    public void valroVanInit(final Activity activity, AppInfo appInfo, final CallbackHandler.OnInitListener initListener) {
        // In repackage mode appInfo is not read, since the parameters come from
        // channel.properties. In ValroVan-only mode appInfo must not be null.
        if (mIsRepackage) {
            // InitialManager returns an InitResult whose isOpenLogin and isOpenPay flags decide,
            // in onComplete below, which platforms get initialised.
            InitialManager.getInstance(activity).init(activity, mParamProperties, new IResponse<InitResult>() {
                // The latest failure from either platform is stored here, so whichever platform
                // callback finishes second can report it.
                private int mErrorCode;
                private String mErrorMsg;
                // The two finish flags let each platform callback know whether the other has
                // already reported. Only the second one to finish calls initListener, so the
                // listener fires once when both platforms run.
                private volatile boolean mValroVanInitFinish = false;
                private volatile boolean mThridPartInitFinish = false;

                @Override
                public void onStart() {
                }

                @Override
                public void onError(ValroVanFusionException e) {
                    // A failed server init goes straight to the listener without starting either
                    // platform.
                    if (null != initListener) {
                        initListener.onFailure(e.getErrorCode(), e.getMessage());
                    }
                }

                @Override
                public void onComplete(InitResult t) {
                    // When both login and pay go to the third party, ValroVan platform init is
                    // skipped but marked finished and successful. Only the third-party result then
                    // decides. mValroVanNeedInit=false later tells login to init ValroVan on demand.
                    if (t.isOpenLogin() && t.isOpenPay()) {
                        mValroVanInitFinish = true;
                        mValroVanInitSucc = true;
                        mValroVanNeedInit = false;
                    } else {
                        // Otherwise ValroVan init starts. Its callback can arrive before or after
                        // the third-party one started below, so each callback checks the other's
                        // finish flag.
                        mValroVanPlatform.init(activity, mParamProperties, new CallbackHandler.OnInitListener() {

                            @Override
                            public void onSuccess() {
                                mValroVanInitFinish = true;
                                mValroVanInitSucc = true;
                                // With neither login nor pay routed to the third party, it is never
                                // initialised, so this result alone decides.
                                if (mThridPartInitFinish && mThridPartInitSucc || !t.isOpenLogin() && !t.isOpenPay()) {
                                    initListener.onSuccess();
                                } else if (mThridPartInitFinish && !mThridPartInitSucc) {
                                    initListener.onFailure(mErrorCode, mErrorMsg);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                mErrorCode = errorCode;
                                mErrorMsg = msg;
                                mValroVanInitSucc = false;
                                mValroVanInitFinish = true;
                                // When neither function is open, no third-party result will ever
                                // come, so a ValroVan failure is reported at once.
                                if (mThridPartInitFinish || !t.isOpenLogin() && !t.isOpenPay()) {
                                    initListener.onFailure(mErrorCode, mErrorMsg);
                                }
                            }
                        });
                    }


                    // Third-party init starts right after ValroVan init is requested, without
                    // waiting for it, whenever either function is routed to the third party.
                    if (t.isOpenLogin() || t.isOpenPay()) {
                        mThridPartyPlatform.init(activity, mParamProperties, new CallbackHandler.OnInitListener() {

                            @Override
                            public void onSuccess() {
                                mThridPartInitSucc = true;
                                mThridPartInitFinish = true;
                                // Example with openLogin=false and openPay=true: ValroVan succeeds
                                // first while the third party is unfinished, so nothing fires.
                                // This later onSuccess then sees ValroVan finished and successful
                                // and calls onSuccess.
                                if (mValroVanInitFinish && mValroVanInitSucc) {
                                    initListener.onSuccess();
                                } else if (mValroVanInitFinish && !mValroVanInitSucc) {
                                    initListener.onFailure(mErrorCode, mErrorMsg);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                // This overwrites any ValroVan error already stored, so when both
                                // fail the report carries whichever error arrived last.
                                mErrorCode = errorCode;
                                mErrorMsg = msg;
                                mThridPartInitSucc = false;
                                mThridPartInitFinish = true;
                                if (mValroVanInitFinish) {
                                    initListener.onFailure(mErrorCode, mErrorMsg);
                                }
                            }
                        });
                    }

                }
            });
        } else {
            // ln_appid and ln_appkey come from AppInfo, and initListener is handed straight to the
            // platform, so no results need joining in this mode.
            mParamProperties.put("ln_appid", appInfo.getAppId());
            mParamProperties.put("ln_appkey", appInfo.getAppSeceret());
            mValroVanPlatform.init(activity, mParamProperties, initListener);
        }
    }

    /**
     * 乐牛登录
     *
     * @param activity
     */
    public void valroVanLogin(final Activity activity) {
        // Only repackage mode depends on FusionSdkContext.initResult. ValroVan-only mode passes
        // this check even when initResult is null.
        if (null == FusionSdkContext.initResult && mIsRepackage) {
            CallbackHandler.onLoginFailure(SDKErrorCode.NOT_INIT, "sdk未初始化");
        } else {
            if (mIsRepackage) {
                // Each login sends a login-check request, so the server's routing choice is read
                // fresh on every call rather than cached.
                new HttpAsyncTask<LoginCheckResponse>(new IResponse<LoginCheckResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(ValroVanFusionException e) {
                        CallbackHandler.onLoginFailure(e.getErrorCode(), e.getMessage());
                    }

                    @Override
                    public void onComplete(LoginCheckResponse t) {
                        // check_login "1" routes login to the third party, initialising it first
                        // if its init has not succeeded. "0" routes to ValroVan. Any other value ends
                        // in SERVER_ERROR.
                        if ("1".equals(t.data.getCheck_login()) && mThridPartInitSucc) {
                            mThridPartyPlatform.login(activity);
                        } else if ("1".equals(t.data.getCheck_login()) && !mThridPartInitSucc) {
                            // Only mThridPartInitSucc is set on success, and later logins check
                            // just that flag, so a successful init here lets them call login
                            // directly.
                            mThridPartyPlatform.init(activity, mParamProperties, new CallbackHandler.OnInitListener() {

                                @Override
                                public void onSuccess() {
                                    mThridPartInitSucc = true;
                                    mThridPartyPlatform.login(activity);
                                }

                                @Override
                                public void onFailure(int errorCode, String msg) {
                                    CallbackHandler.onLoginFailure(errorCode, msg);
                                }
                            });
                        } else if ("0".equals(t.data.getCheck_login()) && mValroVanNeedInit && mValroVanInitSucc) {
                            mValroVanPlatform.login(activity);
                        } else if ("0".equals(t.data.getCheck_login()) && (!mValroVanNeedInit || !mValroVanInitSucc)) {
                            mValroVanPlatform.init(activity, mParamProperties, new CallbackHandler.OnInitListener() {

                                @Override
                                public void onSuccess() {
                                    // mValroVanNeedInit stays false, so in the both-open case each
                                    // later "0" login runs init again before logging in.
                                    mValroVanInitSucc = true;
                                    mValroVanPlatform.login(activity);
                                }

                                @Override
                                public void onFailure(int errorCode, String msg) {
                                    CallbackHandler.onLoginFailure(errorCode, msg);
                                }
                            });
                        } else {
                            CallbackHandler.onLoginFailure(SDKErrorCode.SERVER_ERROR, "没有找到可用的登录方法");
                        }
                    }


                }, LoginCheckResponse.class, activity).execute(NetMsgHandler.createLoginCheckRequest());

            } else {
                // ValroVan-only mode has no server check and always logs in through ValroVan.
                mValroVanPlatform.login(activity);
            }
        }
    }

    /**
     * 乐牛支付
     *
     * @param context          上下文
     * @param orderId          订单编号
     * @param goodName         商品名称
     * @param amount           支付金额
     * @param serverNo         游戏区服编号
     * @param roleName         游戏角色名称
     * @param rolelevel        游戏角色等级
     * @param isFixed          true 固定金额, false 变动金额.
     * @param extension        开发者扩展参数
     * @param onChargeListener 支付回调接口
     */
    public void valroVanCharge(final Context context, final String orderId, final String goodName, final long amount, final String serverNo,
                            final String roleName, final String rolelevel, final boolean isFixed, final String extension, final CallbackHandler.OnChargeListener onChargeListener) {
        LogUtil.i(TAG, "valroVanCharge, orderId = " + orderId + ", goodName = " + goodName + ", amount = " + amount + ", serverNo = " + serverNo + ", roleName = " + roleName + ", roleLevel = " + rolelevel + ", isFixed = " + isFixed + ", extendsion = " + extension);
        // This is the same init gate as login, but the failure goes to onChargeListener and only
        // when it is non-null.
        if (null == FusionSdkContext.initResult && mIsRepackage) {
            if (null != onChargeListener) {
                onChargeListener.onFailure(SDKErrorCode.NOT_INIT, "sdk未初始化");
            }
            LogUtil.i(TAG, "FusionSdkContext.initResult == null && mIsRepackage");
        } else {
            if (mIsRepackage) {
                LogUtil.i(TAG, "new HttpAsyncTask<PayCheckResponse>(new IResponse<PayCheckResponse>()");
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The pay-check task is created and executed on the UI thread via
                        // runOnUiThread. The context must be an Activity, since it is cast here
                        // and in every charge branch.
                        new HttpAsyncTask<PayCheckResponse>(new IResponse<PayCheckResponse>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onError(ValroVanFusionException e) {
                                if (null != onChargeListener) {
                                    onChargeListener.onFailure(e.getErrorCode(), e.getMessage());
                                }

                            }

                            /**
                             * 根据支付检查结果选择第三方SDK或乐牛SDK充值，必要时先初始化对应SDK
                             */
                            @Override
                            public void onComplete(PayCheckResponse t) {
                                // check_pay "1" routes to the third party. If neither login nor
                                // pay was open, it was not initialised during valroVanInit, so the
                                // next branch inits it before charging.
                                if ("1".equals(t.data.getCheck_pay()) && (FusionSdkContext.initResult.isOpenLogin() || FusionSdkContext.initResult.isOpenPay())) {
                                    LogUtil.i(TAG, "mThridPartyPlatform.charge");
                                    mThridPartyPlatform.charge((Activity) context, orderId, goodName, amount, serverNo, roleName,
                                            rolelevel, isFixed, extension, onChargeListener);
                                } else if ("1".equals(t.data.getCheck_pay()) && !FusionSdkContext.initResult.isOpenLogin() && !FusionSdkContext.initResult.isOpenPay()) {
                                    LogUtil.i(TAG, "mThridPartyPlatform.init and charge");
                                    mThridPartyPlatform.init((Activity) context, mParamProperties, new CallbackHandler.OnInitListener() {
                                        @Override
                                        public void onSuccess() {
                                            mThridPartyPlatform.charge((Activity) context, orderId, goodName, amount,
                                                    serverNo, roleName, rolelevel, isFixed, extension, onChargeListener);
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String msg) {
                                            if (null != onChargeListener) {
                                                onChargeListener.onFailure(errorCode, msg);
                                            }
                                        }
                                    });
                                } else if ("0".equals(t.data.getCheck_pay()) && (!FusionSdkContext.initResult.isOpenLogin() || !FusionSdkContext.initResult.isOpenPay())) {
                                    LogUtil.i(TAG, "mValroVanPlatform.charge");
                                    mValroVanPlatform.charge((Activity) context, orderId, goodName, amount, serverNo, roleName,
                                            rolelevel, isFixed, extension, onChargeListener);
                                } else if ("0".equals(t.data.getCheck_pay()) && FusionSdkContext.initResult.isOpenLogin() && FusionSdkContext.initResult.isOpenPay()) {
                                    LogUtil.i(TAG, "mValroVanPlatform.init and charge");
                                    mValroVanPlatform.init((Activity) context, mParamProperties, new CallbackHandler.OnInitListener() {

                                        @Override
                                        public void onSuccess() {
                                            mValroVanPlatform.charge((Activity) context, orderId, goodName, amount, serverNo, roleName, rolelevel, isFixed,
                                                    extension, onChargeListener);
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String msg) {
                                            if (null != onChargeListener) {
                                                onChargeListener.onFailure(errorCode, msg);
                                            }
                                        }
                                    });
                                } else {
                                    // Reached for any check_pay value other than "0" or "1".
                                    LogUtil.i(TAG, "没有找到可用的充值方法");
                                    if (null != onChargeListener) {
                                        onChargeListener.onFailure(SDKErrorCode.SERVER_ERROR, "没有找到可用的充值方法");
                                    }
                                }
                            }

                        }, PayCheckResponse.class, context).execute(NetMsgHandler.createPayCheckRequest());
                    }

                });

            } else {
                // ValroVan-only mode charges directly without a pay-check request.
                LogUtil.i(TAG, "mValroVanPlatform.charge");
                mValroVanPlatform.charge((Activity) context, orderId, goodName, amount, serverNo, roleName,
                        rolelevel, isFixed, extension, onChargeListener);
            }
        }
    }

    /**
     * 乐牛开发者向用户提供切换账号的方法
     *
     * @param activity
     */
    public void valroVanLogout(Activity activity) {
        // ValroVan-only mode always logs out. Repackage mode logs out only once init has succeeded,
        // and uses the third party only if login is routed there.
        if (!mIsRepackage || FusionSdkContext.isInitSucc()) {
            if (mIsRepackage && FusionSdkContext.initResult.isOpenLogin()) {
                mThridPartyPlatform.logout(activity);
            } else {
                mValroVanPlatform.logout(activity);
            }
            // Timer.exit returns the elapsed online time, and a negative value skips the upload.
            // The ids are the ones saved by the last type "3" setRoleData, and are null if that
            // never ran.
            long time = Timer.getInstance().exit();
            if (time >= 0) {
                // Uploads with final argument 3 and time divided by 1000, matching the ×1000
                // applied when setRoleData starts the timer. All callbacks are empty, so the
                // outcome is not reported to the game.
                OnlineTimeManager.getInstance().upload(activity, new IResponse<UploadOnlineResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(ValroVanFusionException e) {
                    }

                    @Override
                    public void onComplete(UploadOnlineResponse t) {
                    }

                }, mSaveRoleid, mSaveServerid, time / 1000, 3);
            }
        }
    }

    /**
     * 乐牛开发者向用户提供退出游戏的方法
     *
     * @param activity
     */
    public void ValroVanExit(final Activity activity, CallbackHandler.OnExitListener onExitListener) {
        // Unlike logout, exit has no init check and goes to the third party whenever repackage
        // mode is on, whatever isOpenLogin says.
        if (mIsRepackage) {
            mThridPartyPlatform.exit(activity, onExitListener);
        } else {
            mValroVanPlatform.exit(activity, onExitListener);
        }
        // This is the same final online-time upload as in logout, with the saved role and server
        // ids.
        long time = Timer.getInstance().exit();
        if (time >= 0) {
            OnlineTimeManager.getInstance().upload(activity, new IResponse<UploadOnlineResponse>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(ValroVanFusionException e) {
                }

                @Override
                public void onComplete(UploadOnlineResponse t) {
                }

            }, mSaveRoleid, mSaveServerid, time / 1000, 3);
        }
    }

    /**
     * Written only by setRoleData for type "3" and read by the uploads in logout, exit and
     * onDestroy.
     */
    private String mSaveRoleid;
    private String mSaveServerid;

    /**
     * 乐牛开发者向用户提供设置游戏角色信息的方法
     *
     * @param gameRole
     */
    public void setRoleData(final Context context, final GameRoleBean gameRole) {
        // This method has no listener of its own, so the not-initialised error goes through the
        // login failure callback.
        if (null == FusionSdkContext.initResult && mIsRepackage) {
            CallbackHandler.onLoginFailure(SDKErrorCode.NOT_INIT, "sdk未初始化");
        } else {
            if (mIsRepackage) {
                // The collect call gets a null response, so its result is not observed here.
                CollectInfoManager.getInstance().collectGameRoleInfo(context, gameRole, null);
                mThridPartyPlatform.setRoleData(context, gameRole);
            } else {
                mValroVanPlatform.setRoleData(context, gameRole);
            }

            // Type "3" starts online-time tracking. It first uploads with time 0 and final
            // argument 1, and only after that upload completes does it start the Timer.
            if ("3".equals(gameRole.getType())) {
                mSaveRoleid = gameRole.getRoleid();
                mSaveServerid = gameRole.getServer_id();
                OnlineTimeManager.getInstance().upload(context, new IResponse<UploadOnlineResponse>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(ValroVanFusionException e) {
                    }

                    @Override
                    public void onComplete(UploadOnlineResponse t) {
                        // getAlive is scaled by 1000 in long arithmetic, so an alive value of 300
                        // gives 300000. onFinish uploads onlineTime/1000 with final argument 2,
                        // using this call's gameRole ids rather than the saved fields.
                        Timer.getInstance().start(FusionSdkContext.initResult.getAlive() * 1000L, new Timer.TimeoutListener() {

                            @Override
                            public void onResume(long onlineTime) {

                            }

                            @Override
                            public void onPause(long onlineTime) {
                            }

                            @Override
                            public void onFinish(long onlineTime) {
                                OnlineTimeManager.getInstance().upload(context, new IResponse<UploadOnlineResponse>() {

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onError(ValroVanFusionException e) {
                                    }

                                    @Override
                                    public void onComplete(UploadOnlineResponse t) {
                                    }
                                }, gameRole.getRoleid(), gameRole.getServer_id(), onlineTime / 1000, 2);
                            }
                        });
                    }
                }, gameRole.getRoleid(), gameRole.getServer_id(), 0, 1);
            }
        }
    }

    /**
     * Activity回调接口
     */
    public void onCreate(Activity activity) {
        // The ValroVan platform gets lifecycle calls in both modes; the third party only in repackage
        // mode. The same pattern holds for the lifecycle methods below.
        if (mIsRepackage) {
            mValroVanPlatform.onCreate(activity);
            mThridPartyPlatform.onCreate(activity);
        } else {
            mValroVanPlatform.onCreate(activity);
        }
    }

    /**
     * 回调接口
     */
    public void onStop(Activity activity) {
        if (mIsRepackage) {
            mValroVanPlatform.onStop(activity);
            mThridPartyPlatform.onStop(activity);
        } else {
            mValroVanPlatform.onStop(activity);
        }
        // Pending HTTP tasks are stopped and the online timer is paused on every stop. The pause
        // pairs with the resume in onStart.
        HttpAsyncTask.stopAllHttpTask();
        Timer.getInstance().pause();
    }

    /**
     * 销毁接口
     */
    public void onDestroy(Activity activity) {
        if (mIsRepackage) {
            mValroVanPlatform.onDestroy(activity);
            mThridPartyPlatform.onDestroy(activity);
        } else {
            mValroVanPlatform.onDestroy(activity);
        }

        // The same final upload as logout and exit, so destroying the activity sends the remaining
        // online time with final argument 3.
        long time = Timer.getInstance().exit();
        if (time >= 0) {
            OnlineTimeManager.getInstance().upload(activity, new IResponse<UploadOnlineResponse>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(ValroVanFusionException e) {
                }

                @Override
                public void onComplete(UploadOnlineResponse t) {
                }

            }, mSaveRoleid, mSaveServerid, time / 1000, 3);
        }
    }

    /**
     * Activity回调接口
     * @param activity
     */
    public void onResume(Activity activity) {
        if (mIsRepackage) {
            mValroVanPlatform.onResume(activity);
            mThridPartyPlatform.onResume(activity);
        } else {
            mValroVanPlatform.onResume(activity);
        }
    }

    /**
     * Activity回调接口
     * @param activity
     */
    public void onPause(Activity activity) {
        if (mIsRepackage) {
            mValroVanPlatform.onPause(activity);
            mThridPartyPlatform.onPause(activity);
        } else {
            mValroVanPlatform.onPause(activity);
        }
    }

    /**
     * Activity回调接口
     * @param activity
     */
    public void onStart(Activity activity) {
        if (mIsRepackage) {
            mValroVanPlatform.onStart(activity);
            mThridPartyPlatform.onStart(activity);
        } else {
            mValroVanPlatform.onStart(activity);
        }

        // Resumes the timer that onStop paused. It is called in both modes, whether or not
        // setRoleData ever started the timer.
        Timer.getInstance().resume();
    }

    /**
     * Activity回调接口
     * @param activity
     */
    public void onRestart(Activity activity) {
        if (mIsRepackage) {
            mValroVanPlatform.onRestart(activity);
            mThridPartyPlatform.onRestart(activity);
        } else {
            mValroVanPlatform.onRestart(activity);
        }
    }

    /**
     * Activity回调接口
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        if (mIsRepackage) {
            mValroVanPlatform.onNewIntent(intent);
            mThridPartyPlatform.onNewIntent(intent);
        } else {
            mValroVanPlatform.onNewIntent(intent);
        }
    }

    /**
     * Activity回调接口
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIsRepackage) {
            mValroVanPlatform.onActivityResult(requestCode, resultCode, data);
            // Both platforms get every activity result, with no filtering by requestCode at this
            // level.
            mThridPartyPlatform.onActivityResult(requestCode, resultCode, data);
        } else {
            mValroVanPlatform.onActivityResult(requestCode, resultCode, data);
        }
    }
}
