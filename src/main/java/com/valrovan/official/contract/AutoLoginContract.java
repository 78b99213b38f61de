/*
 * Auto-login contract; its view reuses every callback of the account login view.
 */
package com.valrovan.official.contract;

public interface AutoLoginContract {
    interface View extends AccountLoginContract.View {
    }

    interface Presenter extends IBasePresenter{
        boolean isAutoLogin();
        void doAutoLogin();
    }
}
