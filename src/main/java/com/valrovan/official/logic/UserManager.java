/*
 * Keeps one process-wide manager that sends registration, SMS-code, login and password-reset
 * requests, keeps a local store of signed-in users, and checks what the user typed before a
 * request is sent. Each network call first passes checkInitSucc against the global ValroVanContext
 * init status, then runs a cancellable HttpAsyncTask on a request built by NetMsgHandler. Login
 * calls go through LoginTask, which turns the server reply into a UserBean, sets the global login
 * state and saves the user through the DAO. The auto-login and account-list lookups read back what
 * LoginTask and getAutoLoginUser saved.
 */
package com.valrovan.official.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dao.IUserDao;
import com.valrovan.official.dao.UserDaoDbImpl;
import com.valrovan.official.dao.UserDaoPrefImpl;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.dto.LoginResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.exception.NotInitException;
import com.valrovan.official.net.HttpAsyncTask;
import com.valrovan.official.net.NetMsgHandler;
import com.valrovan.official.open.Code;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.AndroidUtil;
import com.valrovan.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserManager {
	/**
	 * Created lazily by getInstance, so the Context passed on the first call is the one the DAO
	 * keeps.
	 */
	private static UserManager sInstance;
	
	/**
	 * Picked once in the constructor and shared by every lookup and by LoginTask's save.
	 */
	private IUserDao mUserDao;

	private UserManager(Context context) {
		// Saves users through the database DAO when an SD card is present, otherwise through the
		// preferences DAO; both are used only through IUserDao.
		if (AndroidUtil.isExistSDCard()) {
			mUserDao = UserDaoDbImpl.getInstance(context);
		} else {
			mUserDao = UserDaoPrefImpl.getInstance(context);
		}
	}

	/**
	 * Synchronized so two threads cannot each build a manager; calls after the first ignore their
	 * Context argument.
	 */
	public synchronized static UserManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UserManager(context);
		}
		return sInstance;
	}

	/**
	 * 账号注册
	 * 
	 * @param context
	 * @param responseListener
	 */
	public void doAccountReg(Context context, String uname, String upsw,
			IResponse<BaseResponse> responseListener) {
		// When init has not succeeded, checkInitSucc has already sent NotInitException to the
		// listener, so nothing more happens here.
		if (checkInitSucc(responseListener)) {
			HttpAsyncTask<BaseResponse> accountRegTask = new HttpAsyncTask<BaseResponse>(
					responseListener, BaseResponse.class, context);
			accountRegTask.setCancelAble(true);
			accountRegTask.execute(NetMsgHandler.createAccountRegRequest(
					context, uname, upsw));
		}
	}

	public void doEmailReg(Context context, String email, String psw,
			IResponse<BaseResponse> responseListener) {
		if (checkInitSucc(responseListener)) {
			HttpAsyncTask<BaseResponse> emailRegTask = new HttpAsyncTask<BaseResponse>(
					responseListener, BaseResponse.class, context);
			emailRegTask.setCancelAble(true);
			emailRegTask.execute(NetMsgHandler.createEmailRegRequest(context,
					email, psw));
		}
	}

	/**
	 * 根据手机号获取app短信验证码(登录)
	 * 
	 * @param context
	 * @param phoneNo
	 * @param responseListener
	 */
	public void sendSmsCode(Context context, String phoneNo,
			IResponse<BaseResponse> responseListener) {
		if (checkInitSucc(responseListener)) {
			HttpAsyncTask<BaseResponse> sendLoginSmsTask = new HttpAsyncTask<BaseResponse>(
					responseListener, BaseResponse.class, context);
			sendLoginSmsTask.setCancelAble(true);
			// Differs from sendForgotSmsCode only in the literal passed as the last argument, "1"
			// here and "3" there.
			sendLoginSmsTask.execute(NetMsgHandler.createSendSmsRequest(context,
					phoneNo, "1"));
		}
	}

	/**
	 * 获取自动登录用户
	 * 
	 * @param context
	 * @return
	 */
	public UserBean getAutoLoginUser(Context context) {
		// Gives up before touching storage unless init succeeded, because the fallback below reads
		// ValroVanContext.initResultBean.
		UserBean userBean = null;
		//是否初始化成功
		if (ValroVanContext.initStatus != ValroVanContext.INIT_SUCC) {
			return null;
		}

		// 先从本地获取logintoken等信息
		userBean = mUserDao.getLastUpdateUser();
		if (null != userBean) {
			String localLoginToken = userBean.getLogin_token();
			// The password is blanked on the returned object whether or not the token turns out
			// usable.
			userBean.setPassword("");
			// A token of spaces only counts as missing: "  " trims to "" and falls through to the
			// server account.
			if (null != localLoginToken && !"".equals(localLoginToken.trim())) {
				return userBean;
			}
		}
		// 本地用户没有有效的logintoken时不返回
		userBean = null;
		//服务器登录是否自动生成帐号
		if (ValroVanContext.initResultBean.is_autoreg) {
			// Unlike the stored token, this one is not trimmed, so a token of spaces is accepted
			// here.
			if (null != ValroVanContext.initResultBean.login_token
					&& !"".equals(ValroVanContext.initResultBean.login_token)) {
				userBean = new UserBean();
				userBean.setAccount(ValroVanContext.initResultBean.account);
				userBean.setPassword("");
				userBean.setType(1);
				userBean.setLogin_token(ValroVanContext.initResultBean.login_token);
				// Saving here means a later call finds this account as the stored user and returns
				// it without reading the init result again.
				mUserDao.saveOrUpdateUser(userBean);
			}
		}
		return userBean;
	}

	/**
	 * 是否系统提示有自动登录帐号
	 * 
	 * @param context
	 * @return
	 */
	public boolean isAutoLogin(Context context) {
		// Has the same side effect as getAutoLoginUser, so it may save a server-created account.
		return (getAutoLoginUser(context) != null);
	}

	/**
	 * 执行自动登录
	 * 
	 * @param context
	 * @return
	 */
	public UserBean doAutoLogin(Context context,
			IResponse<UserBean> responseListener) {
		UserBean autoLoginUser = null;
		if (checkInitSucc(responseListener)) {
			// With no user available, getAutoLoginUser returns null and no request is sent. The
			// login request uses the same type as the stored user, so the saved record keeps its
			// category.
			autoLoginUser = getAutoLoginUser(context);
			if (autoLoginUser == null) return null;
			LoginTask loginTask = new LoginTask(autoLoginUser.getType(),
					responseListener, context);
			loginTask.setCancelAble(true);
			loginTask.execute(NetMsgHandler
					.createAutoLoginRequest(autoLoginUser.login_token));
		}
		// Returns the stored user as soon as the request is sent, before the server replies; the
		// listener gets the refreshed user later. It is null when init failed.
		return autoLoginUser;
	}

	/**
	 * 手机号验证码登录
	 * 
	 * @param context
	 * @param responseListener
	 */
	public void doMobileLogin(Context context, String phoneNo,
			String code, IResponse<UserBean> responseListener) {
		if (checkInitSucc(responseListener)) {
			// Type 2 is what findAccountUserList and findEmailUserList later filter on, so
			// phone-login users appear in neither list.
			LoginTask loginTask = new LoginTask(2,
					responseListener, context);
			loginTask.setCancelAble(true);
			loginTask.execute(NetMsgHandler.createLoginByPhoneRequest(context,
					phoneNo, code));
		}
	}

	/**
	 * 帐号密码登录
	 * 
	 * @param context
	 * @param userName
	 * @param password
	 * @param responseListener
	 */
	public void doAccountLogin(Context context, String userName,
			String password, IResponse<UserBean> responseListener) {
		if (checkInitSucc(responseListener)) {
			LoginTask loginTask = new LoginTask(4,
					responseListener, context);
			loginTask.setCancelAble(true);
			loginTask.execute(NetMsgHandler.createLoginByAccountRequest(context,
					userName, password));
		}
	}

	public void doEmailLogin(Context context, String email, String password,
			IResponse<UserBean> responseListener) {
		if (checkInitSucc(responseListener)) {
			LoginTask loginTask = new LoginTask(3,
					responseListener, context);
			loginTask.setCancelAble(true);
			loginTask.execute(NetMsgHandler.createLoginByEmailRequest(context,
					email, password));
		}
	}

	public void sendForgotSmsCode(Context context, String phoneNo,
			IResponse<BaseResponse> responseListener) {
		if (checkInitSucc(responseListener)) {
			HttpAsyncTask<BaseResponse> sendForgotSmsTask = new HttpAsyncTask<BaseResponse>(
					responseListener, BaseResponse.class, context);
			sendForgotSmsTask.setCancelAble(true);
			sendForgotSmsTask.execute(NetMsgHandler.createSendSmsRequest(context,
					phoneNo, "3"));
		}
	}

	/**
	 * 忘记密码
	 * 
	 * @param context
	 * @param phoneNo
	 * @param code
	 * @param password
	 */
	public void doForgotPassword(Context context, String phoneNo,
			String code, String password,
			IResponse<BaseResponse> responseListener) {
		if (checkInitSucc(responseListener)) {
			HttpAsyncTask<BaseResponse> resetPwdTask = new HttpAsyncTask<BaseResponse>(
					responseListener, BaseResponse.class, context);
			resetPwdTask.setCancelAble(true);
			resetPwdTask.execute(NetMsgHandler.createForgotPwdRequest(context,
					phoneNo, code, password));
		}
	}

	/**
	 * 查找所有用户数据
	 * 
	 * @return
	 */
	// TODO 是否要分页
	public List<UserBean> findAllUser() {
		return null;
	}

	public boolean delUser(String account) {
		return mUserDao.delUserByUserName(account);
	}

	/**
	 * 用户登出,只保留账号密码,但登陆状态更改
	 * 
	 * @param user
	 * @return 修改结果
	 */
	public boolean logoutUser(UserBean user) {
		if (user == null) {
			return false;
		} else {
			// With an empty token, getAutoLoginUser no longer accepts this record, but the account
			// name stays stored for the login lists.
			user.login_token = "";
			return mUserDao.saveOrUpdateUser(user);
		}
	}

	/**
	 * 查找账号用户数据,用于账号登录下拉框
	 * 
	 * @return 账号用户list
	 */
	public List<UserBean> findAccountUserList() {
		List<UserBean> userList = new ArrayList<UserBean>();
		List<UserBean> rslList = mUserDao.findUserInfos();
		if (rslList != null) {
			// Keeps records of type 4 (account login) and type 1 (accounts created through
			// getAutoLoginUser); both are offered in the account drop-down.
			for (int i = 0; i < rslList.size(); i++) {
				if (rslList.get(i).getType() == 4
						|| rslList.get(i).getType() == 1) {
					// The password is blanked on the DAO's own objects before they are handed out.
					rslList.get(i).setPassword("");
					userList.add(rslList.get(i));
				}
			}
			return userList;
		} else {
			return userList;
		}

	}

	/**
	 * 查找邮箱登录用户数据
	 * 
	 * @return 邮箱用户list
	 */
	public List<UserBean> findEmailUserList() {
		List<UserBean> userList = new ArrayList<UserBean>();
		List<UserBean> rslList = mUserDao.findUserInfos();
		// A null result from the DAO gives an empty list, never null, in both branches.
		if (rslList != null) {
			for (int i = 0; i < rslList.size(); i++) {
				if (rslList.get(i).getType() == 3) {
					rslList.get(i).setPassword("");
					userList.add(rslList.get(i));
				}
			}
			return userList;
		} else {
			return userList;
		}

	}

	/**
	 * 校验账号和密码
	 * 
	 * @param userName
	 * @param password
	 * @return
	 */
	public List<Pair<Boolean, String>> checkAccountAndPwd(String userName,
			String password) {
		// The order is fixed: index 0 is the user-name result and index 1 the password result.
		List<Pair<Boolean, String>> rslList = new ArrayList<Pair<Boolean, String>>();
		Pair<Boolean, String> rslPair = checkUserName(userName);
		rslList.add(rslPair);
		rslPair = checkPassword(password);
		rslList.add(rslPair);
		return rslList;
	}

	/**
	 * 校验账号 合法返回 first true messge 为null 非法 fisrt false messge 为非法原因
	 * 
	 * @param user
	 * @return
	 */
	private Pair<Boolean, String> checkUserName(String user) {
		String des = null;
		boolean result = false;
		// Because the name is lowercased before matching, "Abc123" is tested as "abc123" and
		// passes, but "ab_123" fails.
		String regex = "[a-z0-9][a-z0-9]{5,19}";

		// The pattern needs one leading character plus 5 to 19 more, so 6 to 20 letters or digits,
		// matched against the lowercased name.
		if (!TextUtils.isEmpty(user) && user.toLowerCase().matches(regex)) {
			if (!TextUtils.isEmpty(user) && user.length() <= 20) {
				result = true;
			} else {
				des = "账号不得为空或超过20个数字字母";
			}
		} else {
			des = "请输入账号6-20字母或数字";
		}
		return new Pair<Boolean, String>(result, des);
	}

	/**
	 * 校验密码 合法返回 first true messge 为null 非法 fisrt false messge 为非法原因
	 * 
	 * @param pw
	 * @return
	 */
	public Pair<Boolean, String> checkPassword(String pw) {
		String des = null;
		boolean result = false;
		// Allowed length is 6 to 32 inclusive: "12345" (5) fails and a 32-character password
		// passes the length check.
		if (pw != null && pw.length() >= 6 && pw.length() <= 32) {
			if (isChinese(pw)) {
				des = "密码不能包含中文";
				return new Pair<Boolean, String>(result, des);
			} else {
				result = true;
			}
		} else {
			des = "密码不能少于6位且不能大于32位";
		}
		return new Pair<Boolean, String>(result, des);
	}

	private boolean isChinese(String str) {
		boolean hasChinese = false;
		if (str != null && !"".equals(str.trim())) {
			char[] pwd = str.toCharArray();
			for (int i = 0; i < pwd.length; i++) {
				// Tests one character at a time against the CJK range U+4E00 to U+9FA5 and stops
				// at the first hit; null or blank input gives false.
				boolean ischina = Pattern.matches("[\u4e00-\u9fa5]",
						String.valueOf(pwd[i]));
				if (ischina) {
					hasChinese = true;
					break;
				}
			}
		}
		return hasChinese;
	}

	/**
	 * 确认手机号
	 * 
	 * @param phoneNo
	 * @return 合法返回 first true messge 为校验成功 非法 fisrt false messge 为非法原因
	 */
	public Pair<Boolean, String> checkPhoneNo(String phoneNo) {
		// Needs exactly 11 digits: a 1, then 3, 5 or 8, then nine more. For example, "13812345678"
		// passes and "12812345678" fails on its second digit.
		String telRegex = "[1][358]\\d{9}";
		if (TextUtils.isEmpty(phoneNo)) {
			return new Pair<Boolean, String>(false, "手机号不能为空");
		} else {
			if (phoneNo.matches(telRegex)) {
				return new Pair<Boolean, String>(true, "校验成功");
			} else {
				return new Pair<Boolean, String>(false, "请输入合法的手机号");
			}
		}
	}

	/**
	 * @return 合法返回 first true messge 为校验成功 非法 fisrt false messge 为非法原因
	 */
	public Pair<Boolean, String> checkPhoneAuthCode(String code) {
		// Only the length is checked, so any six characters, including letters, pass.
		if (code != null && code.length() == 6) {
			return new Pair<Boolean, String>(true, "校验成功");
		} else {
			return new Pair<Boolean, String>(false, "请正确输入六位验证码");
		}
	}

	/**
	 * 校验邮箱是否合法
	 * 
	 * @param email
	 * @return first 合法与否 second 合法则为校验成功,非法则为说明
	 */
	public Pair<Boolean, String> checkEmailValid(String email) {

		Pair<Boolean, String> rslPair;
		if (TextUtils.isEmpty(email)) {
			rslPair = new Pair<Boolean, String>(false, "请输入邮箱地址");
		} else {
			// The local part must start and end with a letter or digit, with single '-', '|' or
			// '.' allowed between them. The domain is one or more labels, each followed by a dot,
			// then a top-level part of at least two letters. For example, "a.b@c-d.com" matches.
			String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			boolean isMatched = matcher.matches();
			if (isMatched) {
				rslPair = new Pair<Boolean, String>(true, "校验成功");
			} else {
				rslPair = new Pair<Boolean, String>(false, "请输入正确的邮箱地址");
			}
		}
		return rslPair;
	}

	/**
	 * A raw IResponse so that listeners of any result type can take the NotInitException.
	 */
	private boolean checkInitSucc(IResponse listener) {
		if (ValroVanContext.initStatus != ValroVanContext.INIT_SUCC) {
			if (listener != null) {
				listener.onError(new NotInitException(Code.NOT_INIT));
			}
			return false;
		}
		return true;
	}

	/**
	 * Places the server's login reply between the caller's listener and the request. The reply is
	 * saved and made the current user before the caller hears of it.
	 */
	private class LoginTask extends HttpAsyncTask<LoginResponse> {
		public LoginTask(final int loginType,
				final IResponse<UserBean> responseListener, Context context) {
			super(new IResponse<LoginResponse>() {
				@Override
				public void onStart() {
					if (null != responseListener)
						responseListener.onStart();
				}

				@Override
				public void onComplete(LoginResponse t) {
					UserBean userBean = new UserBean();
					userBean.setAccount(t.data.account);
					userBean.setApp_uid(t.data.app_uid);
					userBean.setLogin_token(t.data.login_token);
					userBean.setUnion_uid(t.data.union_uid);
					// The type comes from the caller, so each login route files its users under
					// its own number for the list filters.
					userBean.setType(loginType);
					// The stored password is set to the current time in milliseconds rather than
					// anything the user typed.
					userBean.setPassword(System.currentTimeMillis() + "");
					ValroVanContext.isLogin = true;
					ValroVanContext.currentUser = userBean;
					// Saved after the global state is set, so a listener that reads
					// ValroVanContext.currentUser or the DAO in onComplete sees the new user.
					mUserDao.saveOrUpdateUser(userBean);
					if (null != responseListener) {
						responseListener.onComplete(userBean);
					}
				}

				@Override
				public void onError(ValroVanException e) {
					if (null != responseListener)
						responseListener.onError(e);
				}
			}, LoginResponse.class, context);
		}
	}
}
