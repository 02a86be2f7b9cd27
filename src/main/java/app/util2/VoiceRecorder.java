/*
 * Records microphone audio with MediaRecorder into .voc files under the audio directory of AppDirs
 * plus a per-user subfolder from ProfileViewHelper. The constructor picks a file name and
 * configures the recorder through initRecorder. Callers may then redirect output with
 * setOutputPath, call startRecording, and later call stopAndRelease, which stops and releases the
 * recorder after a 300 ms delay. A null recorder, left when storage is unavailable or after
 * release, makes the later calls skip the recorder, and hasError records a failed start or stop.
 */
package app.util2;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import com.ixvivo.starstar.R;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import app.storage.AppDirs;

import java.io.File;

public class VoiceRecorder {

    public String fileName = "";

    public String filePath = "";

    public MediaRecorder recorder;

    public long startTime;

    public long stopTime;

    public boolean hasError = false;

    /**
     * Shared by all instances; recordToTemp writes here instead of to filePath.
     */
    public  static  final  String    tempFilePath=AppDirs.getAudioDir()+ProfileViewHelper.getUserCacheDir()+"temp.voc";

    public VoiceRecorder() {
        String origStr = System.currentTimeMillis() + "";
        // The name is a hash of the current time in milliseconds, so two recorders created in the
        // same millisecond get the same file.
        fileName = CodecUtils.hashString(origStr) + ".voc";
        filePath = AppDirs.getAudioDir() + ProfileViewHelper.getUserCacheDir() + fileName;
        initRecorder();
    }
    public final void  initRecorder(){
        String status = Environment.getExternalStorageState();
        // Without mounted external storage a toast is shown and recorder stays null, so the other
        // methods skip it.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(AppContext.getContext().getString(R.string.a4));
            return;
        }
        File file = new File(AppDirs.getAudioDir() + ProfileViewHelper.getUserCacheDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then encoder and
        // output file, all before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        File f = new File(filePath);
        // Removes a leftover file at the same path before recording into it.
        if (f.exists()) {
            f.delete();
        }
        recorder.setOutputFile(filePath);
    }
    public void  setOutputPath(String path){
        File file = new File(AppDirs.getAudioDir() + ProfileViewHelper.getUserCacheDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        // The folder is created and the old file at path removed even when there is no recorder.
        if (recorder == null)
            return;
        recorder.setOutputFile(path);
    }
    public void  recordToTemp(){
        setOutputPath(tempFilePath);
        startRecording();
        // stopAndRelease defers the stop by 300 ms, so the temporary recording lasts about that
        // long.
        stopAndRelease();
    }
    public void startRecording() {
        // startTime is taken before the null check, so getDuration still returns a value when
        // there is no recorder.
        startTime = System.currentTimeMillis();
        if (recorder == null)
            return;
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            hasError = true;
            e.printStackTrace();
        }

    }

    public void stopAndRelease() {
        // stopTime marks this call, not the deferred stop, so getDuration leaves out the 300 ms
        // delay.
        stopTime = System.currentTimeMillis();
        if (recorder == null)
            return;
        if (hasError) {
            recorder.reset();
            recorder.release();
            recorder = null;
            return;
        }
        // new Handler needs a Looper on the calling thread, and the runnable runs on that thread
        // after 300 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    recorder.stop();
                } catch (Exception e) {
                    hasError = true;
                    e.printStackTrace();
                }
                try {
                    recorder.reset();
                    recorder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recorder = null;

            }
        }, 300);
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDuration() {
        return stopTime - startTime;
    }

    public void deleteFile(){
        // The 500 ms delay is longer than the 300 ms stop delay, so when this is posted on the
        // same thread right after stopAndRelease, the file is deleted after the recorder has
        // stopped.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                File f = new File(filePath);
                if(f.exists()){
                    f.delete();
                }
            }
        }, 500);
    }
}
