/*
 * Fetches the ad slot configuration from the server, caches it as JSON in config storage, and
 * parses it into a map from matchId to slot lists with cumulative weights. fetchSlotConfig posts
 * the app id and parses only when the reply differs from the cache; parseSlotConfig also stores
 * each network's app id. Lookups parse the cache lazily when the map is empty; requestSlots falls
 * back to a worker-thread fetch and passes the result through the handler to the most recent
 * callback. getSlots and getSlotsExcluding drop gromore slots, while getGromoreSlot returns the
 * first gromore one.
 */
package melralio.slot;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalbero.ads.LYAdManager;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import melralio.ad.AdPlatformSlot;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置帮助类，用来和后台交互得到广告平台id，以及广告位权重
 */
public final class AdConfigHelper {

    /**
     * Created once by getInstance; later calls ignore their context argument.
     */
    public static AdConfigHelper instance;

    public Context context;

    // 广告位的map集合，存放matchId对应的多个广告位
    public HashMap<String, List<AdPlatformSlot>> slotMap = new HashMap<>();

    /**
     * Overwritten on each requestSlots call, so a network result goes to whichever callback was
     * registered last.
     */
    public AdSlotResultCallback slotCallback;


    public AdConfigHelper(Context context) {
        this.context = context;
    }


    /**
     * Lazily builds the single helper from the first context passed; synchronized so that
     * concurrent first calls create only one instance.
     */
    public static synchronized AdConfigHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigHelper(context);
        }
        return instance;
    }


    /**
     * 同步请求广告位配置
     */
    public static boolean fetchSlotConfig(Context context) {
        // 上传参数
        HashMap<String, Object> map = new HashMap<>();
        // An empty channel is filled from the "appId" config value and kept on the manager for
        // later calls.
        LYAdManager manager = LYAdManagerFactory.getLYAdManager();
        if (TextUtils.isEmpty(manager.appChannel)) {
            manager.appChannel = LYConfigUtils.getString(manager.context, "appId");
        }
        map.put("app_id", manager.appChannel);

        // 开始请求广告配置信息
        String adJson = LYHttpUtils.postForm("https://sdk.adconfig.example/ad-sdk/ads-config", map);
        // The post blocks until its reply is back, which is why requestSlots runs this method on a
        // worker thread.
        LYLog.d("AdSlotConfigUtils", "updateSync: " + adJson);
        // An empty or null reply returns false and leaves the cache unchanged.
        if (!TextUtils.isEmpty(adJson)) {
            try {
                JSONObject reply = new JSONObject(adJson);
                // time_stamp is blanked so that two replies differing only in it serialize the
                // same and compare equal to the cache.
                reply.put("time_stamp", "");
                adJson = reply.toString();
            } catch (JSONException e) {
                // On malformed JSON the raw text is still compared and cached; parseSlotConfig
                // then fails on it and returns false.
                e.printStackTrace();
            }
            // 获取之前缓存好的数据，和本次数据进行对比，如果不一样，则表示改变了
            String adJsonLocal = LYConfigUtils.getString(context, "ly_ad_slot_json", "");
            // An unchanged reply returns false, the same as a failure, so requestSlots then
            // reports null.
            if (!adJson.equals(adJsonLocal)) {
                // 只有改变之后，才会重新加载新的数据
                LYConfigUtils.setString(context, "ly_ad_slot_json", adJson);
                // Parses through the singleton so that the new map is the one every caller reads.
                return getInstance(context).parseSlotConfig();
            }
        }
        return false;
    }


    /**
     * Reads the cached JSON and, when code is 200, stores each network's app id and rebuilds
     * slotMap. It returns true for any 200 reply, even one with no list, and false for a missing
     * cache, another code or bad JSON.
     */
    public final synchronized boolean parseSlotConfig() {
        String adInfoJson = LYConfigUtils.getString(context, "ly_ad_slot_json");
        if (TextUtils.isEmpty(adInfoJson)) {
            return false;
        }

        try {
            JSONObject adRoot = new JSONObject(adInfoJson);
            //请求成功
            if (adRoot.optInt("code") == 200) {
                // 首先获取各平台的appId
                JSONObject adInfo = adRoot.optJSONObject("adinfo");
                if (adInfo != null) {
                    // Each key missing from adinfo leaves that network's previously stored app id
                    // in place.
                    if (adInfo.has("toutiao")) {
                        LYConfigUtils.setString(context, "tt_appid", adInfo.optString("toutiao"));
                    }
                    if (adInfo.has("gdt")) {
                        LYConfigUtils.setString(context, "gdt_appid", adInfo.optString("gdt"));
                    }
                    if (adInfo.has("ylb")) {
                        LYConfigUtils.setString(context, "ylb_appid", adInfo.optString("ylb"));
                    }
                    if (adInfo.has("shanhu")) {
                        LYConfigUtils.setString(context, "shanhu_appid", adInfo.optString("shanhu"));
                    }
                    if (adInfo.has("kuaishou")) {
                        LYConfigUtils.setString(context, "ks_appid", adInfo.optString("kuaishou"));
                    }
                    if (adInfo.has("gromore")) {
                        LYConfigUtils.setString(context, "gromore_appid", adInfo.optString("gromore"));
                    }
                }

                // 解析广告信息
                JSONArray adArray = adRoot.optJSONArray("list");
                if (adArray != null) {
                    // 有广告位列表时才清空之前的广告位信息，待更新广告位
                    slotMap.clear();

                    for (int i = 0; i < adArray.length(); i++) {

                        JSONObject entry = adArray.optJSONObject(i);
                        // 广告事件id
                        String matchId = entry.optString("id");
                        // 广告类型
                        String type = entry.optString("type");
                        JSONArray slotArray = entry.optJSONArray("places");
                        // Entries with no places, or an empty array, get no map entry, so lookups
                        // for that matchId return null.
                        if (slotArray != null && slotArray.length() > 0) {
                            // A repeated matchId later in the list replaces the earlier entry's
                            // slots.
                            List<AdPlatformSlot> slotList = new ArrayList<>();
                            int weightCount = 0;
                            // 开始读取matchId对应的多个广告位id
                            for (int j = 0; j < slotArray.length(); j++) {
                                JSONObject slotObj = slotArray.optJSONObject(j);
                                AdPlatformSlot info = new AdPlatformSlot();
                                info.slotId = slotObj.optString("slot_id");
                                info.platform = slotObj.optString("slot_platform");
                                info.lowestBid = slotObj.optInt("slot_lowest_bid");
                                int weight = slotObj.optInt("slot_weight");
                                // 只有广告位权重大于0才计入累计权重，否则权重记为0
                                if (weight > 0) {
                                    // 记录到当前广告位为止的累计权重
                                    weightCount += weight;
                                    info.weight = weightCount;
                                } else {
                                    info.weight = 0;
                                }

                                LYLog.d("AdSlotConfigUtils", type + "_" + info.platform + "_" + info.slotId + "_" + info.weight);
                                // 把收集到的广告id放到集合中
                                slotList.add(info);
                            }

                            // 有广告信息时才收集
                            slotMap.put(matchId, slotList);
                            LYLog.d("AdSlotConfigUtils", type + ":" + matchId + ":" + slotList.size());
                        }
                    }
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the first slot whose platform is gromore for matchId, parsing the cache first if the
     * map is empty; null when nothing matches.
     */
    public synchronized AdPlatformSlot getGromoreSlot(String matchId) {
        if (slotMap == null || slotMap.size() == 0) {
            parseSlotConfig();
        }

        if (slotMap != null && slotMap.size() > 0) {
            // 开始读取matchId对应的多个广告位id
            List<AdPlatformSlot> slotList = slotMap.get(matchId);
            if (slotList != null) {
                for (AdPlatformSlot slotInfo : slotList) {
                    if (slotInfo.platform.equals("gromore")) {
                        return slotInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 开始请求广告位配置信息，先读取本地的缓存信息，如果没有，就在子线程中从网络获取
     */
    public void requestSlots(final String matchId, AdSlotResultCallback callback) {
        // Not synchronized, unlike the getters. With a non-empty map the callback runs at once on
        // the calling thread, may get null for an unknown matchId, and its list still includes
        // gromore slots.
        slotCallback = callback;
        // 先只从本地获取广告位
        if (slotMap == null || slotMap.size() == 0) {
            parseSlotConfig();
        }

        // The network is tried only when the local cache yields no slots at all, not when only
        // this matchId is missing.
        if (slotMap != null && slotMap.size() > 0) {
            callback.onAdSlotResult(slotMap.get(matchId));
        } else {
            // 否则开启线程去请求网络下载新的广告位
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 同步请求广告位，之后再解析广告位
                    if (fetchSlotConfig(context)) {
                        // what 1 carries the matchId in obj so the handler can look up its slots
                        // after the fetch; what 0 means no new config.
                        Message message = new Message();
                        message.obj = matchId;
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }
    }


    /**
     * Copies matchId's slots without the gromore ones; an all-gromore list yields an empty list
     * and an unknown matchId yields null. Stored cumulative weights are kept as they are, not
     * recomputed.
     */
    public synchronized List<AdPlatformSlot> getSlots(String matchId) {
        // 先只从本地获取广告位
        if (slotMap == null || slotMap.size() == 0) {
            parseSlotConfig();
        }

        if (slotMap != null && slotMap.size() > 0) {
            // 开始读取matchId对应的多个广告位id
            List<AdPlatformSlot> slotList = slotMap.get(matchId);
            if (slotList != null) {
                List<AdPlatformSlot> newSlotList = new ArrayList<>();
                for (AdPlatformSlot slotInfo : slotList) {
                    // 这里过滤掉gromore广告位
                    if (slotInfo.platform.equals("gromore")) {
                        continue;
                    }
                    newSlotList.add(slotInfo);
                }
                return newSlotList;
            }
        }
        return null;
    }


    /**
     * Unlike getSlots it never parses the cache, so it returns null until the map is filled;
     * excludedSlotIds must be non-null. Kept weights stay cumulative over the full list: weights
     * 3, 8, 10 with the second slot excluded come back as 3, 10.
     */
    public synchronized List<AdPlatformSlot> getSlotsExcluding(String matchId, List<String> excludedSlotIds) {
        if (slotMap != null && slotMap.size() > 0) {
            // 开始读取matchId对应的多个广告位id
            List<AdPlatformSlot> slotList = slotMap.get(matchId);
            if (slotList != null) {
                List<AdPlatformSlot> newSlotList = new ArrayList<>();
                for (AdPlatformSlot slotInfo : slotList) {
                    // 这里过滤掉gromore广告位以及excludedSlotIds中的广告位
                    if (slotInfo.platform.equals("gromore")) {
                        continue;
                    }
                    if (excludedSlotIds.contains(slotInfo.slotId)) {
                        continue;
                    }
                    newSlotList.add(slotInfo);
                }
                return newSlotList;
            }
        }
        return null;
    }


    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the helper, and callbacks run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 此matchId没有获取到广告位或者广告平台id
                case 0:
                    if (slotCallback != null) {
                        slotCallback.onAdSlotResult(null);
                    }
                    break;
                // 获取到此matchId对应的广告位，然后回调出去
                case 1:
                    // SDKs are initialized after the new config and its app ids have been parsed
                    // and stored, and before the callback runs.
                    LYAdManagerFactory.getLYAdManager().initAdSdks();
                    if (slotCallback != null) {
                        String matchId = (String) msg.obj;
                        // Looks the matchId up again, so the callback gets null if the new config
                        // has no entry for it.
                        slotCallback.onAdSlotResult(slotMap.get(matchId));
                    }
                    break;
            }
        }
    };


    /**
     * 广告位配置回调
     */
    public interface AdSlotResultCallback {
        void onAdSlotResult(List<AdPlatformSlot> adPlatformSlotList);
    }


    /**
     * Returns the GroMore app id stored by parseSlotConfig, or an empty string until a config
     * containing it has been parsed.
     */
    public static String getGromoreAppId(Context context) {
        return LYConfigUtils.getString(context, "gromore_appid", "");
    }

}
