/*
 * Phone login contract. The presenter sends an SMS code and logs in with it, and the view also
 * shows the resend countdown.
 */
package com.valrovan.official.contract;

public interface MobileLoginContract {
    interface View extends AccountLoginContract.View {
        void refeshSmsCountDown(int second);
        void smsCountDownFinish();
        void sendSmsSucc();
    }

    interface Presenter extends IBasePresenter{
        void doLogin(String phoneNo, String code);
        void sendSmsCode(String phoneNo);
    }
}
