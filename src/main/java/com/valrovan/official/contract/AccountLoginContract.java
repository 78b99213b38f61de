/*
 * Pairs the account login view with its presenter. The presenter logs in by account and password
 * and lists saved accounts, and results come back through the view.
 */
package com.valrovan.official.contract;

import com.valrovan.official.vo.UserBean;

import java.util.List;

public interface AccountLoginContract {
    interface View extends IBaseView{
        void onSetDefaultAccount(UserBean autoLoginAccount);
        void loginSuccess(UserBean cachedUser);
    }

    interface Presenter extends IBasePresenter{
        void doLogin(String account, String password);
        List<UserBean> findAllAccount();
    }
}
