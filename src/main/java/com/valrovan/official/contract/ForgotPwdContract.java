/*
 * Contract for a password reset by SMS. The presenter sends a code, drives the view's countdown
 * and passes the server's response on a successful reset.
 */
package com.valrovan.official.contract;

import com.valrovan.official.dto.BaseResponse;

public interface ForgotPwdContract {
    interface View extends IBaseView {
        void refeshSmsCountDown(int second);
        void smsCountDownFinish();
        void resetSuccess(BaseResponse response);
    }

    interface Presenter extends IBasePresenter {
        void doReset(String phoneNo, String authCode, String newPassword);
        void sendSmsCode(String phoneNo);
    }
}
