/*
 * Opens the SQLite file named by Constant.Persistence.DATA_BASE at schema version 1. On first open
 * it creates the userinfo table: an auto-increment id, username, password, login_token and an
 * integer type per row. It also lets callers reset a cached connection whose file is gone, and
 * close a cursor and a database together.
 */
package com.valrovan.official.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved users' database.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    private Context mContext;

    public DBHelper(Context context) {
        super(context, Constant.Persistence.DATA_BASE, null, VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" makes this a no-op when the table is already there.
        db.execSQL("create table if not exists userinfo(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " username TEXT, password TEXT, login_token TEXT, type INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * When the file is gone, the helper is closed so that the next open creates it again.
     */
    public void checkDBFileExsist() {
        // SQLiteOpenHelper keeps its open database. Closing it makes the next getReadableDatabase
        // or getWritableDatabase open the path again and run onCreate for a new file.
        if (!mContext.getDatabasePath(Constant.Persistence.DATA_BASE).exists()) {
            close();
        }
    }

    public void safeClose(Cursor cursor, SQLiteDatabase db) {
        // Either argument may be null or already closed; each is closed only when open.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
