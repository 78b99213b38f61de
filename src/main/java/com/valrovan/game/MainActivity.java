/*
 * Bridges a Unity game to an account and payment SDK. Unity calls this activity's public methods,
 * which forward to a single SDK object, and each SDK result becomes a toast plus a
 * UnitySendMessage call to one fixed GameObject. The SDK object is created in onCreate, and every
 * later lifecycle callback, activity result and new intent is forwarded to it, so onCreate must
 * run before any Unity-facing method. Login and logout results come back through one user listener
 * set in onCreate, while init and pay results come through listeners passed with each call.
 */
package com.valrovan.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.ValroVanSdk;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.GameRoleBean;
import com.valrovan.official.vo.PayResult;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Messages go to the GameObject with this name, and each of the following constants names a
	 * method that a script on that object must define to receive the string argument.
	 */
	private static final String UNITY_GAMEOBJECT_CALLBACK = "ValrovanSdkObj";
	private static final String SETROLEINFO_CALLBACK = "OnSetRoleInfo";
	private static final String LOGOUT_CALLBACK = "OnLogout";
	private static final String LOGIN_CALLBACK = "OnLogin";
	private static final String PAY_CALLBACK = "OnPay";
	private static final String INIT_CALLBACK = "OnInit";
	
	/**
	 * Assigned once in onCreate and never reassigned; every other method dereferences it.
	 */
	private ValroVanSdk mValroVanSdk;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 获取SDK对象
        mValroVanSdk = ValroVanSdk.getInstance(MainActivity.this);
        // The SDK is created and told about onCreate before the user listener is installed, so the
        // listener is in place before Unity can start a login.
        mValroVanSdk.onCreate(MainActivity.this);

        // 设置接口回调监听
        CallbackHandler.setOnUserListener(new CallbackHandler.OnUserListener() {
        	
            // 登录成功
            public void onLoginSuccess(String account, String unionUid, String token) {
                // 显示登录成功标志
                Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                
                // 回调给Unity
                try {
					// The account argument is not forwarded; for uid "u1" and token "t1", Unity
					// receives {"uid":"u1","token":"t1"}. If building the JSON throws, nothing is
					// sent to Unity.
					JSONObject json = new JSONObject();
					json.put("uid", unionUid);
					json.put("token", token);
					sendUnityMessage(LOGIN_CALLBACK, json.toString());
				} catch (Exception e) {
				}
            }
            
            // 登录失败
            public void onLoginFailure(int code, String message) {
                // 显示登录失败标志
                Toast.makeText(MainActivity.this, "登录失败，" + message, Toast.LENGTH_SHORT).show();
                
                // 回调给Unity
            	sendUnityMessage(LOGIN_CALLBACK, "error code = " + code + ", error msg = " + message);
            }
            
            // 登出账号
            public void onLogout() {
                // 显示登出账号标志
                Toast.makeText(MainActivity.this, "登出账号成功", Toast.LENGTH_SHORT).show();
                
                // 回调给Unity
            	sendUnityMessage(LOGOUT_CALLBACK, "onLogout");
            }
        });
    }

    /**
     * SDK初始化
     */
    public void init() {
        // 设置应用信息
        AppInfo appInfo = new AppInfo();
        appInfo.setAppId("YOUR_APP_ID");
        appInfo.setAppSeceret("YOUR_APP_SECRET");

        // SDK初始化
        mValroVanSdk.valroVanInit(MainActivity.this, appInfo, new CallbackHandler.OnInitListener() {

            // 设置回调
            @Override
            public void onSuccess() {
                // 显示初始化成功标志
                Toast.makeText(MainActivity.this, "初始化成功", Toast.LENGTH_SHORT).show();
                
                // 回调给Unity
            	sendUnityMessage(INIT_CALLBACK, "success");
            }

            @Override
            public void onFailure(int code, String message) {
                // 显示初始化错误码及对应描述
                Toast.makeText(MainActivity.this, "初始化失败," + " error code = " + code + ", error msg = " + message, Toast.LENGTH_SHORT).show();
                
                // 回调给Unity
            	sendUnityMessage(INIT_CALLBACK, "error code = " + code + ", error msg = " + message);
            }
        });
    }

    /**
     * Unity调用登录
     */
    public void login() {
    	
    	// Unity invokes Java methods off the Android main thread, so the SDK call is posted to the
    	// UI thread. The login result arrives later through the user listener set in onCreate, not
    	// through this method.
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        // SDK开始登录
		        mValroVanSdk.valroVanLogin(MainActivity.this);
			}
		});
        
    }
    
    /**
     * Unity调用注销
     */
    public void logout() {
    	
    	// Completion is reported through onLogout on the user listener from onCreate, which sends
    	// "onLogout" to Unity.
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        // SDK账号注销
		        mValroVanSdk.valroVanLogout(MainActivity.this);
			}
		});
        
    }
    
    /**
     * Unity调用设置游戏相关信息
     */
    public void setRoleInfo(final String balance, final String channel, final String level, final String mountName, 
    						final String guildName, final String roleId, final String roleName, final String serverId, 
    						final String sex, final String sword, final String type, final String vip) {
    	
    	// All twelve values are passed through as strings without checks, and OnSetRoleInfo is
    	// sent as soon as setRoleData returns, so it confirms only that the call was made.
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 // 设置角色信息
		        GameRoleBean gameRole = new GameRoleBean();
		        gameRole.setBalance(balance);
		        gameRole.setChannel(channel);
		        gameRole.setLevel(level);
		        // Unity's mountName maps to setMount and guildName maps to setPartyname; the other
		        // parameters map to setters of matching names.
		        gameRole.setMount(mountName);
		        gameRole.setPartyname(guildName);
		        gameRole.setRoleid(roleId);
		        gameRole.setRolename(roleName);
		        gameRole.setServer_id(serverId);
		        gameRole.setSex(sex);
		        gameRole.setSword(sword);
		        gameRole.setType(type);
		        gameRole.setVip(vip);

		        // 向SDK设置游戏角色信息
		        mValroVanSdk.setRoleData(MainActivity.this, gameRole);
		        
		        // 回调给Unity
		        sendUnityMessage(SETROLEINFO_CALLBACK, "setRoleInfo");
			}
		});
        
    }
    
    /**
     * Unity调用充值
     */
    public void pay() {
    	
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// 开始充值
		        mValroVanSdk.valroVanCharge(MainActivity.this, String.valueOf(System.currentTimeMillis()), "商品名", 100L, "serverNo", "角色名", "17", true, null, new CallbackHandler.OnChargeListener() {

		            // 充值成功
		            @Override
		            public void onSuccess(PayResult paymentResult) {
		                // 显示充值成功标志
		                Toast.makeText(MainActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
		                
		                // 回调给Unity
		                sendUnityMessage(PAY_CALLBACK, "success");
		            }
		            
		            // 充值失败
		            @Override
		            public void onFailure(int code, String message) {
		                // 显示充值错误码及对应描述
		                Toast.makeText(MainActivity.this, "充值失败,"  + " error code = " + code + ", error msg = " + message, Toast.LENGTH_SHORT).show();
		                
		                // 回调给Unity
		                sendUnityMessage(PAY_CALLBACK, "error code = " + code + ", error msg = " + message);
		            }
		        });
			}
		});
        
    }

    /**
     * Each lifecycle override calls super first and then passes the same event to the SDK with
     * this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mValroVanSdk.onResume(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mValroVanSdk.onPause(MainActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        mValroVanSdk.onStart(MainActivity.this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        mValroVanSdk.onRestart(MainActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        mValroVanSdk.onStop(MainActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mValroVanSdk.onDestroy(MainActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Passes the new intent on so the SDK can handle relaunches of this activity.
        mValroVanSdk.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // SDK调出退出界面
    	mValroVanSdk.ValroVanExit(MainActivity.this, new CallbackHandler.OnExitListener() {

            @Override
            // 游戏退出
            public void onGameExit() {
                // 游戏界面-确认退出游戏
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("游戏界面-确认退出")
                        .setMessage("确认退出？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The activity finishes only on the positive button; the negative
                                // button has no listener and just dismisses the dialog.
                                finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }

            @Override
            // 渠道退出
            public void onChannelExit() {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities started by the SDK land in this activity, so they are handed on
        // after super.
        super.onActivityResult(requestCode, resultCode, data);
        
        // 将Activity的返回结果转交给SDK
        mValroVanSdk.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Unity回调方法
     */
    private void sendUnityMessage(String methodName, String message) {
    	// Every callback to Unity passes through here with one string argument; the method name
    	// must match a script method on the target GameObject.
    	UnityPlayer.UnitySendMessage(UNITY_GAMEOBJECT_CALLBACK, methodName, message);
    }

}
