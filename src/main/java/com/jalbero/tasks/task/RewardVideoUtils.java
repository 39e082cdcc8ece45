/*
 * Loads and plays a rewarded video ad and, when it has been watched to the end, submits a task
 * completion that earns coins. The two overload pairs do the same work and differ only in the
 * caller's interface: OnSucceedListener gets no amount, while OnResultCallback gets the coins. The
 * ad's callbacks run in order: a successful load shows the video, onAdShow clears complete, and
 * onVideoComplete sets it and reports the daily and achievement video tasks. onAdClose then either
 * submits the task or reports an unfinished video. Load failures and submission errors go to the
 * caller's listener.
 */
package com.jalbero.tasks.task;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.impl.OnResultCallback;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import calmevex.utils.CashTextUtils;

@Keep
public class RewardVideoUtils {
	public Activity mActivity;
	/**
	 * Kept in a field because onAdLoadSucceed needs the instance created in the same statement.
	 */
	public LYRewardVideoView lyRewardVideoView;
	/**
	 * Set per playback by the ad callbacks; onAdClose reads it to decide whether the video counts.
	 */
	public boolean complete;

	public RewardVideoUtils(Activity mActivity) {
		this.mActivity = mActivity;
	}

	@Keep
	public void loadAndShowRewardVideo(int taskType, final boolean showDialog, final boolean showTip,
			final OnSucceedListener listener) {
		// An empty slot name selects the default slot.
		loadAndShowRewardVideo("", taskType, showDialog, showTip, listener);
	}

