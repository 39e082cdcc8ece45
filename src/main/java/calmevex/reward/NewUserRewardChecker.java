/*
 * Decides whether the new-user reward applies by comparing the user's create_time with the server
 * time, or with the device clock when no server time has arrived.
 */
package calmevex.reward;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYUserInfo;

/**
 * 新用户奖励开关：注册不满 24 小时（按服务器时间）的用户
 */
public class NewUserRewardChecker {

    public static boolean isNewUserRewardEnabled() {
        LYGameTaskManager manager = LYGameTaskManager.getInstance();
        if (manager == null) {
            return false;
        }
        LYUserInfo userInfo = manager.getUserInfo();
        long createTime = LYDateUtils.parseDateToLong(userInfo.create_time);
        long currentTime = manager.webTime > 0 ? manager.webTime : System.currentTimeMillis();
        // The window is 86,400,000 ms. A gap of 86,399,999 ms returns true and exactly 86,400,000
        // returns false. A create time that parses to 0 or less always returns false.
        return createTime > 0 && currentTime - createTime < 1000 * 60 * 60 * 24;
    }
}
