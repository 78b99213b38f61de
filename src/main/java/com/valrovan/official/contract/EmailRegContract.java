/*
 * Contract for email registration. The view reports whether the terms were agreed to and receives
 * the email and password on success.
 */
package com.valrovan.official.contract;

public interface EmailRegContract {
    interface View extends IBaseView {
        boolean isAgreeProto();
        void regEmailSucc(String email, String password);
    }

    interface Presenter extends IBasePresenter {
        void regAccount(String email, String password);
    }
}
