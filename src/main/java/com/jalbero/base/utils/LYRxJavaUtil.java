/*
 * Provides two RxJava helpers: a fixed-rate loop whose ticks reach the listener on the Android
 * main thread, and one-off execution on the io scheduler. The main-thread scheduler is built
 * lazily from a Handler on the main looper.
 */
package com.jalbero.base.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava 工具：定时循环、后台执行
 */
public class LYRxJavaUtil {

    private static Handler mainHandler;
    private static Scheduler mainScheduler;

    // 主线程调度器（无 rxandroid，用主线程 Handler 代替）
    private static synchronized Scheduler mainThread() {
        // Synchronized lazy creation gives every caller the same Handler and Scheduler, whichever
        // thread calls first.
        if (mainScheduler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
            mainScheduler = Schedulers.from(command -> mainHandler.post(command));
        }
        return mainScheduler;
    }

    /**
     * 每隔 period 毫秒在主线程执行一次，直到 takeWhile() 返回 false 或被 dispose
     */
    public static Disposable loop(long period, final OnRxLoopListener listener) {
        // The first tick comes one period after subscribing, so period 1000 ticks at 1 s, 2 s and
        // so on. takeWhile is checked on the main thread before each onExecute, and a null or
        // false result completes the stream and calls onFinish.
        return Observable.interval(period, period, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(mainThread())
                .takeWhile(tick -> Boolean.TRUE.equals(listener.takeWhile()))
                .subscribe(tick -> listener.onExecute(),
                        listener::onError,
                        listener::onFinish);
    }

    // 在 io 线程执行任务
    public static void run(final Runnable task) {
        Schedulers.io().scheduleDirect(() -> {
            // Errors are caught and logged here, so a failing task does not reach RxJava's global
            // error handler.
            try {
                task.run();
            } catch (Throwable e) {
                LYLog.e("LYRxJavaUtil", "run: " + e);
            }
        });
    }

    public interface OnRxLoopListener {
        Boolean takeWhile();

        void onExecute();

        void onError(Throwable throwable);

        void onFinish();
    }
}
