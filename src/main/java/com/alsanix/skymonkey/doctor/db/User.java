/*
 * Plain holder for one row of the user table, an id and a name, with getters, setters and
 * constructors; the two two-argument constructors differ only in parameter order.
 */
package com.alsanix.skymonkey.doctor.db;

//用户实体，包含id和姓名
public class User {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public User(int id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    public User() {
        super();
    }

    public User(String name, int id) {
        super();
        this.name = name;
        this.id = id;
    }


}
