/*
 * Runs checker.check on whichever thread executes this Runnable and, only if hasUpdate is set
 * afterwards, posts checker.offer to the main looper so the prompt runs on the UI thread.
 */
package calmevex.update;

import android.os.Handler;
import android.os.Looper;

/**
 * 在子线程执行版本更新检查，有新版本时回到主线程提示
 */
public class AppUpdateTask implements Runnable {

    public final AppUpdateChecker checker;

    public AppUpdateTask(AppUpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        checker.check();
        if (checker.hasUpdate) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    checker.offer();
                }
            });
        }
    }
}
