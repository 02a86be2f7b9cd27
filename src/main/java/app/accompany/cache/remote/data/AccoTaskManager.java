/*
 * Tracks accompaniment download tasks by track id and keeps two ordered lists, pending and
 * downloaded. The lists are persisted through LinkDiffer as one AccompanyListModel, with pending
 * entries first and downloaded entries after. The lazily created singleton restores from that file
 * when constructed, giving each task status 3 if TrackFileUtils.isCached holds and status 0
 * otherwise. createTask limits running downloads to five and, once there are 100 tasks, evicts the
 * last downloaded entry. addTrack, removeTrack and moveToTop rewrite the persisted list, and
 * MessageDispatcher posts tell listeners about changes.
 */
package app.accompany.cache.remote.data;

import android.util.SparseArray;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.entity.acco.AccompanyListModel;

import app.acco.download.AccoDownloader;
import app.acco.download.TrackFileUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.room.model.MessageDispatcher;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import app.util2.LinkDiffer;

import java.util.ArrayList;

public class AccoTaskManager {

    public static AccoTaskManager instance;
    /**
     * Keyed by track.id, so at most one downloader is stored per track.
     */
    public SparseArray<AccoDownloader> tasks = new SparseArray<>();
    /**
     * Both lists rely on AccoModel equality for contains and remove. The front of downloaded holds
     * the most recent entry, and the end is evicted first.
     */
    public ArrayList<AccoModel> downloaded = new ArrayList<>();
    public ArrayList<AccoModel> pending = new ArrayList<>();
    public static AccoTaskManager getInstance() {
        if (instance == null) {
            instance = new AccoTaskManager();
        }
        return instance;
    }

    public AccoTaskManager() {
        loadFromStorage();
    }

    public final void loadFromStorage() {
        // A missing file or an empty result list leaves all three collections empty.
        AccompanyListModel listModel = (AccompanyListModel) LinkDiffer.read(LinkDiffer.getAccoListPath(), AccompanyListModel.class);
        if (listModel == null) {
            return;
        }
        if (ListUtils.isEmpty(listModel.results)) {
            return;
        }
        for (AccoModel accoModel : listModel.results) {
            AccoDownloader task = new AccoDownloader(accoModel);
            if (TrackFileUtils.isCached(accoModel)) {
                task.setStatus(3);
                // A duplicate model skips tasks.put as well, so the task from its first occurrence
                // is the one kept.
                if (downloaded.contains(accoModel)) {
                    continue;
                }
                downloaded.add(accoModel);
            } else {
                task.setStatus(0);
                if (pending.contains(accoModel)) {
                    continue;
                }
                pending.add(accoModel);
            }
            tasks.put(accoModel.track.id, task);
        }
    }

    public void addTrack(AccoDownloader newTask) {
        if (newTask == null) return;

        AccompanyListModel listModel = new AccompanyListModel();
        // This moves the model to the front of downloaded and out of pending. With downloaded
        // [A,B] and pending [C], addTrack(C) persists [C,A,B]. The task itself is not stored in
        // tasks here.
        downloaded.remove(newTask.getAcco());
        if (!downloaded.contains(newTask.getAcco())) {
            downloaded.add(0, newTask.getAcco());
        }
        pending.remove(newTask.getAcco());
        ArrayList<AccoModel> listResult = new ArrayList<>();
        listResult.addAll(pending);
        listResult.addAll(downloaded);
        listModel.results = listResult;
        LinkDiffer.write(LinkDiffer.getAccoListPath(), listModel);
        MessageDispatcher.getInstance().post(3007, 0, 0, null);
    }

    /**
     * Cancels the task and deletes its temp file, but leaves it in tasks and in both lists.
     */
    public final void releaseTask(AccoModel acco) {
        if (!TrackFileUtils.isValid(acco)) return;
        AccoDownloader current = tasks.get(acco.track.id);
        if (current != null) {
            current.cancel();
            current.deleteTempFile();
        }
    }

    public AccoDownloader createTask(AccoModel acco) {
        if (!TrackFileUtils.isValid(acco)) return null;
        // At five or more running tasks, a toast is shown and null is returned, so callers must
        // handle null.
        int runingTask = countRunning();
        if (runingTask >= 5) {
            // too many tasks
            ToastUtils.show(AppContext.getString(R.string.a2));
            return null;
        }

        // 1.添加到准备下载队
        if (!pending.contains(acco)) {
            pending.add(acco);
        }

        // 2.看一下总任务数，如果达到100，干掉已下载列表的最后一个
        AccoDownloader task = new AccoDownloader(acco);
        // Eviction only happens when downloaded is non-empty, so a map full of pending tasks can
        // grow past 100. put below replaces any earlier task stored under this track id.
        if (tasks.size() >= 100) {
            int last = downloaded.size();
            if (last > 0) {
                AccoModel lastModel = downloaded.remove(last - 1);
                if (lastModel != null && lastModel.track != null) {
                    // 2.1 停止下载，并清理
                    releaseTask(lastModel);
                    // 2.2 从队列移除该下载任务
                    tasks.remove(lastModel.track.id);
                }
            }
        }

        // 3.加入总任务队列
        tasks.put(acco.track.id, task);

        // 4.通知任务已添加
        MessageDispatcher.getInstance().post(3012, 0, 0, null);

        // Unlike addTrack, this does not rewrite the persisted list.
        return task;
    }

    public AccoDownloader getTask(int id) {
        return tasks.get(id);
    }

    public ArrayList<AccoModel> getDownloaded() {
        return downloaded;
    }

    /**
     * Only tasks with status 2 whose models are in pending are counted.
     */
    public final int countRunning() {
        int count = 0;
        int size = pending.size();
        for (int i = 0; i < size; i++) {
            AccoModel accoModel = pending.get(i);
            if (accoModel == null) continue;
            if (accoModel.track == null) continue;
            AccoDownloader downloadTask = tasks.get(accoModel.track.id);
            if (downloadTask != null
                    && downloadTask.getStatus() == 2) {
                count++;
            }
        }
        return count;
    }

    public void removeTrack(AccoModel accoModel) {
        if (accoModel == null) {
            return;
        }
        // Runs before tasks.remove because releaseTask finds the downloader through the tasks map.
        releaseTask(accoModel);
        AccompanyListModel listModel = new AccompanyListModel();
        downloaded.remove(accoModel);
        pending.remove(accoModel);
        tasks.remove(accoModel.track.id);
        ArrayList<AccoModel> listResult = new ArrayList<>();
        listResult.addAll(pending);
        listResult.addAll(downloaded);
        listModel.results = listResult;
        LinkDiffer.write(LinkDiffer.getAccoListPath(), listModel);
        // Unlike the other posts, this one carries the removed track id as its payload.
        MessageDispatcher.getInstance().post(3008, 0, 0, accoModel.track.id);
    }

    /**
     * Does nothing if the model is not in downloaded, and posts no message, unlike addTrack.
     */
    public void moveToTop(AccoModel accoModel) {
        if (downloaded.contains(accoModel)) {
            downloaded.remove(accoModel);
            downloaded.add(0, accoModel);
            AccompanyListModel listModel = new AccompanyListModel();
            ArrayList<AccoModel> listResult = new ArrayList<>();
            listResult.addAll(pending);
            listResult.addAll(downloaded);
            listModel.results = listResult;
            LinkDiffer.write(LinkDiffer.getAccoListPath(), listModel);
        }
    }
}
