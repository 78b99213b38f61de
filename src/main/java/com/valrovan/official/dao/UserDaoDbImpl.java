/*
 * Keeps remembered accounts as rows of a SQLite userinfo table reached through DBHelper, with one
 * shared instance per process. Each method checks the database file and opens a database before
 * running its SQL. saveOrUpdateUser and the read methods hand the cursor and database to safeClose
 * before returning. The connection and cursor live in instance fields that every method
 * overwrites, so they are shared state across calls. getLastUpdateUser builds on findUserInfos,
 * whose highest-id-first order decides which account counts as the latest.
 */
package com.valrovan.official.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrovan.official.common.DBHelper;
import com.valrovan.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;

public class UserDaoDbImpl implements IUserDao {

    /**
     * Overwritten with the handle each method opens; the same field is what safeClose receives at
     * the end.
     */
    private SQLiteDatabase mSqliteDatabase;

    /**
     * Holds the cursor of the most recent query and is shared by all calls, like mSqliteDatabase.
     */
    private Cursor mCursor;

    private DBHelper mDbHelper;

    private static UserDaoDbImpl sInstance;

    private Context mContext;


    /**
     * Private, so getInstance is the only way to build one; the context is only used to create
     * DBHelper.
     */
    private UserDaoDbImpl(Context context) {
        mContext = context;
        mDbHelper = new DBHelper(mContext);
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass. It is synchronized so two first calls cannot create two instances.
     */
    public synchronized static IUserDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserDaoDbImpl(context);
        }

        return sInstance;
    }

    @Override
    public boolean saveOrUpdateUser(UserBean userBean) {
        //检查数据库文件是否存在
        mDbHelper.checkDBFileExsist();
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        // Removing every row with this username first means saving an existing account replaces
        // its row instead of adding a second one, and the saved row becomes the latest insert.
        String delSql = "delete from userinfo where username = ?;";
        //先删除后插入
        mSqliteDatabase.execSQL(delSql, new Object[]{String.valueOf(userBean.account)});

        String insertSql = "insert into userinfo(username, password, login_token, type) values(?,?,?,?);";
        mSqliteDatabase.execSQL(
                insertSql,
                new Object[]{
                        userBean.getAccount(),
                        userBean.getPassword(),
                        userBean.getLogin_token(),
                        userBean.getType()
                }
        );
        //关闭游标以及数据库
        mDbHelper.safeClose(mCursor, mSqliteDatabase);
        // Returns true unconditionally; execSQL reports a failure by throwing, not through this
        // value.
        return true;
    }

    @Override
    public UserBean getUserByUserName(String userName) {
        //检查数据库文件是否存在
        mDbHelper.checkDBFileExsist();
        mSqliteDatabase = mDbHelper.getReadableDatabase();
        String sql = "select * from userinfo where username = ?;";
        mCursor = mSqliteDatabase.rawQuery(sql, new String[]{String.valueOf(userName)});
        UserBean userInfo = null;
        // moveToFirst is false on an empty result, so an unknown username returns null; if several
        // rows match, only the first is read.
        if (mCursor != null && mCursor.moveToFirst()) {
            userInfo = new UserBean();

            // Columns are looked up by name, so the code does not depend on the column order that
            // select * returns.
            String username = mCursor.getString(mCursor.getColumnIndex("username"));
            String password = mCursor.getString(mCursor.getColumnIndex("password"));
            String loginToken = mCursor.getString(mCursor.getColumnIndex("login_token"));

            int type = mCursor.getInt(mCursor.getColumnIndex("type"));

            userInfo.setAccount(username);

            userInfo.setPassword(password);

            userInfo.setLogin_token(loginToken);
            userInfo.setType(type);
        }
        //关闭游标以及数据库
        mDbHelper.safeClose(mCursor, mSqliteDatabase);
        return userInfo;
    }

    @Override
    public List<UserBean> findUserInfos() {
        //检查数据库文件是否存在
        mDbHelper.checkDBFileExsist();
        mSqliteDatabase = mDbHelper.getReadableDatabase();
        // Highest id first; getLastUpdateUser takes element 0 of this order.
        String sql = "select * from userinfo order by id desc;";
        mCursor = mSqliteDatabase.rawQuery(sql, null);

        UserBean userInfo = null;

        List<UserBean> userInfos = new ArrayList<>();

        // A new cursor sits before its first row, so moveToNext visits every row; an empty table
        // yields an empty list, never null.
        while (mCursor != null && mCursor.moveToNext()) {
            userInfo = new UserBean();

            String username = mCursor.getString(mCursor.getColumnIndex("username"));
            String password = mCursor.getString(mCursor.getColumnIndex("password"));
            String loginToken = mCursor.getString(mCursor.getColumnIndex("login_token"));

            int type = mCursor.getInt(mCursor.getColumnIndex("type"));

            userInfo.setAccount(username);

            userInfo.setPassword(password);

            userInfo.setLogin_token(loginToken);
            userInfo.setType(type);

            userInfos.add(userInfo);

        }
        //关闭游标以及数据库
        mDbHelper.safeClose(mCursor, mSqliteDatabase);
        return userInfos;
    }

    @Override
    public boolean delUserByUserName(String userName) {
        //检查数据库文件是否存在
        mDbHelper.checkDBFileExsist();
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        String delSql = "delete from userinfo where username = ?;";
        // The number of matched rows is not checked, so deleting an unknown username still returns
        // true.
        mSqliteDatabase.execSQL(delSql, new Object[]{String.valueOf(userName)});
        return true;
    }

    @Override
    public UserBean getLastUpdateUser() {
        // findUserInfos reads the whole table ordered by id descending, so the first element is
        // the row with the largest id; an empty table gives null.
        mDbHelper.checkDBFileExsist();
        List<UserBean> userList = findUserInfos();
        if (userList.size() != 0)
            return userList.get(0);
        else
            return null;
    }


}
