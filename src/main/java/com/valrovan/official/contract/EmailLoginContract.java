/*
 * Email login contract. The presenter logs in by email and password and lists saved email
 * accounts, and it reuses the account login view.
 */
package com.valrovan.official.contract;

import com.valrovan.official.vo.UserBean;

import java.util.List;

public interface EmailLoginContract {
    interface View extends AccountLoginContract.View{
    }

    interface Presenter extends IBasePresenter{
        void doLogin(String email, String password);
        List<UserBean> findAllEmailAccount();
    }
}
