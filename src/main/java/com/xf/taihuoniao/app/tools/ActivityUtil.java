package com.xf.taihuoniao.app.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下打开的界面，退出程序时一并关闭
 */
public class ActivityUtil {
    private static ActivityUtil instance;
    private List<Activity> activityList = new ArrayList<Activity>();

    private ActivityUtil() {
    }

    public static ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭所有界面
     */
    public void AppExit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
