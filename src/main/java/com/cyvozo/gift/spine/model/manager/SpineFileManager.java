/*
 * Deletes spine resource folders that match no entry in the current resource list from
 * GiftResourceManager. It collects the MD5-of-URL names that the download manager uses as folder
 * names and lists the directories in the spine folder. Each directory whose name is not among
 * those hashes is removed.
 */
package com.cyvozo.gift.spine.model.manager;

import com.cyvozo.gift.resource.GiftResourceManager;
import com.cyvozo.gift.spine.model.SpineResourcesModel;
import com.cyvozo.gift.util.GiftFileUtils;
import com.pelvonia.amino.util.MD5UtilsCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpineFileManager {
    private static volatile SpineFileManager instance;
    private SpineFileManager giftInfoDataCenter;
    private static final String TAG = SpineFileManager.class.getSimpleName();

    /**
     * Double-checked lazy singleton; the volatile field ensures that other threads see a fully
     * constructed instance.
     */
    public static SpineFileManager getInstance() {
        if (instance == null) {
            synchronized (SpineFileManager.class) {
                if (instance == null) {
                    instance = new SpineFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without deleting anything when the resource list is null or empty, so an empty list
     * never wipes the folder. Only directories are candidates for deletion, and plain files are
     * left in place.
     */
    synchronized public void clearOldFile() {
        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<String> fileNameList = new ArrayList<>();
        List<SpineResourcesModel> senseList = GiftResourceManager.getInstance().getSpineResourceList();
        File giftDir = new File(SpineResourceDownloadManager.getInstance().getSpineFileTotalPath());
        if (senseList == null || senseList.size() == 0) {
            return;
        }
        for (SpineResourcesModel resourceModel : senseList) {
            if (resourceModel == null || resourceModel.extra == null) {
                continue;
            }
            String encryptName = MD5UtilsCompat.encode(resourceModel.getExtraModel().zip_url);
            nameList.add(encryptName);
        }
        File[] files = giftDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (file != null && file.isDirectory()) {
                fileNameList.add(file.getName());
            }
        }

        // Example: with resources hashing to a and b and directories a, c and d, the list becomes
        // c and d, and both are deleted.
        fileNameList.removeAll(nameList);
        for (String name : fileNameList) {
            File file = new File(giftDir.getAbsolutePath() + File.separator + name);
            if (file.exists()) {
                GiftFileUtils.deleteFile(file);
            }
        }
    }
}
