/*
 * Presenter for account login. It runs UserManager's checks on the name and password and stops at
 * the first failure, showing its message. Otherwise it asks UserManager to log in and passes the
 * error message or the returned user to the view. The saved account list comes straight from
 * UserManager.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.contract.AccountLoginContract;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.UserBean;

import java.util.List;

public class AccountLoginPresenter implements AccountLoginContract.Presenter {
    private Context mContext;
    private AccountLoginContract.View mAccountLoginView;
    private UserManager mUserManager;

    public AccountLoginPresenter(Context context, AccountLoginContract.View view){
        this.mContext = context;
        this.mAccountLoginView = view;
        this.mUserManager = UserManager.getInstance(context);
    }

    @Override
    public void doLogin(String accountName, String password) {
        // Each pair holds whether a check passed and its message. The loop shows only the first
        // failing message and skips the network call. An empty or all-passing list goes on to
        // login.
        List<Pair<Boolean, String>> checkRsl = mUserManager.checkAccountAndPwd(accountName, password);
        for(int i = 0; i < checkRsl.size(); i++){
            if(!checkRsl.get(i).first){
                mAccountLoginView.showError(checkRsl.get(i).second);
                return;
            }
        }

        mUserManager.doAccountLogin(mContext, accountName, password, new IResponse<UserBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanException error) {
                mAccountLoginView.showError(error.getMessage());
            }

            @Override
            public void onComplete(UserBean userBean) {
                mAccountLoginView.loginSuccess(userBean);
            }
        });
    }

    @Override
    public List<UserBean> findAllAccount() {
        return mUserManager.findAccountUserList();
    }
}
