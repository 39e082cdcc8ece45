/*
 * Holds one shared task context, a task record and a submission id, and sends them to the task
 * service through LYTaskUtils. Callers chain getInstance(), then getTaskInfo(type) to pick the
 * record from one of LYGameTaskManager's maps, then getPutTaskId(type) to build the id. They then
 * submit with commintTask or commitWithCallback. Reward claims take a numeric task type instead:
 * commitWithReward builds the id with resolveTaskId and passes the reward to the callback set with
 * setCallback. All state lives in the fields of the one static instance, so each step reads
 * whatever the previous call left there.
 */
package com.jalbero.tasks.utils;

import android.content.Context;

import androidx.annotation.Keep;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;

public class LYTaskCommitUtils {

    @Keep
    public enum TaskType {
        //每日签到
        PUT_DAILY_LOGIN,
        //每日看视频
        PUT_DAILY_REWARDVIDEO,
        //每日获取奖励
        GET_DAILY_REWARDVIDEO,
        //成就看视频
        PUT_ACHIEVEMENT_REWARDVIDEO,
        //获得成就奖励
        GET_ACHIEVEMENT_REWARDVIDEO,

        /**
         * PUT_ types name ids to build (getPutTaskId) and GET_ types name records to read
         * (getTaskInfo). PUT_LOOP_REWARDVIDEO and GET_LOOP_REWARDVIDEO are that pair for loop key
         * 4001.
         */
        PUT_LOOP_REWARDVIDEO,

        GET_LOOP_REWARDVIDEO,

        GET_DAILY_LOGIN,

        /**
         * The clear, lottery, level and synthesis types are handled by both getTaskInfo and
         * getPutTaskId, so one value serves both steps.
         */
        ACHIEVEMENT_CLEAR4,
        DAILY_CLEAR4,
        ACHIEVEMENT_CLEAR5,
        ACHIEVEMENT_CLEAR6,
        ACHIEVEMENT_LOTTERY,
        DAILY_LOTTERY,
        ACHIEVEMENT_LEVEL,

        TASK_DAILY_SYNTHESIS_NUMBER,
        TASK_ACHIEVEMENT_SYNTHESIS_NUMBER
    }

    /**
     * Called only from commitWithReward's success path, with the reward amount the service
     * returned.
     */
    public interface ResultCallback {
        void onResult(int reward);
    }

    /**
     * Created when the class loads and returned by every getInstance call, so all callers share
     * the fields below.
     */
    public static LYTaskCommitUtils instance = new LYTaskCommitUtils();

    /**
     * Set by getTaskInfo and never cleared here. It keeps the last record looked up, or null after
     * looking up an absent key.
     */
    public LYTaskInfo taskInfo = null;
    /**
     * Starts null. It is set by getPutTaskId or resolveTaskId, and values those switches do not
     * handle leave it unchanged.
     */
    public String taskId = null;

    @Keep
    public static LYTaskCommitUtils getInstance() {
        return instance;
    }

    /**
     * Shared by all callers. The latest setCallback wins, even for a request that is already in
     * flight.
     */
    public ResultCallback callback;

    @Keep
    public void commintTask(Context context) {
        // Skips when no record is selected or when its count equals its max.
        if (taskInfo == null || (taskInfo.count == taskInfo.max)) {
            return;
        }
        LYTaskUtils taskUtils = new LYTaskUtils(context);
        // Both outcomes are discarded. taskId is still null if no id was built beforehand.
        taskUtils.commitAchievementTask(taskInfo.task_type, taskId, new LYTaskUtils.AchievementCallback() {
            @Override
            public void onSucceed(int taskType, int count) {

            }

            @Override
            public void onError(int taskType, String msg) {

            }
        });
    }

    /**
     * The PUT_* types leave taskInfo as it was before, possibly from an earlier call. The lookup
     * yields null when the key is absent. 2xxx keys come from the achievement-task map, 3xxx from
     * the task-count map and 4001 from the loop map.
     */
    @Keep
    public LYTaskCommitUtils getTaskInfo(TaskType type) {
        switch (type) {
            case PUT_DAILY_LOGIN:
                break;
            case PUT_DAILY_REWARDVIDEO:
                break;
            case GET_DAILY_REWARDVIDEO:
                taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(2001);
                break;
            case PUT_ACHIEVEMENT_REWARDVIDEO:
                break;
            case GET_ACHIEVEMENT_REWARDVIDEO:
                taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(3001);
                break;
            case PUT_LOOP_REWARDVIDEO:
                break;
            case GET_LOOP_REWARDVIDEO:
                taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(4001);
                break;
            case GET_DAILY_LOGIN:
                taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(2002);
                break;
            case ACHIEVEMENT_CLEAR4:
                taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(3002);
                break;
            case DAILY_CLEAR4:
                taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(2003);
                break;
            case ACHIEVEMENT_CLEAR5:
                taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(3003);
                break;
            case ACHIEVEMENT_CLEAR6:
                taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(3004);
                break;
            case ACHIEVEMENT_LOTTERY:
                taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(3005);
                break;
            case DAILY_LOTTERY:
                taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(2004);
                break;
            case ACHIEVEMENT_LEVEL:
                taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(3006);
                break;
            case TASK_DAILY_SYNTHESIS_NUMBER:
                taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(2010);
                break;
            case TASK_ACHIEVEMENT_SYNTHESIS_NUMBER:
                taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(3011);
                break;
        }
        return this;
    }

