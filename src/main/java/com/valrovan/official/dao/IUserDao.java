/*
 * Storage contract for remembered accounts, keyed by user name, including lookup of the account
 * saved most recently.
 */
package com.valrovan.official.dao;

import com.valrovan.official.vo.UserBean;

import java.util.List;

public interface IUserDao {


    boolean saveOrUpdateUser(UserBean userBean);

    UserBean getUserByUserName(String search_name);

    List<UserBean> findUserInfos();


    boolean delUserByUserName(String account);
    UserBean getLastUpdateUser();
}
