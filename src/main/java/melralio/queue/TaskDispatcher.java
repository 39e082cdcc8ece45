package melralio.queue;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 任务调度类
 */
public class TaskDispatcher implements Runnable, Task.Listener {

    /**
     * 执行队列
     */
    public static LinkedList<Task> taskQueue = new LinkedList<>();
    /**
     * 正在执行的任务
     */
    public static ArrayList<Task> runningTasks = new ArrayList<>();
    /**
     * 为false时不再从队列中取任务
     */
    public static boolean running = true;
    /**
     * 任务调度器
     */
    public static TaskDispatcher instance = new TaskDispatcher();
    /**
     * 最大并发数
     */
    public static int maxConcurrent = 1;

    /**
     * 执行执行队列中的下一条任务 同步中
     */
    public static void runNext() {
        instance.run();
    }

    /**
     * Locks taskQueue before runningTasks, the same order nextTask uses, and is true only when a
     * task is queued and fewer than maxConcurrent tasks run.
     */
    public static boolean canStartTask() {
        synchronized (taskQueue) {
            synchronized (runningTasks) {
                return !taskQueue.isEmpty() && runningTasks.size() < maxConcurrent;
            }
        }
    }

    /**
     * 获取下一个执行队列的任务
     *
     * @return
     */
    public final synchronized Task nextTask() {
        Task task = null;
        // Polled tasks whose status is without are dropped from the queue, not requeued. One
        // caller at a time checks the limit and counts its task as running.
        while (TaskDispatcher.running && TaskDispatcher.canStartTask()) {
            synchronized (taskQueue) {
                task = taskQueue.poll();
                if (task == null || task.status == Task.Status.without) {
                    continue;
                }
            }
            // Counted as running before it is returned, so the next canStartTask check sees it.
            synchronized (runningTasks) {
                runningTasks.add(task);
            }
            return task;
        }
        return null;
    }

    /**
     * 开启下一条队列中的任务执行
     */
    @Override
    public void run() {
        // Starts tasks on their own threads until nextTask yields null, i.e. until the queue is
        // empty or the limit is reached.
        while (true) {
            Task task = nextTask();
            if (task == null) {
                return;
            }
            task.dispatcher = instance;
            task.thread = new Thread(task);
            task.thread.start();
        }
    }

    /**
     * 移除正在执行的任务
     *
     * @param task
     * @param sender
     */
    @Override
    public void removeRunning(Task task, Object sender) {
        // Frees a slot but does not start the next task.
        synchronized (runningTasks) {
            runningTasks.remove(task);
        }
    }
}
