/*
 * Validates an email registration, submits it through UserManager and reports each outcome to the
 * view. It stops at the first failure, in this order: unagreed terms, checkEmailValid, then
 * checkPassword. Each failure shows its own message, and no request is sent. Success hands the
 * view the email and password that were submitted.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.contract.EmailRegContract;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;

public class EmailRegPresenter implements EmailRegContract.Presenter {
    private Context mContext;
    private EmailRegContract.View mEmailRegView;
    private UserManager mUserManager;

    public EmailRegPresenter(Context context, EmailRegContract.View view){
        this.mContext = context;
        this.mEmailRegView = view;
        this.mUserManager = UserManager.getInstance(context);
    }

    @Override
    public void regAccount(final String email, final String password) {
        if (!mEmailRegView.isAgreeProto()){
            mEmailRegView.showError("请先同意用户协议");
            return;
        }
        Pair<Boolean, String> rslPair = mUserManager.checkEmailValid(email);
        if (!rslPair.first){
            mEmailRegView.showError(rslPair.second);
            return;
        }

        // rslPair is reused for the password check: first tells pass or fail, second holds the
        // message.
        rslPair = mUserManager.checkPassword(password);
        if (!rslPair.first){
            mEmailRegView.showError(rslPair.second);
            return;
        }

        // email and password are final so the callback can pass them to regEmailSucc. Error
        // messages go to showError.
        mUserManager.doEmailReg(mContext, email, password, new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanException error) {
                mEmailRegView.showError(error.getMessage());
            }

            @Override
            public void onComplete(BaseResponse response) {
                mEmailRegView.regEmailSucc(email, password);
            }
        });
    }
}
