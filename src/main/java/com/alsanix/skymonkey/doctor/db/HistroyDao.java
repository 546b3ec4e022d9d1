/*
 * Reads and writes a SQLite table named user, with id and name columns, through a MyHelperOpen
 * helper created per instance. Each method gets a database from the helper, runs one statement,
 * and turns the result into a boolean or a list of User objects.
 */
package com.alsanix.skymonkey.doctor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

///brief:数据库操作类
public class HistroyDao {
    private MyHelperOpen helper;
    public HistroyDao(Context context) {
        //实例化一个从帮助类
        helper=new MyHelperOpen(context);
    }

    public boolean insertUser(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        //利用AContentValues封装user,数据
        ContentValues values=new ContentValues();
        values.put("name", name);
        long id = db.insert("user", null, values);
        // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise, so -1 is the
        // only failure signal.
        return id != -1;
    }

    public boolean deleteUser(int id) {
        // The id is turned into a string to fill the ? placeholder; the result is true only when
        // at least one row matched.
        int rows = helper.getWritableDatabase().delete("user","id=?",new String[]{id+""});
        return rows>0;
    }

    public boolean updateUser(int id, String name, String date) {
        SQLiteDatabase db = helper.getWritableDatabase();
        //利用AContentValues封装user数据
        ContentValues values=new ContentValues();
        values.put("name", name);
        //当id相同的时候更新用户名
        long rows = db.update("user", values, "id=?", new String[]{id+""});
        return rows>0;
    }

    //查询所有用户信息
    public ArrayList<User> queryAllUsers() {
        // An empty table gives an empty list, never null, and each row's columns are found by
        // name.
        ArrayList<User> users=new ArrayList<User>();
        SQLiteDatabase db = helper.getReadableDatabase();
        //查询User表
        Cursor cursor = db.query("user", null, null, null, null, null, null);
        //遍历查询到的数据，并封装到javabean中
        while(cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));//通过列名获取数据对应的列索引的方法
            String name = cursor.getString(cursor.getColumnIndex("name"));
            User user=new User(id,name);
            users.add(user);
        }
        return users;
    }

    public void clearUsers() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from user");
        db.close();
    }

    //判断输入的姓名是否存在
    public boolean hasUser(String name) {
        // True when at least one row has exactly this name, so duplicate names still give true.
        SQLiteDatabase db=helper.getReadableDatabase();
        //起别名，可可以执行原生方法
        Cursor cursor = db.rawQuery("select id as _id,name from user where name =?", new String[]{name});
        //如果movetonext返回为真，则代表有游标
        return cursor.moveToNext();
    }
}
