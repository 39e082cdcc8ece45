/*
 * Submits task completions and reward claims to the server and keeps the shared task counts and
 * user coin totals held by LYGameTaskManager in step with the replies. Ordinary tasks go through
 * submitTask. It first checks the verification fail count and the device, and for a few task types
 * it may insert a verification dialog on every fifth completion before calling commitTaskRequest.
 * Achievement submissions and daily reward claims have their own methods. Each path finds the task
 * in one or more maps in a fixed order and refuses locally on the count-versus-max rule. It then
 * sends a request and, on success, updates counts, coins and broadcasts before the caller's
 * callback runs.
 */
package com.jalbero.tasks.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.jalbero.base.utils.LYFormatUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import calmevex.utils.CashTextUtils;
import calmevex.device.SimUtils;
import calmevex.dialog.VerifyDialog;
import calmevex.response.DailyRewardResponse;
import calmevex.response.SubmitTaskResponse;
import calmevex.request.DailyRewardRequest;
import calmevex.request.SubmitTaskRequest;

public final class LYTaskUtils {

	public String tag = "TaskUtils";
	/**
	 * Used for dialogs, toasts, request builders and broadcasts, so every call below needs it to
	 * be a live context.
	 */
	public Context context;
	/**
	 * Each callback field is replaced on every call; a request reports to the callback it was
	 * sent with.
	 */
	public TaskCommitCallback taskCallback;
	public AchievementCallback achievementCallback;
	public DailyRewardCallback dailyRewardCallback;

	public LYTaskUtils(Context context) {
		this.context = context;
	}

	/**
	 * 金币转成余额
	 * 
	 * @param coin
	 */
	@Keep
	public static float coinChangeYuan(int coin) {
		// Float division by the user's coinRate, then formatFloatRound; e.g. 1500 coins at a rate
		// of 10000 gives 0.15 before rounding, and a coinRate of 0 does not throw here because the
		// division is in float.
		return LYFormatUtils
				.formatFloatRound(coin * 1.0f / LYGameTaskManager.getInstance().getUserInfo().coinRate);
	}

	/**
	 * 提交任务
	 * 
	 * @param taskType 任务类型
	 * @param taskId   任务id
	 */
	public void commitTask(int taskType, String taskId, TaskCommitCallback callback) {
		// Plain completion: both the extra coin and the video coin are sent as 0.
		submitTask(taskType, taskId, 0, 0, callback);
	}

	/**
	 * 提交任务
	 * 
	 * @param taskType  任务类型
	 * @param taskId    任务id
	 * @param videoCoin 广告金币
	 */
	public void commitTaskWithValue(int taskType, String taskId, int videoCoin,
			TaskCommitCallback callback) {
		// Only the video coin is filled in; the extra coin stays 0.
		submitTask(taskType, taskId, 0, videoCoin, callback);
	}

	/**
	 * 提交任务
	 * 
	 * @param taskType 任务类型
	 * @param taskId   任务id
	 */
	public void commitTaskWithExtra(int taskType, String taskId, int coin,
			TaskCommitCallback callback) {
		// Only the extra coin is filled in; RewardVideoUtils calls this with 0.
		submitTask(taskType, taskId, coin, 0, callback);
	}

