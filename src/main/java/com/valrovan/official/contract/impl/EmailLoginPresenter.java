/*
 * Presenter for email login. It checks the email and then the password, and at the first failure
 * it shows that message and stops. Only when both checks pass does it ask UserManager to log in,
 * passing the error message or the user to the view. The saved email account list comes straight
 * from UserManager.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.contract.EmailLoginContract;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.UserBean;

import java.util.List;

public class EmailLoginPresenter implements EmailLoginContract.Presenter {
    private Context mContext;
    private EmailLoginContract.View mEmailLoginView;
    private UserManager mUserManager;

    public EmailLoginPresenter(Context context, EmailLoginContract.View view){
        this.mContext = context;
        this.mEmailLoginView = view;
        this.mUserManager = UserManager.getInstance(context);
    }

    @Override
    public void doLogin(String email, String password) {
        // Each check returns a pair of a pass flag and a message. The same variable is reused for
        // the password check.
        Pair<Boolean, String> rslPair = mUserManager.checkEmailValid(email);
        if (!rslPair.first){
            mEmailLoginView.showError(rslPair.second);
            return;
        }

        rslPair = mUserManager.checkPassword(password);
        if (!rslPair.first){
            mEmailLoginView.showError(rslPair.second);
            return;
        }

        // onStart is empty, so this flow does not drive the view's progress methods.
        mUserManager.doEmailLogin(mContext, email, password, new IResponse<UserBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanException error) {
                mEmailLoginView.showError(error.getMessage());
            }

            @Override
            public void onComplete(UserBean userBean) {
                mEmailLoginView.loginSuccess(userBean);
            }
        });
    }

    @Override
    public List<UserBean> findAllEmailAccount() {
        return mUserManager.findEmailUserList();
    }

}
