/*
 * Read-only nickname, medium avatar URL and sex, all strings.
 */
package com.xf.taihuoniao.app.beans;

public class PersonInfo {
    private String nickname;
    private String medium_avatar_url;
    private String sex;

    public String getNickname() {
        return nickname;
    }

    public String getMedium_avatar_url() {
        return medium_avatar_url;
    }

    public String getSex() {
        return sex;
    }
}
