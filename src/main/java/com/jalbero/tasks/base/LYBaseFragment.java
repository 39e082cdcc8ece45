/*
 * Caches the attaching context and host activity in public fields for subclasses; both stay null
 * until onAttach runs, and TAG is the subclass's simple name.
 */
package com.jalbero.tasks.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * Fragment 基类：onAttach 时保存 Context 和 Activity
 */
public abstract class LYBaseFragment extends Fragment {

    public String TAG = getClass().getSimpleName();
    public Context mContext;
    public Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }
}
