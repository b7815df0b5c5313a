// Stand-in for the Umeng update service: there is no update service here, so no update is ever found.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
        // no update found
    }
}