	public void submitTask(int taskType, String taskId, int coin, int videoCoin,
			TaskCommitCallback callback) {
		// Stored before the checks because commitTaskRequest reads the field, not a parameter; if
		// either early return below fires, the callback is never called.
		taskCallback = callback;

		VerifyDialog.refreshVerify(context);
		// The fail count is read after refreshVerify; at 3 or more the submission ends with a
		// toast only.
		if (VerifyDialog.getFailCount(context) >= 3) {
			LYToastUtils.show(context, "帐号异常,未通过验证");
			return;
		}

		// Same outcome as the fail-count check: a toast and no callback.
		if (SimUtils.isDeviceAbnormal(context)) {
			LYToastUtils.show(context, "设备异常");
			return;
		}
		// 这些任务每完成5次需要验证
		boolean needVerify = false;
		// Types 2, 36, 32, 31 and 34 share one rule: verification is needed when the stored count
		// is a positive multiple of 5, e.g. counts 5 or 10 but not 0 or 7; only the main task map
		// is consulted, so a type found only in the novice map never triggers it.
		if (taskType == 2) {
			LYTaskInfo info = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
			if (info != null && info.count > 0 && info.count % 5 == 0) {
				needVerify = true;
			}
		} else if (taskType == 36) {
			LYTaskInfo info = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
			if (info != null && info.count > 0 && info.count % 5 == 0) {
				needVerify = true;
			}
		} else if (taskType == 32) {
			LYTaskInfo info = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
			if (info != null && info.count > 0 && info.count % 5 == 0) {
				needVerify = true;
			}
		} else if (taskType == 31) {
			LYTaskInfo info = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
			if (info != null && info.count > 0 && info.count % 5 == 0) {
				needVerify = true;
			}
		} else if (taskType == 34) {
			LYTaskInfo info = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
			if (info != null && info.count > 0 && info.count % 5 == 0) {
				needVerify = true;
			}
		}
		if (needVerify) {
			// On verification success the request goes ahead; on error only a toast is shown and
			// the callback is not called.
			new VerifyDialog(context, new VerifyDialog.VerifyCallback() {
				@Override
				public void onSucceed() {
					commitTaskRequest(taskType, taskId, coin, videoCoin);
				}

				@Override
				public void onError() {
					LYToastUtils.show(context, "用户取消验证,取消超过3次今天将无法再获得奖励");
				}
			}).show();
		} else {
			commitTaskRequest(taskType, taskId, coin, videoCoin);
		}
	}

	public final void commitTaskRequest(int taskType, String taskId, int coin, int videoCoin) {
		// Copied into a final local so the listener keeps this submission's callback even if a
		// later call replaces the field.
		final TaskCommitCallback taskCallback = this.taskCallback;
		// Looks in the main task map first, then the novice map; a type found in neither ends with
		// the invalid-task error.
		LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
		if (taskInfo == null) {
			taskInfo = LYGameTaskManager.getInstance().getNoviceTaskCountHashMap().get(taskType);
		}
		if (taskInfo != null) {
			LYLog.d(tag,
					"commitTask: " + taskInfo.task_name + "|max=" + taskInfo.max + "_count=" + taskInfo.count);
			// Local cap: e.g. max 10 with count 10 is rejected without any request.
			if (taskInfo.count >= taskInfo.max) {
				if (taskCallback != null) {
					taskCallback.onError(taskType, "该奖励已完成");
				}
				return;
			}
			SubmitTaskRequest.Builder builder = new SubmitTaskRequest.Builder(context);
			builder.coin = coin;
			builder.videoCoin = videoCoin;
			builder.taskId = taskId;
			builder.taskType = taskType;
			builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
			SubmitTaskRequest request = builder.build();
			request.request(new LYBaseRequest.RequestListener() {
				@Override
				public void onPretreatment(LYBaseResponse response) {
				}

				@Override
				public void onResponse(LYBaseResponse response) {
					if (response.isSuccess()) {
						SubmitTaskResponse submitTaskResponse = (SubmitTaskResponse) response;

						// The server's coin total replaces the local one, and todayCoin grows by
						// the reward; the video coin is only overwritten when the reply is
						// non-negative, so a negative value keeps the stored one.
						LYGameTaskManager.getInstance().getUserInfo().coin = submitTaskResponse.coin;
						LYGameTaskManager.getInstance().getUserInfo().todayCoin += submitTaskResponse.rewardCoin;
						if (submitTaskResponse.videoCoin >= 0) {
							LYGameTaskManager.getInstance().getUserInfo().video_coin = submitTaskResponse.videoCoin;
						}
						int coin = submitTaskResponse.rewardCoin;
						context.sendBroadcast(new Intent("UPDATE_COIN"));
						// Looked up again at reply time and incremented by one, so the next local
						// cap check sees this completion.
						LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
						if (taskInfo == null) {
							taskInfo = LYGameTaskManager.getInstance().getNoviceTaskCountHashMap().get(taskType);
						}
						if (taskInfo != null) {
							taskInfo.count = taskInfo.count + 1;
						}

						CashTextUtils.sendBroadcast("UPDATE_TASK_COUNT", context);

						// The caller hears of success only after coins, counts and both broadcasts
						// are updated; the init callback is notified afterwards.
						if (taskCallback != null)
							taskCallback.onSucceed(taskType, coin);

						if (LYGameTaskManager.getInstance().getInitCallback() != null) {
							LYGameTaskManager.getInstance().getInitCallback()
									.onUserDataUpdate(LYGameTaskManager.getInstance().getUserInfo());
						}
					} else {
						if (taskCallback != null) {
							taskCallback.onError(taskType, response.getMsg());
						}
					}
				}

				@Override
				public void onError(Exception e) {
					if (taskCallback != null) {
						// Any transport exception becomes the same generic retry message.
						taskCallback.onError(taskType, "网络异常,请重试");
					}
				}
			});
		} else {
			if (taskCallback != null) {
				taskCallback.onError(taskType, "无效的任务");
			}
		}
	}

