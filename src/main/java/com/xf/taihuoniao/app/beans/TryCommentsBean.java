/*
 * Read-only comment with an author, created_at text, content and love_count. The author is the
 * nested User, which holds only a small avatar URL and a nickname.
 */
package com.xf.taihuoniao.app.beans;

public class TryCommentsBean {
    private User user;
    private String created_at;
    private String content;
    private String love_count;

    public User getUser() {
        return user;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getContent() {
        return content;
    }

    public String getLove_count() {
        return love_count;
    }

    /**
     * User is static, so it can exist without an enclosing comment instance.
     */
    public static class User {
        private String small_avatar_url;
        private String nickname;

        public String getSmall_avatar_url() {
            return small_avatar_url;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
