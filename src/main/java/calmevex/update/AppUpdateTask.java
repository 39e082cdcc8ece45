package calmevex.update;

/**
 * 在子线程执行版本更新检查
 */
public class AppUpdateTask implements Runnable {

    public final AppUpdateChecker checker;

    public AppUpdateTask(AppUpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        checker.check();
    }
}
