/*
 * Presenter for resetting a password by phone. sendSmsCode checks the number, asks UserManager to
 * send the reset SMS and, on success, starts a 60-second countdown that reports the remaining
 * seconds to the view. doReset checks the number and the code, then asks UserManager to reset the
 * password and hands the response or the error message to the view.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Pair;

import com.valrovan.official.contract.ForgotPwdContract;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;

public class ForgotPwdPresenter implements ForgotPwdContract.Presenter {
    private Context mContext;
    private ForgotPwdContract.View mForgotView;
    private UserManager mUserManager;

    public ForgotPwdPresenter(Context context, ForgotPwdContract.View view){
        this.mContext = context;
        this.mForgotView = view;
        this.mUserManager = UserManager.getInstance(context);
    }

    @Override
    public void doReset(String phoneNo, String authCode, String newPassword) {
        // The phone is checked before the code, so when both are bad only the phone message shows.
        // newPassword is passed on without a check here.
        Pair<Boolean, String> checkPhoneRsl = mUserManager.checkPhoneNo(phoneNo);
        if (!checkPhoneRsl.first){
            mForgotView.showError(checkPhoneRsl.second);
            return;
        }

        Pair<Boolean, String> checkCodeRsl = mUserManager.checkPhoneAuthCode(authCode);
        if (!checkCodeRsl.first){
            mForgotView.showError(checkCodeRsl.second);
            return;
        }

        mUserManager.doForgotPassword(mContext, phoneNo, authCode, newPassword, new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(BaseResponse response) {
                mForgotView.resetSuccess(response);
            }

            @Override
            public void onError(ValroVanException error) {
                mForgotView.showError(error.getMessage());
            }
        });

    }

    @Override
    public void sendSmsCode(String phoneNo) {
        // A number that fails the check shows its message, and no request is sent.
        Pair<Boolean, String> checkRsl = mUserManager.checkPhoneNo(phoneNo);
        if (!checkRsl.first){
            mForgotView.showError(checkRsl.second);
            return;
        }

        mUserManager.sendForgotSmsCode(mContext, phoneNo, new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanException error) {
                mForgotView.showError(error.getMessage());
            }

            @Override
            public void onComplete(BaseResponse baseResponse) {
                // Counts down 60000 ms in 1000 ms steps. A new timer starts on each successful
                // send.
                new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The value is cast to int before dividing, so remaining seconds round
                        // down: 59400 ms left shows 59.
                        mForgotView.refeshSmsCountDown((int) millisUntilFinished / 1000);
                    }
                    @Override
                    public void onFinish() {
                        // Tells the view that the 60 seconds have run out.
                        mForgotView.smsCountDownFinish();
                    }
                }.start();
            }
        });
    }
}
