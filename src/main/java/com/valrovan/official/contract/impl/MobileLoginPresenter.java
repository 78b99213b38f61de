/*
 * Presenter for phone login. sendSmsCode validates the number, asks UserManager to send a code
 * and, on success, runs a 60-second countdown reported to the view each second. doLogin validates
 * the number and then the code, and only when both pass asks UserManager to log in, passing the
 * user or the error message to the view.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Pair;

import com.valrovan.official.contract.MobileLoginContract;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.UserBean;

public class MobileLoginPresenter implements MobileLoginContract.Presenter {
    private Context mContext;
    private MobileLoginContract.View mMobileLoginView;
    private UserManager mUserManager;

    public MobileLoginPresenter(Context context, MobileLoginContract.View view){
        this.mContext = context;
        this.mMobileLoginView = view;
        this.mUserManager = UserManager.getInstance(context);
    }


    @Override
    public void sendSmsCode(String phoneNo) {
        // A number that fails the check shows its message, and no SMS request is sent.
        Pair<Boolean, String> checkRsl = mUserManager.checkPhoneNo(phoneNo);
        if (!checkRsl.first){
            mMobileLoginView.showError(checkRsl.second);
            return;
        }

        mUserManager.sendSmsCode(mContext, phoneNo, new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanException error) {
                mMobileLoginView.showError(error.getMessage());
            }

            @Override
            public void onComplete(BaseResponse baseResponse) {
                // The timer starts only after a successful send, so a failed send leaves the
                // countdown untouched. Each success starts its own timer.
                new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Remaining whole seconds, truncated: 42700 ms left becomes 42.
                        mMobileLoginView.refeshSmsCountDown((int) millisUntilFinished / 1000);
                    }
                    @Override
                    public void onFinish() {
                        // Tells the view that the 60 seconds have run out.
                        mMobileLoginView.smsCountDownFinish();
                    }
                }.start();
            }
        });
    }

    @Override
    public void doLogin(String phoneNo, String authCode) {
        // The number is checked first, then the code. Only the first failing check's message is
        // shown, and no login request is made.
        Pair<Boolean, String> checkPhoneRsl = mUserManager.checkPhoneNo(phoneNo);
        if (!checkPhoneRsl.first){
            mMobileLoginView.showError(checkPhoneRsl.second);
            return;
        }

        Pair<Boolean, String> checkCodeRsl = mUserManager.checkPhoneAuthCode(authCode);
        if (!checkCodeRsl.first){
            mMobileLoginView.showError(checkCodeRsl.second);
            return;
        }
        // onStart is empty, so this flow does not drive the view's progress methods.
        mUserManager.doMobileLogin(mContext, phoneNo, authCode, new IResponse<UserBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(UserBean userBean) {
                mMobileLoginView.loginSuccess(userBean);
            }

            @Override
            public void onError(ValroVanException error) {
                mMobileLoginView.showError(error.getMessage());
            }
        });
    }

}