	@Keep
	public void loadAndShowRewardVideo(String slotName, final int taskType, final boolean showDialog,
			final boolean showTip, final OnSucceedListener listener) {
		// Both an empty slot name and a slot with no configured id fall back to the default slot.
		if (TextUtils.isEmpty(slotName)) {
			slotName = "reward_video";
		}
		String id = AdSlotConfig.getAdId(mActivity, slotName);
		if (TextUtils.isEmpty(id)) {
			id = AdSlotConfig.getAdId(mActivity, "reward_video");
		}
		lyRewardVideoView = new LYRewardVideoView(mActivity, id, new LYRewardVideoView.OnRewardVideoListener() {
			@Override
			public void onAdLoadSucceed() {
				lyRewardVideoView.showVideo();
			}

			@Override
			public void onAdLoadFail(int code, String msg) {
				// The toast depends on showDialog, but the listener is told either way; code 10086
				// passes the ad's own message, any other code a fixed retry message.
				if (showDialog) {
					if (code == 10086) {
						LYToastUtils.show(mActivity, msg);
					} else {
						LYToastUtils.show(mActivity, "广告正在准备中，请稍候重试");
					}
				}
				if (listener != null) {
					if (code == 10086) {
						listener.onError(msg);
					} else {
						listener.onError("广告正在准备中，请稍候重试");
					}
				}
			}

			@Override
			public void onAdShow() {
				// Reset on every show so a completed earlier video does not count for this one.
				complete = false;
				LYEventCommit.commitEvent(mActivity, LYEventCommit.event_reward_video_play);
			}

			@Override
			public void onAdClose() {
				// After a full play with taskType above 0 the task is submitted; with taskType 0
				// or below the listener receives nothing.
				if (complete) {
					if (taskType > 0) {
						// The id is "reward_video_", the current time in milliseconds and the user
						// id joined together, so two submissions by one user differ unless made in
						// the same millisecond.
						String taskId = CashTextUtils.appendToString(
								CashTextUtils.newBuilder("reward_video_").append(System.currentTimeMillis()),
								LYGameTaskManager.getInstance().getUserInfo().user_id);

						// Goes through submitTask, so its verification and device checks apply,
						// and their early returns leave the listener uncalled.
						new LYTaskUtils(mActivity).commitTaskWithExtra(taskType, taskId, 0,
								new LYTaskUtils.TaskCommitCallback() {
									@Override
									public void onSucceed(int taskType, int coin) {
										if (showTip) {
											LYGameTaskManager.getInstance().showOfflineDialog(mActivity, coin, false);
										}
										if (listener != null) {
											listener.onSucceed();
										}
									}

									@Override
									public void onError(int taskType, String errMsg) {
										LYToastUtils.show(mActivity, errMsg);
										if (listener != null) {
											listener.onError(errMsg);
										}
									}
								});
					}
				} else {
					if (listener != null) {
						listener.onError("视频未播放完成");
					}
				}
			}

			@Override
			public void onVideoComplete() {
				complete = true;
				LYEventCommit.commitEvent(mActivity, LYEventCommit.event_reward_video_complete);
				// Both video task reports happen at completion, before onAdClose decides about the
				// main task submission.
				LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_DAILY_REWARDVIDEO)
						.getTaskInfo(LYTaskCommitUtils.TaskType.GET_DAILY_REWARDVIDEO).commintTask(mActivity);
				LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_ACHIEVEMENT_REWARDVIDEO)
						.getTaskInfo(LYTaskCommitUtils.TaskType.GET_ACHIEVEMENT_REWARDVIDEO).commintTask(mActivity);
			}

			@Override
			public void onAdClick() {
				LYEventCommit.commitEvent(mActivity, LYEventCommit.event_reward_video_click);
			}
		});
		// showDialog is passed on to the load call; the second argument is always false here.
		lyRewardVideoView.loadRewardVideoAd(showDialog, false);
	}

	@Keep
	public void loadAndShowRewardVideo(int taskType, final boolean showDialog, final boolean showTip,
			final OnResultCallback callback) {
		loadAndShowRewardVideo("", taskType, showDialog, showTip, callback);
	}

	/**
	 * Same flow as the OnSucceedListener version; on success the submitted task's coins go to
	 * onResult.
	 */
	@Keep
	public void loadAndShowRewardVideo(String slotName, final int taskType, final boolean showDialog,
			final boolean showTip, final OnResultCallback callback) {
		if (TextUtils.isEmpty(slotName)) {
			slotName = "reward_video";
		}
		String id = AdSlotConfig.getAdId(mActivity, slotName);
		if (TextUtils.isEmpty(id)) {
			id = AdSlotConfig.getAdId(mActivity, "reward_video");
		}
		lyRewardVideoView = new LYRewardVideoView(mActivity, id, new LYRewardVideoView.OnRewardVideoListener() {
			@Override
			public void onAdLoadSucceed() {
				lyRewardVideoView.showVideo();
			}

			@Override
			public void onAdLoadFail(int code, String msg) {
				if (showDialog) {
					if (code == 10086) {
						LYToastUtils.show(mActivity, msg);
					} else {
						LYToastUtils.show(mActivity, "广告正在准备中，请稍候重试");
					}
				}
				if (callback != null) {
					// As above, 10086 forwards the ad's message and any other code the fixed text.
					if (code == 10086) {
						callback.onError(msg);
					} else {
						callback.onError("广告正在准备中，请稍候重试");
					}
				}
			}

			@Override
			public void onAdShow() {
				complete = false;
				LYEventCommit.commitEvent(mActivity, LYEventCommit.event_reward_video_play);
			}

			@Override
			public void onAdClose() {
				if (complete) {
					if (taskType > 0) {
						// Same id scheme as the listener version: prefix, milliseconds, user id.
						String taskId = CashTextUtils.appendToString(
								CashTextUtils.newBuilder("reward_video_").append(System.currentTimeMillis()),
								LYGameTaskManager.getInstance().getUserInfo().user_id);

						new LYTaskUtils(mActivity).commitTaskWithExtra(taskType, taskId, 0,
								new LYTaskUtils.TaskCommitCallback() {
									@Override
									public void onSucceed(int taskType, int coin) {
										if (showTip) {
											LYGameTaskManager.getInstance().showOfflineDialog(mActivity, coin, false);
										}
										if (callback != null) {
											// The coin value is the one the submission callback
											// received.
											callback.onResult(coin);
										}
									}

									@Override
									public void onError(int taskType, String errMsg) {
										LYToastUtils.show(mActivity, errMsg);
										if (callback != null) {
											callback.onError(errMsg);
										}
									}
								});
					}
				} else {
					if (callback != null) {
						callback.onError("视频未播放完成");
					}
				}
			}

			@Override
			public void onVideoComplete() {
				complete = true;
				LYEventCommit.commitEvent(mActivity, LYEventCommit.event_reward_video_complete);
				// Reported at completion exactly as in the listener version.
				LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_DAILY_REWARDVIDEO)
						.getTaskInfo(LYTaskCommitUtils.TaskType.GET_DAILY_REWARDVIDEO).commintTask(mActivity);
				LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_ACHIEVEMENT_REWARDVIDEO)
						.getTaskInfo(LYTaskCommitUtils.TaskType.GET_ACHIEVEMENT_REWARDVIDEO).commintTask(mActivity);
			}

			@Override
			public void onAdClick() {
				LYEventCommit.commitEvent(mActivity, LYEventCommit.event_reward_video_click);
			}
		});
		lyRewardVideoView.loadRewardVideoAd(showDialog, false);
	}

}
