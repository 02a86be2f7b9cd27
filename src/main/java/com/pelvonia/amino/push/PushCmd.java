/*
 * Recognises push messages whose content is a command string and acts on them. Only the log-upload
 * command is known: it builds a file name from the user id and the current hour, then hands the
 * log file paths to LogUploadManager for upload without a callback.
 */
package com.pelvonia.amino.push;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.quavatro.cyvozo.log.upload.manager.LogUploadManager;

import push.CrashFiles;

class PushCmd {
    private final static String TAG = "PushCmd";
    /**
     * 上传日志到服务器后端
     */
    private final static String UPLOAD_LOG_CMD = "CMD_UPLOAD_LOG";

    private PushCmd() {
    }

    /**
     * @param content 消息内容
     * @param extra   扩展信息，扩展字段
     * @return true：消息是命令；false：消息不是命令
     */
    static boolean handleCommand(String content, String extra) {
        // Null or empty content can never be a command.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (UPLOAD_LOG_CMD.equals(content)) {
            // Produces "PUSH-<uid>-<year>-<month>-<day>-<hour>", with the hour unpadded (0 to 23);
            // for uid 42 at seven in the morning the name ends in "-42-…-7".
            String fileName = TextUtils.concat("PUSH-", String.valueOf(UserManager.getInstance().getUid()),
                    "-", (CharSequence) DateFormat.format("yyyy-MM-dd-H", System.currentTimeMillis())).toString();
            Log.i(TAG, "onPush: 接收到push命令，上传文件日志: " + fileName);
            try {
                LogUploadManager.getInstance().uploadWithoutCallback(GlobalContext.getAppContext(), fileName,
                        String.valueOf(UserManager.getInstance().getUid()), CrashFiles.logFilePaths());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The message counts as handled once it matched the command, even if the upload threw.
            return true;
        }
        return false;
    }
}
