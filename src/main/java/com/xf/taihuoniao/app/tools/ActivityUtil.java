/*
 * Process-wide registry of activities. Screens are added as weak references, and AppExit finishes
 * each one that is still reachable, then empties the list. getInstance creates the singleton on
 * first use.
 */
package com.xf.taihuoniao.app.tools;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记下打开的界面，退出程序时一并关闭
 */
public class ActivityUtil {
    private static ActivityUtil instance;
    // 弱引用：关闭的界面可以回收
    private List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();

    private ActivityUtil() {
    }

    public static ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Entries are removed only by AppExit, so collected activities leave cleared references
        // until then. Adding the same activity twice stores two references, and finish is called
        // on it twice.
        activityList.add(new WeakReference<Activity>(activity));
    }

    /**
     * 关闭所有界面
     */
    public void AppExit() {
        for (WeakReference<Activity> ref : activityList) {
            Activity activity = ref.get();
            if (activity != null) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
