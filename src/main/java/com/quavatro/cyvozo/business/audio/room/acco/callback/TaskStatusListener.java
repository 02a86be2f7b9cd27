package com.quavatro.cyvozo.business.audio.room.acco.callback;

/**
 * 下载任务状态改变监听。
 */
public interface TaskStatusListener {

    /**
     * 任务开始执行
     * 
     * @param taskId
     *            : 任务的唯一标识
     */
    void onTaskStarted(int taskId);

    /**
     * 任务执行中,实时反馈下载进度
     * 
     * @param taskId
     *            : 任务的唯一标识
     */
    void onProgressUpdated(int taskId, int state);

    /**
     * 任务执行出现异常。
     */
    void onTaskError(int taskId, int errorCode, String errorMsg, int state);

    /**
     * 任务下载成功。
     */
    void onTaskFinish(int taskId);

}
