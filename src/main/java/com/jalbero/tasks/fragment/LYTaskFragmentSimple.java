/*
 * Builds a simple task page and offers to add a daily calendar reminder from it. On the first
 * onCreateView it inflates and caches a root view and runs initView. That registers a receiver for
 * "UPDATE_COIN", adds an LYDailyTasksViewNew filled with a fixed list of task type ids, and routes
 * the view's reminder callback into writeCalendarReminder. That method inserts the event at once
 * if WRITE_CALENDAR is already granted; otherwise it requests permission, and
 * onRequestPermissionsResult inserts the event on grant. onDestroy unregisters the receiver and
 * destroys the task view.
 */
package com.jalbero.tasks.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.R;
import com.jalbero.tasks.base.LYBaseFragment;
import com.jalbero.tasks.maintask.LYDailyTasksViewNew;
import com.jalbero.tasks.utils.CalendarHelper;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *
 * describe : 简单页
 */
@Keep
public class LYTaskFragmentSimple extends LYBaseFragment {

    /**
     * Root view, inflated once and then reused by every later onCreateView call.
     */
    public View view;
    /**
     * Set as soon as initView starts, so later onCreateView calls reuse the cached view without
     * registering the receiver or adding the task view again.
     */
    public boolean init = false;
    /**
     * Null until initView runs, which is why onDestroy checks it before calling destroy.
     */
    public LYDailyTasksViewNew lyDailyTasksView;

    public LinearLayout ll_view_container;

    /**
     * Logs the action of every intent it receives; the only action registered for it is
     * "UPDATE_COIN".
     */
    public BroadcastReceiver taskListenerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    LYLog.d(TAG, "action: " + action);
                }

                if ("UPDATE_COIN".equals(action)) {

                }
            }
        }
    };

    /**
     * Must run after the root view exists, because it looks up ll_view_container inside it;
     * onCreateView inflates before calling this.
     */
    private void initView() {
        init = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_COIN");
        try {
            // A failed registration is caught and printed so the task view below is still built;
            // onDestroy also guards its unregister call.
            mContext.registerReceiver(taskListenerReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ll_view_container = view.findViewById(R.id.ll_view_container);
        lyDailyTasksView = new LYDailyTasksViewNew(mContext);
        // The header is added before the task view is attached to the container and before the
        // task list is set.
        lyDailyTasksView.addHead();
        ll_view_container.addView(lyDailyTasksView.getTaskView());

        List<Integer> tasksList = new ArrayList<>();
        tasksList.add(2);
        tasksList.add(10004);
        tasksList.add(20);
        tasksList.add(12);
        tasksList.add(14);
        tasksList.add(13);
        tasksList.add(1);
        tasksList.add(4);
        lyDailyTasksView.setTasksList(tasksList, new LYDailyTasksViewNew.OnItemCallback() {
            @Override
            public void onTodo(int type) {

            }

            @Override
            public void openReminder() {
                // The reminder button leads into the permission check rather than inserting the
                // event directly.
                writeCalendarReminder();
            }
        });

    }

    private void insertCalendar() {
        // Default title text, used when the package info is null or the lookup throws
        // NameNotFoundException.
        String name = "每日签到";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            if (packageInfo == null) {
                name = "每日签到";
            } else {
                name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The app label is wrapped in 【】 to form the event title; the returned boolean picks the
        // success or failure toast. requireNonNull throws if the fragment is no longer attached.
        boolean eventOk = CalendarHelper.renewalCalendarEvent(Objects.requireNonNull(getContext()), 30, "【" + name + "】快去签到领取大额奖励～", "", 36000000L, 1800000L); //36000000 10小时之后
        if (eventOk) {
            LYToastUtils.show(getContext(), "开启成功");
        } else {
            LYToastUtils.show(getContext(), "开启失败");

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
        // set for the colour to be applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#3295FF"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.ly_task_fragment_simple, container, false);
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        if (!init) {
            initView();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped because unregistering a receiver that was never registered throws
            // IllegalArgumentException.
            mContext.unregisterReceiver(taskListenerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lyDailyTasksView != null) {
            lyDailyTasksView.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The request code is parsed from the same string resource used in writeCalendarReminder,
        // so both sides match. Only grantResults[0] is checked, and it is WRITE_CALENDAR, the
        // first permission requested.
        if (requestCode == Integer.parseInt(getResources().getString(R.string.REQUEST_CALENDAR))
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            insertCalendar();
        } else {
            // 权限被拒绝
            LYToastUtils.show(getContext(), "权限被拒绝！");
        }
    }

    /**
     * Asks for both WRITE_CALENDAR and READ_CALENDAR; when they are granted,
     * onRequestPermissionsResult completes the insert.
     */
    public void writeCalendarReminder() {
        // 动态检测是否有WRITE_CALENDAR权限
        if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // 如果有 就直接插入提醒事件
            insertCalendar();
        } else {
            // 由于WRITE_CALENDAR权限，必须动态申请权限
            //第一个参数是具体的权限 第二个参数是请求码，在回调时有用
            requestPermissions(new String[]{android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR}, Integer.parseInt(getResources().getString(R.string.REQUEST_CALENDAR))
            );
        }
    }

}
