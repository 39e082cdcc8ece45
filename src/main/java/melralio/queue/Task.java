/*
 * Base class for queued work: subclasses put their work in execute, and run wraps it with status
 * transitions. status starts at waiting, becomes running while execute runs, and ends as finished.
 * Afterwards run notifies the dispatcher listener so the task's running slot can be released.
 */
package melralio.queue;

/**
 * 队列中的任务，由TaskDispatcher在自己的线程中执行
 */
public abstract class Task implements Runnable {

    public Status status = Status.waiting;
    /**
     * Set by whoever enqueues the task; when null, completion is not reported to anyone.
     */
    public Listener dispatcher;
    public Thread thread;

    /**
     * without: 已取消，出队时丢弃
     */
    public enum Status {
        waiting, running, finished, without
    }

    public interface Listener {
        /**
         * sender identifies who triggered the removal; run passes the task itself as both
         * arguments.
         */
        void removeRunning(Task task, Object sender);
    }

    /**
     * 任务内容
     */
    public abstract void execute();

    @Override
    public void run() {
        status = Status.running;
        try {
            execute();
        } finally {
            status = Status.finished;
            // 执行完成后释放调度器中的位置
            if (dispatcher != null) {
                dispatcher.removeRunning(this, this);
            }
        }
    }
}
