/*
 * Process-wide upload registry. getInstance lazily builds one instance using double-checked
 * locking on a volatile field. enqueue records an UploadInfo for each request and attaches an
 * UploadTask built from that info and the listener. The list, the UI handler and the thread pool
 * are created once in the constructor and handed out through synchronized getters.
 */
package com.pelvonia.amino.network.upload;

import android.util.Log;

import com.pelvonia.amino.network.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadManager {

  private static final String           TAG              = "UploadManager";

  private static volatile UploadManager instance;

  public static UploadManager getInstance() {
    if (instance == null) {
      synchronized (UploadManager.class) {
        if (instance == null) {
          instance = new UploadManager();
        }
      }
    }
    return instance;
  }

  private List<UploadInfo>          uploadInfos;
  private UploadUIHandler      uiHandler;
  private UploadThreadPool threadPool;


  // 任务状态
  public static final int STATE_WAITING = 1;
  /**
   * Values stored in UploadInfo.state, as UploadTask sets them and UploadUIHandler reads them.
   */
  public static final int STATE_UPLOADING = 2;
  public static final int STATE_SUCCESS = 3;
  public static final int STATE_FAILED = 4;
  public static final int STATE_CANCELED = 5;


  private UploadManager() {
    Log.d(TAG, "UploadManager");
    // The synchronized list guards single calls, but code that iterates getUploadInfos must hold
    // the list's own lock.
    uploadInfos = Collections.synchronizedList(new ArrayList<UploadInfo>());
    uiHandler = new UploadUIHandler();
    threadPool = new UploadThreadPool();
  }

  public synchronized <T> void enqueue(String taskTag, final BaseRequest request, UploadListener<T> listener) {
    UploadInfo info = new UploadInfo();
    info.setTag(taskTag);
    info.setState(STATE_WAITING);
    // setRequest also copies the request's key, which UploadInfo.equals compares, so it runs
    // before the info joins the list.
    info.setRequest(request);
    uploadInfos.add(info);
    info.setTask(new UploadTask(info, listener));
  }

  /**
   * 获取线程池
   */
  public synchronized UploadThreadPool getThreadPool() {
    return threadPool;
  }

  /**
   * 获取上传的handler
   */
  public synchronized UploadUIHandler getUiHandler() {
    return uiHandler;
  }


  /**
   * 获取所有的任务
   */
  public synchronized List<UploadInfo> getUploadInfos() {
    return uploadInfos;
  }
}
