/*
 * Holds the state of one upload task: its key, tag, progress figures, state code, request, task
 * and listener. UploadManager.enqueue creates it, and the key copied from the request decides
 * equality.
 */
package com.pelvonia.amino.network.upload;

import com.pelvonia.amino.network.http.request.BaseRequest;

/************************************************************************************
 描述：上传信息对象
 *************************************************************************************/
public class UploadInfo {
  private String         key;
  private String         tag;
  private float          progress;                //进度
  private long           totalSize;               //总大小
  private long           uploadedSize;            //当前已上传的大小.
  private long           speed;                    // 速度
  /**
   * UploadManager.enqueue sets this to STATE_WAITING. The STATE_* constants there run from 1 to 5.
   */
  private int            state;                   //状态
  /**
   * Set through setRequest, which also sets key.
   */
  private BaseRequest    request;                 //请求内容
  private UploadTask     task;                    //当前任务
  private UploadListener listener;                //回调监听

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public float getProgress() {
    return progress;
  }

  public void setProgress(float progress) {
    this.progress = progress;
  }

  public long getTotalSize() {
    return totalSize;
  }

  public void setTotalSize(long totalSize) {
    this.totalSize = totalSize;
  }

  public long getUploadedSize() {
    return uploadedSize;
  }

  public void setUploadedSize(long uploadedSize) {
    this.uploadedSize = uploadedSize;
  }

  public long getSpeed() {
    return speed;
  }

  public void setSpeed(long speed) {
    this.speed = speed;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public BaseRequest getRequest() {
    return request;
  }

  public void setRequest(BaseRequest request) {
    this.request = request;
    // The key is taken from the request at this point. So request must be non-null, and later
    // changes to the request's key do not reach this record.
    setKey(request.getKey());
  }

  public UploadTask getTask() {
    return task;
  }

  public void setTask(UploadTask task) {
    this.task = task;
  }

  public UploadListener getListener() {
    return listener;
  }

  public void setListener(UploadListener listener) {
    this.listener = listener;
  }

  /**
   * Drops the listener reference so this record no longer holds the callback.
   */
  public void clearListener() {
    this.listener = null;
  }

  /**
   * Equality is by key alone. So List operations such as contains, indexOf and remove on
   * UploadManager's list treat two records with the same request key as the same task.
   */
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof UploadInfo)) return false;
    UploadInfo that = (UploadInfo) o;
    return getKey().equals(that.getKey());
  }
}
