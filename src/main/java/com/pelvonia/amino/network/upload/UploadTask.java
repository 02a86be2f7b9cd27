/*
 * Runs one upload as an AsyncTask and reports each state change to the UI handler. The constructor
 * attaches the listener to the UploadInfo and queues the task at once. onPreExecute marks it
 * waiting (1) and doInBackground marks it uploading (2). The request then runs with a
 * MergeListener that writes throttled progress into info, and the task ends as finished (3) with
 * the listener's parsed result or as error (4) with a message and exception. Every transition goes
 * through postResult, which packs state, message, exception and data into a MessageBean for the
 * UploadUIHandler.
 */
package com.pelvonia.amino.network.upload;

import android.os.Message;

import com.quavatro.cyvozo.base.utils.concurrent.AsyncTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Upload states: 0 none, 1 waiting, 2 uploading, 3 finished, 4 error.
 */
public class UploadTask<T> extends AsyncTask<Void, UploadInfo, UploadInfo> {



    /**
     * doInBackground and the progress callback both write state, speed and sizes into this object,
     * and every posted message holds a reference to it.
     */
    private UploadInfo info;

    /**
     * Set before the task is queued, so it is ready before any callback can post through it.
     */
    private UploadUIHandler uiHandler;

    /**
     * Constructing a task starts it: the listener is stored on info and the task is queued on the
     * upload manager's executor straight away.
     */
    public UploadTask(UploadInfo info, UploadListener<T> listener) {
        this.info = info;
        this.info.setListener(listener);
        this.uiHandler = UploadManager.getInstance().getUiHandler();
        // Must come after the fields are assigned, because the task may start running as soon as
        // it is queued.
        executeOnExecutor(UploadManager.getInstance().getThreadPool().getExecutor());
    }





    @Override
    protected void onPreExecute() {
        UploadListener listener = info.getListener();
        if (listener !=null){
            listener.onProgress(info);
        }
        info.setSpeed(0);
        info.setState(1);

        // State 1 carries no data, so the handler only calls onStart for it.
        postResult(null,null,null,1);
    }


    @Override
    protected UploadInfo doInBackground(Void... params) {

        // A task cancelled before it runs returns info without posting, leaving the state set in
        // onPreExecute.
        if (isCancelled()){
            return info;
        }

        info.setSpeed(0);
        info.setState(2);

        postResult(null,null,null,2);


        Response response = null;
        try {
            // execute() returns the Response, so this worker thread waits for the server, and
            // MergeListener receives upload progress meanwhile.
            response = info.getRequest().setCallback( new MergeListener()).execute();
        } catch (Exception e) {
            //NET ERROR
            e.printStackTrace();

            // Any exception from building or executing the request ends the task in state 4 with
            // the exception attached.
            info.setSpeed(0);
            info.setState(4);

            postResult(null,"网络异常",e,4);
            return info;
        }

        // Only a 2xx status is parsed; any other status goes straight to the error path.
        if (response.isSuccessful()) {
            try {
                // The caller's listener parses the body, not MergeListener; an exception here
                // turns a successful HTTP response into state 4.
                T data = (T) info.getListener().parseResponse(response);


                info.setSpeed(0);
                info.setState(3);

                postResult(data,null,null,3);
            } catch (Exception e) {
                //parse error
                e.printStackTrace();

                info.setSpeed(0);
                info.setState(4);

                postResult(null,"解析数据对象出错",e,4);

            }
        } else {
            //MATCH ERROR
            response.body().close();
            // The unread body is closed above so the connection is released; state 4 is then
            // posted with a message but no exception.
            info.setSpeed(0);

            info.setState(4);

            postResult(null,"数据返回失败",null,4);

        }

        return info;
    }


    /**
     * Each call builds a fresh MessageBean, so a queued message keeps its own state, text and
     * data; the handler copies bean.state back into info before dispatching.
     */
    private synchronized  void postResult(T data, String e,Exception ex,int state){

        UploadUIHandler.MessageBean<T> messageBean = new UploadUIHandler.MessageBean<>();
        messageBean.info = this.info;
        messageBean.message = e;
        messageBean.exception = ex;
        messageBean.data = data;
        messageBean.state = state;

        Message  message = uiHandler.obtainMessage();
        message.obj = messageBean;
        uiHandler.sendMessage(message);
    }

    /**
     * Request callback that uses only upload progress, turning it into state-2 messages.
     */
    private class MergeListener extends AbsCallback<T> {

        /**
         * Time of the last posted progress update; starts at construction.
         */
        private long startTime;
        public MergeListener() {
            startTime = System.currentTimeMillis();
        }

        @Override
        public T parseResponse(Response response) {
            return null;
        }

        @Override
        public void onResponse(T t, Call call, Response response) {

        }
        @Override
        public void onUploadProgress(long uploadedSize, long totalSize, float progress, long speed) {

            // throttle progress updates to one per 200 ms, except the final one
            if (System.currentTimeMillis() - startTime < 200 &&  progress!=1.0f){
                // For example, an update 150 ms after the last post at progress 0.4 is dropped,
                // while progress 1.0 at 150 ms is still posted.
                return;
            }

            info.setState(2);

            info.setUploadedSize(uploadedSize);
            info.setTotalSize(totalSize);
            info.setProgress(progress);
            info.setSpeed(speed);

            postResult(null,null,null,2);
            // The timer resets only after a post, so the 200 ms gap is measured from the last
            // posted update.
            startTime = System.currentTimeMillis();

        }
    }


}