	/**
	 * 提交成就任务
	 *
	 * @param taskType 任务类型
	 * @param taskId   任务id
	 */
	public void commitAchievementTask(int taskType, String taskId, AchievementCallback callback) {
		// The field is set for outside readers, but the listener below uses the local copy.
		this.achievementCallback = callback;
		final AchievementCallback achievementCallback = callback;
		// Lookup order is the achievement map, then the task count map, then the loop map; the
		// reply handler repeats the same order.
		LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
		if (taskInfo == null) {
			taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(taskType);
		}
		if (taskInfo == null) {
			taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskType);
		}
		if (taskInfo != null) {
			LYLog.d(tag, "commitAchievementTask: " + taskInfo.task_name + "|max=" + taskInfo.max + "_count="
					+ taskInfo.count);
			// Same cap as ordinary tasks, but no verification, device check or coin values are
			// involved here.
			if (taskInfo.count >= taskInfo.max) {
				if (callback != null) {
					callback.onError(taskType, "该任务已完成");
				}
				return;
			}
			SubmitTaskRequest.Builder builder = new SubmitTaskRequest.Builder(context);
			builder.taskId = taskId;
			builder.taskType = taskType;
			// Achievement or loop tasks send their max as the count, e.g. is_loop 1 with max 20
			// sends 20; every other task sends 0.
			builder.taskCount = taskInfo.is_achievement == 1 || taskInfo.is_loop == 1 ? taskInfo.max : 0;
			builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
			SubmitTaskRequest request = builder.build();
			request.request(new LYBaseRequest.RequestListener() {
				@Override
				public void onPretreatment(LYBaseResponse response) {
				}

				@Override
				public void onResponse(LYBaseResponse response) {
					if (response.isSuccess()) {
						SubmitTaskResponse submitTaskResponse = (SubmitTaskResponse) response;
						LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
						if (taskInfo == null) {
							taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(taskType);
						}
						if (taskInfo == null) {
							taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskType);
						}
						if (taskInfo != null) {
							// A positive server count replaces the local count; otherwise the
							// count goes up by one. User coins are not touched on this path.
							if (submitTaskResponse.taskCount > 0) {
								taskInfo.count = submitTaskResponse.taskCount;
							} else {
								taskInfo.count = taskInfo.count + 1;
							}
						}
						CashTextUtils.sendBroadcast("UPDATE_TASK_COUNT", context);

						if (achievementCallback != null)
							achievementCallback.onSucceed(taskType, submitTaskResponse.rewardCoin);
					} else {
						if (achievementCallback != null) {
							achievementCallback.onError(taskType, response.getMsg());
						}
					}
				}

				@Override
				public void onError(Exception e) {
					if (achievementCallback != null) {
						achievementCallback.onError(taskType, "网络异常,请重试");
					}
				}
			});
		} else {
			if (achievementCallback != null) {
				achievementCallback.onError(taskType, "无效的任务");
			}
		}
	}

	/**
	 * 每日领取成就任务奖励
	 *
	 * @param taskType 任务类型
	 * @param taskId   任务id
	 */
	public void getDailyTaskReward(int taskType, String taskId, DailyRewardCallback callback) {
		this.dailyRewardCallback = callback;
		final DailyRewardCallback dailyRewardCallback = callback;
		LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
		if (taskInfo == null) {
			taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(taskType);
		}
		if (taskInfo == null) {
			taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskType);
		}
		if (taskInfo != null) {
			LYLog.d(tag,
					"getDailyTaskReward: " + taskInfo.task_name + "|max=" + taskInfo.max + "_count=" + taskInfo.count);
			// A claim is allowed only once the count has reached max, e.g. count 4 of max 5 is
			// refused; task_status 1 marks an earlier claim.
			if (taskInfo.count < taskInfo.max) {
				if (dailyRewardCallback != null) {
					dailyRewardCallback.onError(taskType, "该任务未完成，无法领取");
				}
				return;
			}
			if (taskInfo.task_status == 1) {
				if (dailyRewardCallback != null) {
					dailyRewardCallback.onError(taskType, "该任务奖励已领取，不要重复提交");
				}
				return;
			}
			DailyRewardRequest.Builder builder = new DailyRewardRequest.Builder(context);
			builder.taskId = taskId;
			builder.taskType = taskType;
			// Only achievement tasks send their max here; loop tasks send 0, unlike
			// commitAchievementTask.
			builder.taskCount = taskInfo.is_achievement == 1 ? taskInfo.max : 0;
			builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
			// Built through the constructor with the builder rather than through build().
			DailyRewardRequest request = new DailyRewardRequest(builder.context, builder);
			request.request(new LYBaseRequest.RequestListener() {
				@Override
				public void onPretreatment(LYBaseResponse response) {
				}

				@Override
				public void onResponse(final LYBaseResponse response) {
					if (response.isSuccess()) {
						DailyRewardResponse dailyRewardResponse = (DailyRewardResponse) response;
						LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
						if (taskInfo == null) {
							taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(taskType);
						}
						if (taskInfo == null) {
							taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskType);
						}
						if (taskInfo != null) {
							// Marking the task claimed makes the task_status check above refuse a
							// repeat claim; count and max change only when the server sends
							// positive values.
							taskInfo.task_status = 1;
							if (dailyRewardResponse.taskCount > 0) {
								taskInfo.count = dailyRewardResponse.taskCount;
							}
							if (dailyRewardResponse.maxCount > 0) {
								taskInfo.max = dailyRewardResponse.maxCount;
							}
						}
						// 更新任务状态
						context.sendBroadcast(new Intent("UPDATE_TASK_COUNT"));

						LYGameTaskManager.getInstance().getUserInfo().coin = dailyRewardResponse.coin;

						// The callback receives the task's configured reward when the server
						// reports 0, e.g. reward 50 and rewardCoin 0 reports 50, while todayCoin
						// below is still raised by the server's rewardCoin.
						int rewardCoin = dailyRewardResponse.rewardCoin;
						if (dailyRewardResponse.rewardCoin == 0 && taskInfo != null) {
							rewardCoin = taskInfo.reward;
						}

						LYGameTaskManager.getInstance().getUserInfo().todayCoin += dailyRewardResponse.rewardCoin;

						context.sendBroadcast(new Intent("UPDATE_COIN"));
						// refresh reports through its listener, and save is called right after
						// refresh is started rather than in its success handler.
						LYUserCacheUtils userCacheUtils = new LYUserCacheUtils(context);
						userCacheUtils.refresh(new OnSucceedListener() {
							@Override
							public void onSucceed() {
								CashTextUtils.sendBroadcast("UPDATE_TASK_CHANGED", context);
							}

							@Override
							public void onError(String msg) {
							}
						});
						userCacheUtils.save();

						// The caller is told after coins, task state and broadcasts are updated;
						// the init callback follows.
						if (dailyRewardCallback != null) {
							dailyRewardCallback.onSucceed(taskType, rewardCoin);
						}

						if (LYGameTaskManager.getInstance().getInitCallback() != null) {
							LYGameTaskManager.getInstance().getInitCallback()
									.onUserDataUpdate(LYGameTaskManager.getInstance().getUserInfo());
						}
					} else {
						if (dailyRewardCallback != null) {
							dailyRewardCallback.onError(taskType, response.getMsg());
						}
					}
				}

				@Override
				public void onError(Exception e) {
					if (dailyRewardCallback != null) {
						dailyRewardCallback.onError(taskType, "网络异常,请重试");
					}
				}
			});
		} else {
			if (dailyRewardCallback != null) {
				dailyRewardCallback.onError(taskType, "无效的任务");
			}
		}
	}

	/**
	 * onSucceed receives the reward coins for the task type; onError receives a user-facing
	 * message.
	 */
	public interface DailyRewardCallback {
		void onSucceed(int taskType, int coin);

		void onError(int taskType, String errMsg);
	}

	public interface TaskCommitCallback {
		void onSucceed(int taskType, int coin);

		void onError(int taskType, String errMsg);
	}

	public interface AchievementCallback {
		void onSucceed(int taskType, int coin);

		void onError(int taskType, String errMsg);
	}
}
