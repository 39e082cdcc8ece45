/*
 * Compares tasks only by a three-level rank.
 */
package calmevex.adapter;

import com.jalbero.tasks.model.LYTaskInfo;

import java.util.Comparator;

/**
 * 任务列表排序：可领取的在前，其次进行中，已领取的在后；同组保持原顺序
 */
public class TaskComparator implements Comparator<LYTaskInfo> {

    @Override
    public int compare(LYTaskInfo a, LYTaskInfo b) {
        return Integer.compare(rank(a), rank(b));
    }

    /**
     * Example: status 1 gives 2 whatever the counts are. Count 5 with max 5 gives 0. Count 3 with
     * max 5 gives 1.
     */
    private static int rank(LYTaskInfo task) {
        if (task.task_status == 1) {
            return 2;
        }
        return task.count >= task.max ? 0 : 1;
    }
}
