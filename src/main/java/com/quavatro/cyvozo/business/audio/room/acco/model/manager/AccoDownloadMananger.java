/*
 * Keeps the downloaded and pending accompaniment lists plus one AccoDownloadJob per track id. The
 * first ins() call restores both lists from a Pickles cache entry. The add, reorder and remove
 * methods rewrite that entry as pending entries followed by downloaded ones, and the add, remove
 * and download methods post an AudioMusicNewEvent with codes 6, 4 and 5. List membership uses
 * AccoModel.equals, so entries match by track id rather than by instance.
 */
package com.quavatro.cyvozo.business.audio.room.acco.model.manager;

import android.util.SparseArray;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.util.Pickles;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.playlist.event.AudioMusicNewEvent;
import com.quavatro.cyvozo.business.audio.room.acco.AccoDownloadJob;
import com.quavatro.cyvozo.business.audio.room.acco.AccoDownloadUtil;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoModel;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccompanyListModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccoDownloadMananger {
	private static AccoDownloadMananger instance;
	/**
	 * Most recent first: completions and reorders insert at index 0, and eviction takes from the
	 * end.
	 */
	private ArrayList<AccoModel> mDownloadedAccos = new ArrayList<AccoModel>();
	/**
	 * Includes restored entries whose audio is missing, so not every entry here is actively
	 * downloading.
	 */
	private ArrayList<AccoModel> mDownloadingAccos = new ArrayList<AccoModel>();
	/**
	 * Job per track id; deleteFile and the download cap look jobs up here.
	 */
	private SparseArray<AccoDownloadJob> mDownloadJobMap = new SparseArray<AccoDownloadJob>();
	/**
	 * Cap on jobs in DOWNLOADING status, checked by downloadAccompany.
	 */
	public static final int MAX_SIZE = 5;
	/**
	 * Once the job map holds this many jobs, starting a download evicts the oldest downloaded
	 * entry and its file.
	 */
	public static final int MAX_LIST_SIZE = 100;

	private static final String ACCOMPANY_DOWNLOADED = "accompanyDownloaded.cache";

	/**
	 * Set on AccoDownloadJob; only DOWNLOADING counts toward MAX_SIZE.
	 */
	public static final class DownloadStatus {

		/**
		 * 未开始下载
		 */
		public static final int NOT_STARTED = 0;

		/**
		 * 正在下载
		 */
		public static final int DOWNLOADING = 2;

		/**
		 * 下载完毕
		 */
		public static final int DONE = 3;

		/**
		 * 下载出错
		 */
		public static final int ERROR = 4;
	}

	private AccoDownloadMananger() {
		init();
	}

	public static AccoDownloadMananger ins() {
		if (instance == null) {
			instance = new AccoDownloadMananger();
		}
		return instance;
	}

	/**
	 * Restored entries whose audio data is present become DONE in the downloaded list, and the
	 * rest become NOT_STARTED in the pending list. A repeated entry in the same list is skipped
	 * before the map put, so the first occurrence keeps its job.
	 */
	private void init() {
		AccompanyListModel accompanyListModel = Pickles.getDefaultPickle().get(ACCOMPANY_DOWNLOADED, AccompanyListModel.class);
		if (accompanyListModel != null && !CollectionUtils.isEmpty(accompanyListModel.results)) {
			for (AccoModel accoModel : accompanyListModel.results) {
				AccoDownloadJob job = new AccoDownloadJob(accoModel);
				boolean hasAudioData = AccoDownloadUtil.isAccoHasAudioData(accoModel);
				job.setStatus(hasAudioData ? DownloadStatus.DONE : DownloadStatus.NOT_STARTED);
				if (hasAudioData) {
					if(mDownloadedAccos.contains(accoModel)){
						//防止重复添加.
						continue;
					}else{
						mDownloadedAccos.add(accoModel);
					}

				} else {
					if(mDownloadingAccos.contains(accoModel)){
						//防止重复添加.
						continue;
					}else{
						mDownloadingAccos.add(accoModel);
					}
				}
				mDownloadJobMap.put(accoModel.track.id, job);
			}
		}
	}



	/**
	 * Returns the live list, not a copy, so edits made by callers change the manager's state.
	 */
	public ArrayList<AccoModel> getDownloadedAccos() {
		return mDownloadedAccos;
	}

	public ArrayList<AccoModel> getDownloadingAccos() {
		return mDownloadingAccos;
	}

	/**
	 * 获取正在下载或者完成下载的伴奏列表.
	 * @return
     */
	public List<AccoModel> getDownloadedAndDownloadingAcco(){
		// Builds a fresh list with downloaded entries first and pending ones after, the reverse of
		// the persisted order; the map size only sets its initial capacity.
		List<AccoModel> accoModels = new ArrayList<AccoModel>(mDownloadJobMap.size());
		List<AccoModel> dlAccos = getDownloadedAccos();
		List<AccoModel> downloadingAccos = getDownloadingAccos();
		addList(accoModels, dlAccos);
		addList(accoModels, downloadingAccos);
		return accoModels;
	}

	private void addList(List<AccoModel> value,List<AccoModel> from){
		if(!CollectionUtils.isEmpty(from)){
			value.addAll(from);
		}
	}

	public void addDownloadedAccompany(AccoDownloadJob jobDone) {
		if (jobDone == null) {
			return;
		}
		AccompanyListModel model = new AccompanyListModel();
		// 伴奏下载完成
		mDownloadedAccos.remove(jobDone.getAccoModel());
		if (!mDownloadedAccos.contains(jobDone.getAccoModel())) {
			mDownloadedAccos.add(0, jobDone.getAccoModel());
		}
		mDownloadingAccos.remove(jobDone.getAccoModel());
		ArrayList<AccoModel> accoModels = new ArrayList<AccoModel>();
		accoModels.addAll(mDownloadingAccos);
		accoModels.addAll(mDownloadedAccos);

		model.results = accoModels;
		Pickles.getDefaultPickle().put(ACCOMPANY_DOWNLOADED, model);

		// 通知数据刷新.
		EventBus.getDefault().post(new AudioMusicNewEvent(6));
	}

	/**
	 * 删除指定的model ,并且重新插入到第一的位置.
	 * @param model
     */
	public void updateDownloadedAccoOrder(AccoModel model){
		// Only reorders entries that are already downloaded; it persists the new order but posts
		// no event.
		if(mDownloadedAccos.contains(model)){
			mDownloadedAccos.remove(model);
			mDownloadedAccos.add(0, model);
			AccompanyListModel belist = new AccompanyListModel();

			ArrayList<AccoModel> accoModels = new ArrayList<AccoModel>();
			accoModels.addAll(mDownloadingAccos);
			accoModels.addAll(mDownloadedAccos);
			belist.results = accoModels;
			Pickles.getDefaultPickle().put(ACCOMPANY_DOWNLOADED, belist);
		}
	}

	/**
	 * 删除伴奏及其文件, 并保存列表.
	 * @param model
     */
	public void removeDownloadedAccompany(AccoModel model) {
		if (model == null) {
			return;
		}
		// Must run before the map removal below, because deleteFile finds the job through
		// mDownloadJobMap.
		deleteFile(model);
		AccompanyListModel belist = new AccompanyListModel();
		mDownloadedAccos.remove(model);
		mDownloadingAccos.remove(model);

		mDownloadJobMap.remove(model.track.id);

		ArrayList<AccoModel> accoModels = new ArrayList<AccoModel>();
		accoModels.addAll(mDownloadingAccos);
		accoModels.addAll(mDownloadedAccos);
		belist.results = accoModels;
		// 将值保存进本地
		Pickles.getDefaultPickle().put(ACCOMPANY_DOWNLOADED, belist);

		EventBus.getDefault().post(new AudioMusicNewEvent(4));
	}

	private void deleteFile(AccoModel model){
			// Touches files only when isAccoAvailable passes and a job exists; the task is
			// cancelled before its file is deleted.
			if(AccoDownloadUtil.isAccoAvailable(model)){
				AccoDownloadJob job = mDownloadJobMap.get(model.track.id);
				if(job != null){
					job.cancelTask();
					job.deleteFile();
				}
			}
	}

	public AccoDownloadJob getDownloadTask(int id) {
		return mDownloadJobMap.get(id);
	}

	/**
	 * 计算出正在下载的任务数量.
	 * @return
     */
	private int getDownloadingJobsSize() {
		// Counts only pending entries whose job is DOWNLOADING. For example, six pending entries
		// with four DOWNLOADING and two ERROR give 4, so one more download is allowed.
		int count = 0;
		for (int i = 0, size = mDownloadingAccos.size(); i < size; i++) {
			AccoModel accoModel = mDownloadingAccos.get(i);
			if(accoModel != null && accoModel.track != null){
				AccoDownloadJob job = mDownloadJobMap.get(accoModel.track.id);
				if(job != null && job.getStatus() == DownloadStatus.DOWNLOADING){
					count ++;
				}
			}
		}
		return count;
	}

	public AccoDownloadJob downloadAccompany(AccoModel model) {

		if (!AccoDownloadUtil.isAccoAvailable(model)) {
			return null; // 不是有效的伴奏数据,不需要下载
		}
		// At MAX_SIZE active jobs nothing changes, and null is returned after the toast.
		if (getDownloadingJobsSize() >= MAX_SIZE) {
			HqToastUtils.showToast(GlobalContext
					.getString(R.string.acco_download_max));
			return null;
		}

		if (!mDownloadingAccos.contains(model)) {
			mDownloadingAccos.add(model);
		}
		// A new job is always created, and the put below replaces any older job for the same track
		// id.
		AccoDownloadJob job = new AccoDownloadJob(model);

		// Eviction removes the last downloaded entry, its file and its job; with no downloaded
		// entries nothing is evicted and the map grows past the cap.
		if(mDownloadJobMap.size() >= MAX_LIST_SIZE){
			//删除最后一个下载完成的伴奏.
			int count = mDownloadedAccos.size();
			if(count > 0){
				AccoModel last = mDownloadedAccos.remove(count - 1);
				if(last != null && last.track != null){
					deleteFile(last);
					mDownloadJobMap.remove(last.track.id);
				}
			}
		}
		mDownloadJobMap.put(model.track.id, job);
		// Posted after the job is registered, so listeners can already find it through
		// getDownloadTask.
		EventBus.getDefault().post(new AudioMusicNewEvent(5));
		return job;
	}

	/**
	 * 删除下载目录下的所有文件.
	 */
	public void clear(){
		// Deletes only the direct children of the download root and leaves the lists, the jobs and
		// the cache entry as they are; listFiles returns null when the root is missing or is not a
		// directory.
		String path = AccoDownloadUtil.getDownloadRoot();
		File file = new File(path);
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		for(File f : files){
			f.delete();
		}
	}
}
