/*
 * Keeps remembered accounts in a preferences file, each stored as the JSON text of a UserBean
 * under its account name. A reserved key, "__last_Update", holds a copy of the most recently saved
 * account. findUserInfos skips that key, and delUserByUserName clears it when the account it names
 * is deleted.
 */
package com.valrovan.official.dao;

import android.content.Context;

import com.valrovan.official.common.Constant;
import com.valrovan.official.util.PreferencesHelper;
import com.valrovan.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserDaoPrefImpl implements IUserDao{

    private Context mContext;

    private static IUserDao sInstance;

    private PreferencesHelper mPreferencesHelper;

    private UserDaoPrefImpl(Context context){
        mContext = context;
        mPreferencesHelper = new PreferencesHelper(context, Constant.Persistence.DATA_PREFERENCE);
    }

    public synchronized static IUserDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserDaoPrefImpl(context);
        }

        return sInstance;
    }

    @Override
    public boolean saveOrUpdateUser(UserBean userBean) {
        // Written before the per-account entry; the method's result reflects only the second
        // write.
        mPreferencesHelper.setString("__last_Update", userBean.toJSONString());
        return mPreferencesHelper.setString(userBean.account, userBean.toJSONString());
    }

    @Override
    public UserBean getUserByUserName(String search_name) {
        String jsonString = mPreferencesHelper.getString(search_name, "");
        return UserBean.parseJSONString(jsonString);
    }

    @Override
    public List<UserBean> findUserInfos() {
        Map<String, ?> records = mPreferencesHelper.getAll();
        List<UserBean> list = new ArrayList<UserBean>(records.size());
        // Every key except the reserved one is treated as an account; list order is whatever order
        // the map yields, unlike the id order of the database version.
        for(Map.Entry<String, ?> record : records.entrySet()) {
            if(!"__last_Update".equals(record.getKey()))
                list.add(UserBean.parseJSONString((String)record.getValue()));
        }
        return list;
    }

    @Override
    public boolean delUserByUserName(String userName) {
        UserBean last = getLastUpdateUser();
        // Compared with the stored copy so that deleting the latest account also clears the
        // reserved key and getLastUpdateUser stops returning it.
        if(last != null && userName.equals(last.account))
            mPreferencesHelper.removeKey("__last_Update");
        return mPreferencesHelper.removeKey(userName);
    }

    @Override
    public UserBean getLastUpdateUser() {
        // An absent key gives the empty string, which is passed to parseJSONString as is.
        String jsonString = mPreferencesHelper.getString("__last_Update", "");
        return UserBean.parseJSONString(jsonString);
    }


}