    @Keep
    public LYTaskCommitUtils getPutTaskId(TaskType type) {
        // GET_ types and any other value without a case leave taskId unchanged.
        switch (type) {
            case PUT_DAILY_LOGIN:
                // Day-scoped id made of today's date followed by user_id, so repeated daily-login
                // submissions on one day share the same id.
                taskId = LYDateUtils.getToday() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case PUT_DAILY_REWARDVIDEO:
                // Appends the current millis and then user_id with no separator. Example: millis
                // 12345 and user 'u7' give 'daily_watch_video_12345u7', so calls in different
                // milliseconds get different ids.
                taskId = "daily_watch_video_" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case PUT_ACHIEVEMENT_REWARDVIDEO:
                taskId = "achievement_watch_video_" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case PUT_LOOP_REWARDVIDEO:
                taskId = "loop_watch_video_" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case DAILY_CLEAR4:
                taskId = "task_daily_four_clear" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case ACHIEVEMENT_CLEAR4:
                taskId = "task_achievement_four_clear" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case ACHIEVEMENT_CLEAR5:
                taskId = "task_achievement_five_clear" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case ACHIEVEMENT_CLEAR6:
                taskId = "task_achievement_six_clear" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case ACHIEVEMENT_LOTTERY:
                taskId = "task_achievement_luck_draw" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case DAILY_LOTTERY:
                taskId = "task_daily_luck_draw" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case ACHIEVEMENT_LEVEL:
                taskId = "task_achievement_level" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case TASK_DAILY_SYNTHESIS_NUMBER:
                taskId = "task_daily_synthesis_number" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case TASK_ACHIEVEMENT_SYNTHESIS_NUMBER:
                taskId = "task_achievement_synthesis_number" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
        }
        return this;
    }

    /**
     * Maps the numeric keys used by getTaskInfo to ids. Keys 2001, 2002, 3001 and 4001 get a
     * 'reward_' prefix. The other keys reuse the prefix that getPutTaskId builds for the matching
     * TaskType, e.g. 2003 and DAILY_CLEAR4 both give 'task_daily_four_clear'. Unknown keys leave
     * taskId as it was.
     */
    public LYTaskCommitUtils resolveTaskId(int taskType) {
        switch (taskType) {
            case 2002:
                // Like the daily-login put id but with 'reward_' in front, so every claim for 2002
                // on one day uses the same id.
                taskId = "reward_" + LYDateUtils.getToday() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case 2001:
                taskId = "reward_daily_watch_video_" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case 3001:
                taskId = "reward_achievement_watch_video_" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case 4001:
                taskId = "reward_loop_watch_video_" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case 2003:
                taskId = "task_daily_four_clear" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case 2004:
                taskId = "task_daily_luck_draw" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case 3002:
                taskId = "task_achievement_four_clear" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case 3003:
                taskId = "task_achievement_five_clear" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case 3004:
                taskId = "task_achievement_six_clear" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case 3005:
                taskId = "task_achievement_luck_draw" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case 3006:
                taskId = "task_achievement_level" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case 3011:
                taskId = "task_achievement_synthesis_number" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;
            case 2010:
                taskId = "task_daily_synthesis_number" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
                break;

        }
        return this;
    }

    public void commitWithCallback(Context context, LYTaskUtils.AchievementCallback callback) {
        // Unlike commintTask, this checks only for a missing record, not count against max. The
        // caller's callback receives the outcome.
        if (taskInfo == null) {
            return;
        }
        LYTaskUtils taskUtils = new LYTaskUtils(context);
        taskUtils.commitAchievementTask(taskInfo.task_type, taskId, callback);
    }

    /**
     * The id is resolved first because getDailyTaskReward reads the field. The reward amount is
     * passed to ResultCallback. Errors are only shown as a toast.
     */
    public void commitWithReward(final Context context, int taskType) {
        resolveTaskId(taskType);
        LYTaskUtils taskUtils = new LYTaskUtils(context);
        taskUtils.getDailyTaskReward(taskType, taskId, new LYTaskUtils.DailyRewardCallback() {
            @Override
            public void onSucceed(int taskType, int reward) {
                // With no callback set, the reward amount is dropped without notice.
                if (callback != null) {
                    callback.onResult(reward);
                }
            }

            @Override
            public void onError(int taskType, String msg) {
                LYToastUtils.show(context, msg);
            }
        });
    }

    /**
     * Stored on the shared instance, so it replaces any earlier callback for every caller.
     */
    public LYTaskCommitUtils setCallback(ResultCallback listener) {
        this.callback = listener;
        return this;
    }
}
