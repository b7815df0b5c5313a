/*
 * Base fragment whose child-fragment requests go to the host activity's support fragment manager.
 */
package com.xf.taihuoniao.app.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment {

    /**
     * support-v4 r7的Fragment没有子FragmentManager，交给所在Activity的FragmentManager
     */
    public FragmentManager getChildFragmentManager() {
        // This needs the fragment to be attached; when detached, getActivity() returns null and
        // this line throws.
        return getActivity().getSupportFragmentManager();
    }
}
