package com.jalbero.base.web.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 接口返回基类：{code, msg|message, time_stamp, data | list}
 * 子类由 LYBaseRequest 反射创建，需保留无参构造
 */
public class LYBaseResponse<T> {

    private static final Gson GSON = new Gson();

    private String response;
    private int resultCode;
    private String msg;
    // 服务器时间（毫秒），没有 time_stamp 时为 0
    protected long timeStamp;
    protected T data;
    protected List<T> listData;

    public LYBaseResponse() {
    }

    /**
     * 默认解析 code、msg/message、time_stamp；泛型类型可知时解析 data（对象）和 data/list（数组）
     */
    public void parseData(String response) {
        setResponse(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            setResultCode(jsonObject.optInt("code"));
            if (jsonObject.has("msg")) {
                setMsg(jsonObject.optString("msg"));
            } else if (jsonObject.has("message")) {
                setMsg(jsonObject.optString("message"));
            }
            if (jsonObject.has("time_stamp")) {
                timeStamp = LYDateUtils.parseDateToLong(jsonObject.optString("time_stamp"));
            }
        } catch (JSONException e) {
            LYLog.e("LYBaseResponse", "parseData: " + e.getMessage());
            return;
        }
        Type type = getDataType();
        if (type == null) {
            return;
        }
        try {
            JsonObject root = JsonParser.parseString(response).getAsJsonObject();
            JsonElement dataElement = root.get("data");
            if (dataElement != null && !dataElement.isJsonNull()) {
                if (dataElement.isJsonArray()) {
                    listData = parseList(dataElement, type);
                } else {
                    data = GSON.fromJson(dataElement, type);
                }
            }
            JsonElement listElement = root.get("list");
            if (listElement != null && listElement.isJsonArray()) {
                listData = parseList(listElement, type);
            }
        } catch (RuntimeException e) {
            LYLog.e("LYBaseResponse", "parseData data: " + e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private List<T> parseList(JsonElement element, Type type) {
        return (List<T>) GSON.fromJson(element, TypeToken.getParameterized(List.class, type).getType());
    }

    // 子类声明的泛型实参，如 LYBaseResponse<LYVipTaskInfo> -> LYVipTaskInfo；无法确定时返回 null
    private Type getDataType() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz != LYBaseResponse.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == LYBaseResponse.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
                return null;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isSuccess() {
        return resultCode == 200;
    }

    public T getData() {
        return data;
    }

    public List<T> getListData() {
        return listData;
    }
}
