/*
 * Presenter for automatic login. isAutoLogin decides whether auto-login applies and, when it does,
 * preloads the saved user into the view. doAutoLogin asks UserManager to perform the login and
 * passes the user or the error message to the view.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.AutoLoginContract;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.UserBean;

public class AutoLoginPresenter implements AutoLoginContract.Presenter {

    private Context mContext;
    private AutoLoginContract.View mAutoLoginView;
    private UserManager mUserManager;

    public AutoLoginPresenter(Context context, AutoLoginContract.View view){
        this.mContext = context;
        this.mAutoLoginView = view;
        this.mUserManager = UserManager.getInstance(context);
    }

    @Override
    public void doAutoLogin() {
        // Unlike isAutoLogin, this checks only UserManager's setting. When that setting is false,
        // nothing happens and no callback reaches the view.
        if (mUserManager.isAutoLogin(mContext)){
            mUserManager.doAutoLogin(mContext, new IResponse<UserBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(ValroVanException error) {
                    mAutoLoginView.showError(error.getMessage());
                }

                @Override
                public void onComplete(UserBean userBean) {
                    mAutoLoginView.loginSuccess(userBean);
                }
            });
        }
    }

    @Override
    public boolean isAutoLogin() {
        // All three conditions must hold: init succeeded, the init result enables auto-login, and
        // UserManager agrees. The short-circuit means initResultBean is read only after init
        // succeeded.
        boolean rsl = ValroVanContext.isInitSucc() && ValroVanContext.initResultBean.is_autologin &&
                mUserManager.isAutoLogin(mContext);
        if (rsl){
            mAutoLoginView.onSetDefaultAccount(mUserManager.getAutoLoginUser(mContext));
        }
        return rsl;
    }
}
