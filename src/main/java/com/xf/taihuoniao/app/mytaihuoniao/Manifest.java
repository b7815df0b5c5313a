/*
 * Exposes one permission name as a constant, nested under a permission class, prefixed with this
 * package name.
 */
package com.xf.taihuoniao.app.mytaihuoniao;

 public final class Manifest { 
    public static final class permission { 
        public static final String JPUSH_MESSAGE="com.xf.taihuoniao.app.mytaihuoniao.permission.JPUSH_MESSAGE";
    } 
}
