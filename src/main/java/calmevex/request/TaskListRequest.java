/*
 * Requests the task list with the token, channel and app id, leaving any further handling to the
 * base request. The URL, method code and sign key follow the pattern of the sibling requests. Only
 * the token is copied by the two-argument constructor.
 */
package calmevex.request;

import android.content.Context;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import calmevex.utils.CashTextUtils;
import calmevex.response.TaskListResponse;

public class TaskListRequest extends LYBaseRequest<TaskListResponse> {

    public Context mContext;
    public String token;

    public TaskListRequest(Context context) {
        TAG = "TaskListRequest";
        mContext = context;
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // A null token is put into the map as null; no signing happens here.
        params.put("token", token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        super.fillParams(params);
    }

    @Override
    public Class<TaskListResponse> getResponseType() {
        return TaskListResponse.class;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.taskplatform.example/ad-sdk/task-list";
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(mContext, LYGameTaskManager.getInstance().getAppId());
    }

    /**
     * Offers no build(); the token is set directly on the builder instance.
     */
    public static class Builder extends TaskListRequest {
        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

    }

    /**
     * Copies only the token, so the context passed here is what later sign keys are derived from.
     */
    public TaskListRequest(Context context, TaskListRequest request) {
        TAG = "TaskListRequest";
        this.mContext = context;
        this.token = request.token;
    }
}
