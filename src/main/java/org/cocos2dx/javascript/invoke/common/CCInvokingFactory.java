/*
 * Maps the numeric type sent by the script to a new handler object for one call.
 * CCInvoked.mHandler calls this once per message and runs invoke() on the result. Codes fall into
 * blocks: 10001–10022, 20001–20006, 30001–30002, 40001 and 50001. Any code not listed gets a
 * default handler, so the caller never receives null.
 */
package org.cocos2dx.javascript.invoke.common;

import org.cocos2dx.javascript.invoke.CCAchievementAndDailyTask;
import org.cocos2dx.javascript.invoke.CCBank;
import org.cocos2dx.javascript.invoke.CCBubbleRedpacket;
import org.cocos2dx.javascript.invoke.CCCashTask;
import org.cocos2dx.javascript.invoke.CCCommitCustomTasks;
import org.cocos2dx.javascript.invoke.CCCommitTasks;
import org.cocos2dx.javascript.invoke.CCCpdActive;
import org.cocos2dx.javascript.invoke.CCCplWithdrawalsMoney;
import org.cocos2dx.javascript.invoke.CCCustomspassRedpacket;
import org.cocos2dx.javascript.invoke.CCDailyAttendance;
import org.cocos2dx.javascript.invoke.CCDailyLottery;
import org.cocos2dx.javascript.invoke.CCEliminateRedpacket;
import org.cocos2dx.javascript.invoke.CCFreeRedpacket;
import org.cocos2dx.javascript.invoke.CCGuide;
import org.cocos2dx.javascript.invoke.CCInvite;
import org.cocos2dx.javascript.invoke.CCInviteIntroduction;
import org.cocos2dx.javascript.invoke.CCLYUserInfos;
import org.cocos2dx.javascript.invoke.CCLevelupRedpacket;
import org.cocos2dx.javascript.invoke.CCLoadAndShowRewardVideo;
import org.cocos2dx.javascript.invoke.CCLoadAndShowRewardVideoYang;
import org.cocos2dx.javascript.invoke.CCNewsWelfare;
import org.cocos2dx.javascript.invoke.CCNextLevel;
import org.cocos2dx.javascript.invoke.CCSetting;
import org.cocos2dx.javascript.invoke.CCSmashGoldenEggs;
import org.cocos2dx.javascript.invoke.CCTime;
import org.cocos2dx.javascript.invoke.CCToast;
import org.cocos2dx.javascript.invoke.CCTreasureBox;
import org.cocos2dx.javascript.invoke.CCUpdateGameInfos;
import org.cocos2dx.javascript.invoke.CCWatchsVideo;
import org.cocos2dx.javascript.invoke.CCWindowFocus;
import org.cocos2dx.javascript.invoke.CCWithdraw;

/**
 * @describe cocos调用原生工厂
 */

public class CCInvokingFactory {
    /**
     * Most handlers get both the type and the raw JSON. A few take no arguments and so cannot see
     * the JSON.
     */
    public static ICCInvoke getInvoke(int type,String json){
        switch (type){
            case 10001:
                return new CCInviteIntroduction(type,json);
            case 10002:
                return new CCInvite(type,json);
            case 10003:
                return new CCWithdraw(type,json);
            case 10004:
                return new CCCustomspassRedpacket(type,json);
            case 10005:
                return new CCLevelupRedpacket(type,json);
            case 10006:
                return new CCEliminateRedpacket(type,json);
            case 10007:
                return new CCAchievementAndDailyTask(type,json);
            case 10008:
                return new CCDailyLottery(type,json);
            case 10009:
                return new CCDailyAttendance(type,json);
            case 10011:
                return new CCFreeRedpacket(type,json);
            case 10012:
                return new CCNewsWelfare(type,json);
            case 10013:
                return new CCTreasureBox(type,json);
            case 10014:
                return new CCSmashGoldenEggs(type,json);
            case 10015:
                // CCCashTask is built without the type or the JSON.
                return new CCCashTask();
            case 10016:
                // CCBank gets no arguments either.
                return new CCBank();
            case 10017:
                return new CCSetting(type,json);
            case 10018:
                // CCCpdActive is also built without the call's data.
                return new CCCpdActive();
            case 10019:
                return new CCBubbleRedpacket(type,json);
            case 10020:
                // CCCplWithdrawalsMoney likewise ignores type and JSON.
                return new CCCplWithdrawalsMoney();
            case 10021:
                return new CCNextLevel(type,json);
            // The JSON must carry an "eval" function name, which is called with 1 or 2 when the
            // video ends.
            case 10022:
                return new CCWatchsVideo(type,json);
            case 20001:
                return new CCLoadAndShowRewardVideo(type,json);
            // This is the type that CCInvoked.updateUserIndo sends, with JSON shaped like
            // {"eval":...}.
            case 20002:
                return new CCLYUserInfos(type,json);
            case 20003:
                // CCGuide gets null instead of the JSON, so any data the script sends with this
                // type is dropped.
                return new CCGuide(type,null);
            case 20004:
                return new CCTime(type,json);
            case 20005:
                return new CCUpdateGameInfos(type,json);
            case 20006:
                return new CCLoadAndShowRewardVideoYang(type,json);
            case 30001:
                return new CCCommitTasks(type,json);
            // This handler needs a numeric "type" field in the JSON. Otherwise it returns without
            // committing.
            case 30002:
                return new CCCommitCustomTasks(type,json);
            case 50001:
                return new CCToast(type,json);
            // Registers the script callback for focus changes. The same number, 40001, appears as
            // "type" in the payload that CCInvoked.onWindowFocusChanged sends back.
            case 40001:
                return new CCWindowFocus(type,json);

        }
        // Any other code, including 10010, which is skipped above, lands here and is handled the
        // same way as 10009.
        return new CCDailyAttendance(type,json);
    }
}
