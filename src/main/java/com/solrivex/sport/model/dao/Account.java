package com.solrivex.sport.model.dao;

/**
 * Entity for the account table, also parsed by Gson from the server. The fields follow
 * AccountDao's column order, 0 to 9.
 */
public class Account {

    private Long user_id;
    private String token;
    private String user_name;
    private String user_email;
    private String user_phone;
    private String user_passwd;
    private String user_identy;
    private String user_avatar;
    private String gender;
    private long last_modify;

    public Account() {
    }

    public Account(Long user_id, String token, String user_name, String user_email,
            String user_phone, String user_passwd, String user_identy, String user_avatar,
            String gender, long last_modify) {
        this.user_id = user_id;
        this.token = token;
        this.user_name = user_name;
        this.user_email = user_email;
        this.user_phone = user_phone;
        this.user_passwd = user_passwd;
        this.user_identy = user_identy;
        this.user_avatar = user_avatar;
        this.gender = gender;
        this.last_modify = last_modify;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_passwd() {
        return user_passwd;
    }

    public void setUser_passwd(String user_passwd) {
        this.user_passwd = user_passwd;
    }

    public String getUser_identy() {
        return user_identy;
    }

    public void setUser_identy(String user_identy) {
        this.user_identy = user_identy;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getLast_modify() {
        return last_modify;
    }

    public void setLast_modify(long last_modify) {
        this.last_modify = last_modify;
    }

}
