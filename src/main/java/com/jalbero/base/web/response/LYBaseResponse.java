/*
 * Holds the raw body plus the common code and message of an API reply. parseData reads the code
 * from "code", and the message from "msg", or from "message" when "msg" is absent. Typed payloads
 * go into data or listData, which only subclasses fill.
 */
package com.jalbero.base.web.response;

import com.jalbero.base.utils.LYLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 接口返回基类：{code, msg|message}，数据由子类放入 data / listData
 * 子类由 LYBaseRequest 反射创建，需保留无参构造
 */
public class LYBaseResponse<T> {

    private String response;
    private int resultCode;
    private String msg;
    protected T data;
    protected List<T> listData;

    public LYBaseResponse() {
    }

    // 默认只解析 code 和 msg/message，子类解析各自的数据
    public void parseData(String response) {
        setResponse(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when "code" is missing or not numeric, so isSuccess is then false.
            setResultCode(jsonObject.optInt("code"));
            // A present but empty "msg" still wins over "message".
            setMsg(jsonObject.has("msg") ? jsonObject.optString("msg") : jsonObject.optString("message"));
        } catch (JSONException e) {
            LYLog.e("LYBaseResponse", "parseData: " + e.getMessage());
        }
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
