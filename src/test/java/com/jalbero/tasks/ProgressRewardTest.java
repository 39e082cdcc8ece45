package com.jalbero.tasks;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYTaskCommitUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testutil.ServerRule;
import testutil.TaskRule;
import testutil.TaskRule.Result;

@RunWith(RobolectricTestRunner.class)
public class ProgressRewardTest {
    @Rule
    public TaskRule rule = new TaskRule();
    private LYGameTaskManager manager;
    private Activity activity;

    @Before
    public void setUp() {
        manager = rule.start(null);
        activity = rule.activity();
    }

    private int serverCount(int type) {
        return rule.task(type).get("count").getAsInt();
    }

    private LYTaskInfo local(int type) {
        LYTaskInfo info = manager.getAchievementTaskMap().get(type);
        if (info == null) {
            info = manager.getTaskCountMap().get(type);
        }
        return info != null ? info : manager.getLoopTaskCountHashMap().get(type);
    }

    private void setCount(int type, int count) {
        rule.task(type).addProperty("count", count);
        local(type).count = count;
    }

    @Test
    public void progressIsCountedAndAFullTaskPaysItsRewardOnce() {
        manager.commitAchievementTask(activity, 2001);
        ServerRule.waitFor(() -> local(2001).count == 1);
        assertEquals(1, serverCount(2001));
        Result other = new Result();
        manager.commitOtherTask(activity, 3001, other);
        assertEquals("ok:0", other.await());
        assertEquals(1, serverCount(3001));
        LYGameTaskManager.commitAchievementTask(LYTaskCommitUtils.TaskType.ACHIEVEMENT_CLEAR4);
        ServerRule.waitFor(() -> local(3002).count == 1);
        assertEquals(1, serverCount(3002));

        setCount(2001, 10);
        Result reward = new Result();
        manager.getTaskReward(activity, 2001, "reward_", reward);
        assertEquals("ok:500", reward.await());
        assertEquals(500, rule.user().get("coin").getAsInt());
        assertEquals(500, manager.getUserInfo().coin);
        assertEquals(1, local(2001).task_status);
        Result again = new Result();
        manager.getTaskReward(activity, 2001, "reward_", again);
        assertEquals("err:该任务奖励已领取，不要重复提交", again.await());
        assertEquals(500, rule.user().get("coin").getAsInt());
    }

    @Test
    public void claimingALoopStepOpensTheNextStep() {
        setCount(4001, 10);
        List<Integer> rewards = new ArrayList<>();
        LYTaskCommitUtils.getInstance().setCallback(rewards::add).commitWithReward(activity, 4001);
        ServerRule.waitFor(() -> !rewards.isEmpty());
        assertEquals(1000, (int) rewards.get(0));
        // the refresh after the claim brings the next step (target 30) from the server
        ServerRule.waitFor(() -> local(4001).max == 30 && local(4001).task_status == 0);
        LYTaskInfo step = null;
        for (LYTaskInfo info : manager.getLoopTaskList()) {
            if (info.task_type == 4001 && step == null) {
                step = info;
            }
        }
        assertEquals("再看20个视频", step.task_name);
        assertEquals(3000, step.reward);
    }

    @Test
    public void unfinishedUnknownAndFullTasksAreRefused() {
        Result unfinished = new Result();
        manager.getTaskReward(activity, 2002, "reward_", unfinished);
        assertEquals("err:该任务未完成，无法领取", unfinished.await());
        // full here but not on the server: the server's word
        local(2003).count = 20;
        Result server = new Result();
        manager.getTaskReward(activity, 2003, "reward_", server);
        assertEquals("err:任务未完成", server.await());
        Result unknown = new Result();
        manager.getTaskReward(activity, 5, "reward_", unknown);
        assertEquals("err:无效的任务", unknown.await());
        setCount(2004, 5);
        Result full = new Result();
        manager.commitOtherTask(activity, 2004, full);
        assertEquals("err:该任务已完成", full.await());
        assertEquals(0, rule.user().get("coin").getAsInt());
    }
}
