/*
 * Sends the token, channel, app id and a game data string, with no signing step in fillParams. The
 * rest follows the other requests: method code 2, a fixed URL and a sign key built from the
 * context and the app id. The Builder subclass adds nothing but the constructor, and the
 * two-argument constructor copies gameInfo and token.
 */
package calmevex.request;

import android.content.Context;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import calmevex.utils.CashTextUtils;
import calmevex.response.SubmitGameDataResponse;

public class SubmitGameDataRequest extends LYBaseRequest<SubmitGameDataResponse> {

    public Context mContext;
    /**
     * Passed through unchanged as game_info; a null value is put into the map as null.
     */
    public String gameInfo;
    public String token;

    public SubmitGameDataRequest(Context context) {
        TAG = "LYSubmitGameDataRequest";
        mContext = context;
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        params.put("game_info", gameInfo);
        super.fillParams(params);
    }

    @Override
    public Class<SubmitGameDataResponse> getResponseType() {
        return SubmitGameDataResponse.class;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.taskplatform.example/ad-sdk/submit-game-data";
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(mContext, LYGameTaskManager.getInstance().getAppId());
    }

    /**
     * No setters or build(); callers assign the public fields directly.
     */
    public static class Builder extends SubmitGameDataRequest {
        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

    }

    /**
     * Copies only gameInfo and token from the source request.
     */
    public SubmitGameDataRequest(Context context, SubmitGameDataRequest request) {
        TAG = "LYSubmitGameDataRequest";
        this.mContext = context;
        this.gameInfo = request.gameInfo;
        this.token = request.token;
    }
}
