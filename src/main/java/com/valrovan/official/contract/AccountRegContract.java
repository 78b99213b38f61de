/*
 * Contract for registration by user name and password. The presenter checks agreement through the
 * view and hands back the credentials on success.
 */
package com.valrovan.official.contract;

public interface AccountRegContract {
    interface View extends IBaseView {
        boolean isAgreeProto();
        void regAccountSucc(String userName, String password);
    }

    interface Presenter extends IBasePresenter {
        void regAccount(String userName, String password);
    }
}
