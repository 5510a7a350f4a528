/*
 * Result of a login: a token plus the user's nickname, username and userId, all read-only strings;
 * the bean only carries the token and does not store or refresh it.
 */
package com.soltenia.android.alarmclient.entity;

public class LoginBean {

    private String token;
    private String nickname;
    private String username;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }
}
