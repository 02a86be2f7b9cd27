/*
 * Fetches the avatar animation list from StarRepository and downloads each entry's zip file into
 * the local avatar background folder when the list has changed or the local files are missing.
 * preloadResourceIfNotExist calls getAvatarAnimation, whose success callback passes the list to
 * downAvatarAnimation. An MD5 of the list's JSON, kept in StarPrefUtil, tells one run's list from
 * the next. The level and badge requests run, but their callbacks do nothing with the result.
 */
package com.pelvonia.amino.star.helper;

import android.text.TextUtils;

import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.down.DownFileUtils;
import com.pelvonia.amino.star.data.remote.response.StarDisposableListCallBack;
import com.pelvonia.amino.star.model.PageBean;
import com.pelvonia.amino.star.model.PhotoFrameBean;
import com.pelvonia.amino.star.utils.FileUtils;
import com.pelvonia.amino.util.MD5UtilsCompat;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.quavatro.cyvozo.json.Jsons;

import java.util.List;

public class ViewResourceManager {

    private List<PhotoFrameBean> avatarLotties;
    private List<PhotoFrameBean> badgeImages;
    private List<PhotoFrameBean> levelImages;

    private ViewResourceManager() {

    }


    /**
     * The holder class is initialized on the first call, which creates INSTANCE exactly once.
     */
    public static ViewResourceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ViewResourceManager INSTANCE = new ViewResourceManager();
    }

    /**
     * 检测本地资源是否存在，不存在就下载
     */
    public void preloadResourceIfNotExist() {
        getAvatarAnimation();
    }

    public void getLevelImages() {
        StarRepository.getInstance().getUserLevelImages().subscribe(new StarDisposableListCallBack<PhotoFrameBean>() {
            @Override
            protected void onSafeSuccess(List<PhotoFrameBean> beans, PageBean page) {
            }
        });
    }

    public void getBadgeImages() {
        StarRepository.getInstance().getUserBadgeImages().subscribe(new StarDisposableListCallBack<PhotoFrameBean>() {
            @Override
            protected void onSafeSuccess(List<PhotoFrameBean> beans, PageBean page) {
            }
        });
    }

    public void getAvatarAnimation() {
        StarRepository.getInstance().getAvatarAnimation().subscribe(new StarDisposableListCallBack<PhotoFrameBean>() {
            @Override
            protected void onSafeSuccess(List<PhotoFrameBean> beans, PageBean page) {
                downAvatarAnimation(beans);
            }
        });
    }

    /**
     * Example: if the stored hash equals the current one and FileUtils.isAvatarLottieFileExist()
     * is true, nothing is downloaded; a new hash or missing files download every item again, each
     * saved as its id plus ".zip". An empty current hash skips downloading altogether.
     */
    private void downAvatarAnimation(List<PhotoFrameBean> beans) {
        //头像动画数据缓存的md5
        String pastMD5 = StarPrefUtil.getAvatarAnimationData();
        String currentMD5 = MD5UtilsCompat.encode(Jsons.toJson(beans));
        //如果数据没有变化，就不下载
        if (!TextUtils.isEmpty(currentMD5) && (!TextUtils.equals(currentMD5, pastMD5) || !FileUtils.isAvatarLottieFileExist())) {
            // The hash is stored before the downloads start, whether or not they later succeed.
            StarPrefUtil.setAvatarAnimationData(currentMD5);
            for (PhotoFrameBean item : beans) {
                String id = item.id;
                // Each file is named from the item id, so two items with the same id write to the
                // same file.
                DownFileUtils.downloadFile(item.link, FileUtils.getAvataBgFile(id + ".zip"), null);
            }
        }
    }
}
