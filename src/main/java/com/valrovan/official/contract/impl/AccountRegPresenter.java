/*
 * Checks a user name and password on the device, then registers them through UserManager and
 * reports to the view. Checks run in order: the user agreement first, then each pair from
 * checkAccountAndPwd. The first failure shows its message and stops before any request is made. On
 * success the view gets the same name and password that were sent.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.contract.AccountRegContract;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;

import java.util.List;

public class AccountRegPresenter implements AccountRegContract.Presenter {
    private Context mContext;
    private AccountRegContract.View mAccountRegView;
    private UserManager mUserManager;

    public AccountRegPresenter(Context context, AccountRegContract.View view){
        this.mContext = context;
        this.mAccountRegView = view;
        this.mUserManager = UserManager.getInstance(context);
    }

    @Override
    public void regAccount(final String userName, final String password) {
        if (!mAccountRegView.isAgreeProto()){
            mAccountRegView.showError("请先同意用户协议");
            return;
        }
        List<Pair<Boolean, String>> checkRsl = mUserManager.checkAccountAndPwd(userName, password);
        // In each pair, first is pass or fail and second is the message. E.g. if only the second
        // pair fails, only its message is shown.
        for(int i = 0; i < checkRsl.size(); i++){
            if(!checkRsl.get(i).first){
                mAccountRegView.showError(checkRsl.get(i).second);
                return;
            }
        }

        // userName and password are final so the callback can pass them on. Errors go to the
        // view's showError, and the response body is not read.
        mUserManager.doAccountReg(mContext, userName, password, new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanException error) {
                mAccountRegView.showError(error.getMessage());
            }

            @Override
            public void onComplete(BaseResponse response) {
                mAccountRegView.regAccountSucc(userName, password);
            }
        });
    }
}
