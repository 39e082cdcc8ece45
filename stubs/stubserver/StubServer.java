// Stand-in for the task platform and ad config servers (hosts sdk.*.example in the code): a small
// HTTP server on loopback, its in-memory state seeded from seed.json beside this file.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {
    /** The server's data: the seed file's content, changed by the requests. */
    public final JsonObject state;
    private final HttpServer server;

    public StubServer(String seedFile) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for the ly.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        synchronized (state) {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), params);
        }
        reply.addProperty("time_stamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        JsonObject user = state.getAsJsonObject("user");
        // token 标识用户；这六个接口不要 token
        boolean open = Arrays.asList("ads-config", "login", "server-time", "ad-report", "app-update", "latest-withdrawals-list").contains(endpoint);
        if (!open && (user == null || !user.get("token").getAsString().equals(params.get("token")))) {
            return error(reply, 1001, "登录已失效");
        }
        switch (endpoint) {
            case "ads-config": {
                if (!state.get("app_id").getAsString().equals(params.get("app_id"))) {
                    return error(reply, 401, "unknown app_id");
                }
                JsonObject ads = state.getAsJsonObject("ads");
                reply.add("adinfo", ads.get("adinfo").deepCopy());
                reply.add("list", ads.get("list").deepCopy());
                return ok(reply);
            }
            case "login": {
                if (!state.get("app_id").getAsString().equals(params.get("app_id"))) {
                    return error(reply, 401, "unknown app_id");
                }
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("user_id", "10001");
                    user.addProperty("token", "tk_" + params.get("device_id"));
                    user.addProperty("coinRate", 10000);
                    user.addProperty("custom_gm_user_segment", "");
                    state.add("user", user);
                }
                user.addProperty("isLogin", true);
                reply.add("data", user.deepCopy());
                return ok(reply);
            }
            case "server-time":
                return ok(reply);
            case "get-user-info":
                reply.add("data", user.deepCopy());
                reply.addProperty("silver_coin", num(user, "silver_coin"));
                reply.add("custom_gm_user_segment", user.get("custom_gm_user_segment"));
                return ok(reply);
            case "task-list":
                for (String key : new String[]{"novice_list", "h5_list", "game_amount_list", "amount_list", "sign_task_group"}) {
                    reply.add(key, state.get(key).deepCopy());
                }
                reply.add("list", state.get("tasks").deepCopy());
                return ok(reply);
            case "submit-task": {
                JsonObject task = task(params.get("task_type"));
                if (task == null) {
                    return error(reply, 400, "任务不存在");
                }
                if (num(task, "count") >= num(task, "max")) {
                    return error(reply, 400, "今日任务已达上限");
                }
                add(task, "count", 1);
                // 每日、成就、循环任务（2xxx-4xxx）在 daily-reward 领奖，提交只计数；其余发 coin 参数（大于 0 时）或任务奖励
                int type = num(task, "task_type");
                // 每日签到（2002）：今天已签，累计签到天数加一
                if (type == 2002) {
                    state.getAsJsonObject("sign_task_group").addProperty("signStatus", 1);
                    add(state.getAsJsonObject("achievement_sign"), "signed_days", 1);
                }
                int coin = intParam(params, "coin");
                int reward = type >= 2000 && type < 5000 ? 0 : coin > 0 ? coin : num(task, "reward");
                add(user, "coin", reward);
                add(user, "todayCoin", reward);
                // 视频币：请求带的 video_coin 加上任务自带的（看激励视频的任务），回复新余额
                reply.addProperty("video_coin", add(user, "video_coin", intParam(params, "video_coin") + num(task, "video_coin")));
                reply.addProperty("coin", num(user, "coin"));
                reply.addProperty("reward_coin", reward);
                reply.addProperty("task_count", num(task, "count"));
                return ok(reply);
            }
            case "daily-reward": {
                JsonObject task = task(params.get("task_type"));
                if (task == null) {
                    return error(reply, 400, "任务不存在");
                }
                if (num(task, "task_status") == 1) {
                    return error(reply, 400, "该任务奖励已领取");
                }
                if (num(task, "count") < num(task, "max")) {
                    return error(reply, 400, "任务未完成");
                }
                int reward = num(task, "reward");
                add(user, "coin", reward);
                add(user, "todayCoin", reward);
                task.addProperty("task_status", 1);
                // 循环任务领奖后进入下一阶
                JsonObject steps = task.getAsJsonObject("achievement_info");
                if (num(task, "is_loop") == 1 && steps != null) {
                    JsonArray targets = steps.getAsJsonArray("target");
                    for (int i = 0; i < targets.size(); i++) {
                        if (targets.get(i).getAsInt() > num(task, "max")) {
                            task.addProperty("max", targets.get(i).getAsInt());
                            task.addProperty("reward", steps.getAsJsonArray("reward").get(i).getAsInt());
                            task.addProperty("task_status", 0);
                            break;
                        }
                    }
                }
                reply.addProperty("coin", num(user, "coin"));
                reply.addProperty("reward_coin", reward);
                reply.addProperty("task_count", num(task, "count"));
                reply.addProperty("max_count", num(task, "max"));
                return ok(reply);
            }
            case "submit-game-data":
                user.addProperty("game_info", params.get("game_info"));
                return ok(reply);
            case "submit-device":
            case "ad-report":
                state.getAsJsonArray(endpoint.equals("ad-report") ? "ad_reports" : "device_reports").add(new Gson().toJsonTree(params));
                return ok(reply);
            case "main-task": {
                JsonObject main = state.getAsJsonObject("main_task").deepCopy();
                // 进度取自同类型任务
                JsonObject task = task(main.get("task_type").getAsString());
                if (task != null) {
                    main.addProperty("count", Math.min(num(task, "count"), num(main, "max")));
                }
                reply.add("data", main);
                return ok(reply);
            }
            case "money-task": {
                // status：200，或 400 未签到、401 等级不够、403 已派完；做满 max 为 402
                JsonObject money = state.getAsJsonObject("money_task");
                reply.addProperty("count", num(money, "count"));
                reply.addProperty("max", num(money, "max"));
                int status = num(money, "status");
                if (status == 200 && num(money, "count") >= num(money, "max")) {
                    status = 402;
                }
                if (status != 200) {
                    return error(reply, status, "现金任务不可用");
                }
                reply.add("data", money.get("data").deepCopy());
                return ok(reply);
            }
            case "submit-vip-task":
            case "submit-ext-vip-task": {
                // 现金任务按 money_task 计数；附加任务是 ext_task_info 中同 ad_type、ad_platform 的一项，只做一次
                JsonObject money = state.getAsJsonObject("money_task");
                JsonObject task = money.getAsJsonObject("data");
                if (endpoint.equals("submit-vip-task")) {
                    if (num(money, "count") >= num(money, "max")) {
                        return error(reply, 402, "今日现金任务已完成");
                    }
                    add(money, "count", 1);
                    add(task, "count", 1);
                } else {
                    JsonObject ext = null;
                    for (JsonElement item : task.getAsJsonArray("ext_task_info")) {
                        JsonObject o = item.getAsJsonObject();
                        if (o.get("ad_type").getAsString().equals(params.get("ad_type")) && o.get("ad_platform").getAsString().equals(params.get("ad_platform"))) {
                            ext = o;
                        }
                    }
                    if (ext == null || num(ext, "status") == 1) {
                        return error(reply, ext == null ? 400 : 402, ext == null ? "任务不存在" : "今日现金任务已完成");
                    }
                    // 视频任务要先看满 count 个（同类型任务的进度）
                    JsonObject video = task(ext.get("task_type").getAsString());
                    if ("video".equals(params.get("ad_type")) && (video == null || num(video, "count") < num(ext, "count"))) {
                        return error(reply, 400, "任务未完成");
                    }
                    ext.addProperty("status", 1);
                    task = ext;
                }
                // 奖励以元计，按 coinRate 折成金币
                add(user, "coin", Math.round(task.get("reward").getAsFloat() * num(user, "coinRate")));
                reply.addProperty("coin", num(user, "coin"));
                return ok(reply);
            }
            case "app-update":
                // 最新版本；比较 version_code 由客户端做
                for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("app_version").entrySet()) {
                    reply.add(e.getKey(), e.getValue().deepCopy());
                }
                return ok(reply);
            case "coin-withdrawals-list":
            case "silver-coin-withdrawals-list":
                reply.add("list", withdrawals(endpoint.startsWith("coin") ? "coin" : "silver_coin").deepCopy());
                return ok(reply);
            case "latest-withdrawals-list":
            case "withdrawals-record": {
                // 第 page 页（从 1 起）的 size 条；提现记录新的在前
                boolean latest = endpoint.startsWith("latest");
                JsonArray all = withdrawals(latest ? "latest" : "record");
                JsonArray list = new JsonArray();
                int size = intParam(params, "size");
                for (int i = (intParam(params, "page") - 1) * size; i >= 0 && i < all.size() && list.size() < size; i++) {
                    list.add(all.get(latest ? i : all.size() - 1 - i).deepCopy());
                }
                reply.add("list", list);
                return ok(reply);
            }
            case "coin-withdrawals":
            case "silver-coin-withdrawals": {
                // 按档位 withdrawals_id 扣金币或银币，计次（withdrawals_count、withdrawals_limit），追加提现记录
                String unit = endpoint.startsWith("coin") ? "coin" : "silver_coin";
                JsonObject option = find(withdrawals(unit), "withdrawals_id", params.get("withdrawals_id"));
                if (option == null) {
                    return error(reply, 400, "提现档位不存在");
                }
                // 金币档位按金额对应 game_amount_list 的档位（剩余次数 max）；所需视频币同 LYGameTaskManager.getSpecialAmountInfo/getAvailableAmountInfo
                JsonObject tier = unit.equals("coin") ? find(state.getAsJsonArray("game_amount_list"), "money", option.get("money").getAsString()) : null;
                if (num(user, "withdrawals_limit") <= 0) {
                    return error(reply, 400, "今日提现次数已用完");
                }
                if (tier != null && num(tier, "max") <= 0) {
                    return error(reply, 400, "该档位提现次数已用完");
                }
                if (num(user, unit) < num(option, unit)) {
                    return error(reply, 400, unit.equals("coin") ? "金币不足" : "银币不足");
                }
                int videoCoin = 0;
                if (tier != null) {
                    JsonArray costs = tier.getAsJsonArray("videoCoin");
                    videoCoin = costs.get(num(tier, "is_special") == 1 ? 0 : costs.size() - num(tier, "max")).getAsInt() + num(user, "offset");
                    if (num(user, "video_coin") < videoCoin) {
                        return error(reply, 400, "视频币不足");
                    }
                    add(tier, "max", -1);
                }
                add(user, unit, -num(option, unit));
                add(user, "video_coin", -videoCoin);
                add(user, "withdrawals_count", 1);
                add(user, "withdrawals_limit", -1);
                JsonObject record = new JsonObject();
                record.addProperty("title", unit.equals("coin") ? "金币提现" : "银币提现");
                record.add("money", option.get("money"));
                record.addProperty("status", 1);
                record.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                withdrawals("record").add(record);
                reply.addProperty(unit, num(user, unit));
                reply.add("custom_gm_user_segment", user.get("custom_gm_user_segment"));
                return ok(reply);
            }
            case "achievement-sign-list":
                reply.add("data", state.get("achievement_sign").deepCopy());
                return ok(reply);
            case "achievement-sign-submit": {
                // 累签满 days 天可领一次 reward
                JsonObject sign = state.getAsJsonObject("achievement_sign");
                if (!sign.get("id").getAsString().equals(params.get("achievement_sign_id"))) {
                    return error(reply, 400, "累签项不存在");
                }
                if (num(sign, "status") == 1) {
                    return error(reply, 400, "累签奖励已领取");
                }
                if (num(sign, "signed_days") < num(sign, "days")) {
                    return error(reply, 400, "累签天数不足");
                }
                sign.addProperty("status", 1);
                reply.addProperty("coin", add(user, "coin", num(sign, "reward")));
                reply.addProperty("reward_coin", num(sign, "reward"));
                reply.add("custom_gm_user_segment", user.get("custom_gm_user_segment"));
                return ok(reply);
            }
            case "wechat-login":
                // 微信授权码绑定到当前用户，用户得到 openid
                if (params.get("code") == null || params.get("code").isEmpty()) {
                    return error(reply, 400, "微信授权失败");
                }
                user.addProperty("openid", "wx_openid_" + user.get("user_id").getAsString());
                return ok(reply);
            default:
                return error(reply, 404, "unknown endpoint " + endpoint);
        }
    }

    // 按任务类型在 tasks、novice_list、h5_list 中查找
    private JsonObject task(String type) {
        for (String list : new String[]{"tasks", "novice_list", "h5_list"}) {
            for (JsonElement item : state.getAsJsonArray(list)) {
                if (item.getAsJsonObject().get("task_type").getAsString().equals(type)) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonArray withdrawals(String key) {
        return state.getAsJsonObject("withdrawals").getAsJsonArray(key);
    }

    // 数组中 key 的值等于 value 的一项
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement item : array) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static int num(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static int add(JsonObject object, String key, int delta) {
        object.addProperty(key, num(object, key) + delta);
        return num(object, key);
    }

    private static int intParam(Map<String, String> params, String key) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject error(JsonObject reply, int code, String msg) {
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static JsonObject ok(JsonObject reply) {
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        return reply;
    }
}
