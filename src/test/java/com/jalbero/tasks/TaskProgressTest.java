/*
 * Tests of achievement, daily and loop task progress, reward claims and the manager's read-only
 * queries. local looks a type up in the achievement map, then the task-count map, then the loop
 * map, and setCount writes the same count there and on the fake server. Progress commits raise
 * counts without paying; getTaskReward pays once when the count is full and marks the task
 * claimed. loopList renders getLoopTaskList as one string, so tests can compare the order, names,
 * progress and rewards of every loop step at once.
 */
package com.jalbero.tasks;

import static org.junit.Assert.*;

import android.app.Activity;

import com.jalbero.tasks.model.LYNewUserTaskProgress;
import com.jalbero.tasks.model.LYTaskCount;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYTaskCommitUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringJoiner;

import testutil.ServerRule;
import testutil.TaskRule;
import testutil.TaskRule.Result;

@RunWith(RobolectricTestRunner.class)
public class TaskProgressTest {
    @Rule
    public TaskRule rule = new TaskRule();
    private LYGameTaskManager manager;
    private Activity activity;

    @Before
    public void setUp() {
        manager = rule.start();
        activity = rule.activity();
    }

    /**
     * A type in none of the three maps gives null, which setCount would not survive.
     */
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
        // The instance method and, further down, the static TaskType form each add one to the
        // server and local count.
        manager.commitAchievementTask(activity, 2001);
        ServerRule.waitFor(() -> local(2001).count == 1);
        assertEquals(1, rule.count(2001));
        // progress earns nothing: the callback gets that, not the coins the user holds
        rule.user().addProperty("coin", 700);
        Result other = new Result();
        manager.commitOtherTask(activity, 3001, other);
        assertEquals("ok:0", other.await());
        assertEquals(1, rule.count(3001));
        LYGameTaskManager.commitAchievementTask(LYTaskCommitUtils.TaskType.ACHIEVEMENT_CLEAR4);
        ServerRule.waitFor(() -> local(3002).count == 1);
        assertEquals(1, rule.count(3002));

        // Count 10 fills task 2001, whose claim pays 500: 700 + 500 = 1200 coins.
        setCount(2001, 10);
        Result reward = new Result();
        manager.getTaskReward(activity, 2001, "reward_", reward);
        assertEquals("ok:500", reward.await());
        assertEquals(1200, rule.coin());
        assertEquals(1200, manager.getUserInfo().coin);
        // task_status 1 marks the reward as claimed, so the second claim below is refused and the
        // coins stay at 1200.
        assertEquals(1, local(2001).task_status);
        Result again = new Result();
        manager.getTaskReward(activity, 2001, "reward_", again);
        assertEquals("err:该任务奖励已领取，不要重复提交", again.await());
        assertEquals(1200, rule.coin());
    }

    @Test
    public void claimingALoopStepOpensTheNextStep() {
        setCount(4001, 10);
        List<Integer> rewards = new ArrayList<>();
        // The step reward, 1000, reaches the callback set on the commit utility.
        LYTaskCommitUtils.getInstance().setCallback(rewards::add).commitWithReward(activity, 4001);
        ServerRule.waitFor(() -> !rewards.isEmpty());
        assertEquals(1000, (int) rewards.get(0));
        // the refresh after the claim brings the next step (target 30) from the server
        ServerRule.waitFor(() -> local(4001).max == 30 && local(4001).task_status == 0);
        // After the claim, 4001 moves behind the other first steps, and its name counts what is
        // left: 30 - 10 gives "再看20个视频".
        assertTrue(loopList(), loopList().startsWith("4002 完成20次消除 0/20 500, 4003 抽奖5次 0/5 300, 4004 合成10次 0/10 300, "
                + "4001 再看20个视频 10/30 3000"));
    }

    @Test
    public void unfinishedUnknownAndFullTasksAreRefused() {
        Result unfinished = new Result();
        // Task 2002 has no progress, so the claim is refused locally.
        manager.getTaskReward(activity, 2002, "reward_", unfinished);
        assertEquals("err:该任务未完成，无法领取", unfinished.await());
        // full here but not on the server: the server's word
        local(2003).count = 20;
        Result server = new Result();
        manager.getTaskReward(activity, 2003, "reward_", server);
        assertEquals("err:任务未完成", server.await());
        Result unknown = new Result();
        // Type 5 is in none of the maps, so the claim is refused as invalid.
        manager.getTaskReward(activity, 5, "reward_", unknown);
        assertEquals("err:无效的任务", unknown.await());
        // A count of 5 fills task 2004, so a further progress commit is refused.
        setCount(2004, 5);
        Result full = new Result();
        manager.commitOtherTask(activity, 2004, full);
        assertEquals("err:该任务已完成", full.await());
        assertEquals(0, rule.coin());
    }

    private String loopList() {
        StringJoiner joiner = new StringJoiner(", ");
        for (LYTaskInfo t : manager.getLoopTaskList()) {
            joiner.add(t.task_type + " " + t.task_name + " " + t.count + "/" + t.max + " " + t.reward);
        }
        return joiner.toString();
    }

    @Test
    public void queriesAnswerFromTheLoadedTasksAndTheServerTime() {
        LYTaskCount count = manager.getTaskCount(3);
        assertEquals("观看视频 0/20 300", count.task_name + " " + count.count + "/" + count.max + " " + count.reward);
        assertEquals("新人红包", manager.getTaskCount(1001).task_name);
        // 2001 is a daily task and is not answered by getTaskCount.
        assertNull(manager.getTaskCount(2001));
        // 1500 coins give 0.15 yuan, so 10000 coins make one yuan.
        assertEquals(0.15f, LYGameTaskManager.coinChangeYuan(1500), 0f);

        // Step names give what is left of the target, for example 10 - 0 gives "再看10个视频" for the
        // 0/10 step.
        assertEquals("4001 再看10个视频 0/10 1000, 4002 完成20次消除 0/20 500, 4003 抽奖5次 0/5 300, 4004 合成10次 0/10 300, "
                + "4001 再看30个视频 0/30 3000, 4002 完成50次消除 0/50 1500, 4003 抽奖10次 0/10 800, 4004 合成30次 0/30 1000, "
                + "4001 再看60个视频 0/60 6000", loopList());
        // steps before the current one are done; the current one is done once claimed; counts stop at the target
        LYTaskInfo video = manager.getLoopTaskCountHashMap().get(4001);
        // With 4001 at target 30, its target-10 step is done and drops out; count 45 shows as
        // 30/30 "可提现" on the current step and 45/60 on the next, 15 left.
        video.max = 30;
        video.count = 45;
        LYTaskInfo clear = manager.getLoopTaskCountHashMap().get(4002);
        clear.count = 20;
        clear.task_status = 1;
        // Removing 4004 drops every one of its steps, while 4002, claimed at 20, shows only its
        // next step at 20/50.
        manager.getLoopTaskCountHashMap().remove(4004);
        assertEquals("4003 抽奖5次 0/5 300, 4001 可提现 30/30 3000, 4002 完成50次消除 20/50 1500, 4003 抽奖10次 0/10 800, "
                + "4001 再看15个视频 45/60 6000", loopList());

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // At 22:30 server time the progress shows 01:30:00, the time left until midnight.
        manager.webTime = calendar.getTimeInMillis();
        LYNewUserTaskProgress progress = manager.getNewUserTaskProgress();
        assertEquals("限时福利 01:30:00", progress.desc + " " + progress.reward);
    }
}
