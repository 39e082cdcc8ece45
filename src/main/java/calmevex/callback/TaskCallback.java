package calmevex.callback;

// 任务弹窗（现金任务、应用任务、视频币）的结果回调
public interface TaskCallback {
    // code 200 = 完成
    void onResult(int code, String msg);
}
