/*
 * Profile data with success, nickname, rank title and id, bird_coin and a medium avatar URL, all
 * strings with getters. signCount and signSuccess have setters but no getters, so values written
 * to them cannot be read back through this class.
 */
package com.xf.taihuoniao.app.beans;

public class UserInfo {
    private String success;
    private String nickname;
    private String rank_title;
    private String rank_id;
    private String bird_coin;
    private String medium_avatar_url;
    private String signCount;
    private String signSuccess;

    public String getSuccess() {
        return success;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRank_title() {
        return rank_title;
    }

    public String getRank_id() {
        return rank_id;
    }

    public String getBird_coin() {
        return bird_coin;
    }

    public String getMedium_avatar_url() {
        return medium_avatar_url;
    }

    public void setSignCount(String signCount) {
        this.signCount = signCount;
    }

    public void setSignSuccess(String signSuccess) {
        this.signSuccess = signSuccess;
    }
}
