/*
 * Deletes folders under the spine resource directory whose names don't match the encoded zip URL
 * of any spine resource the repository lists. getInstance lazily builds one shared instance with
 * double-checked locking, and cleanUnusedDirectories is synchronized on it. Nothing is deleted
 * when the repository list is null or empty, or when the directory lists no entries or can't be
 * listed.
 */
package app.spine.download;

import com.cyvozo.gift.spine.model.SpineResourcesModel;

import app.util2.CodecUtils;
import app.gift.repository.GiftRepository;
import app.gift.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpineResourceCleaner {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile SpineResourceCleaner instance;
    public static SpineResourceCleaner getInstance() {
        if (instance == null) {
            synchronized (SpineResourceCleaner.class) {
                if (instance == null) {
                    instance = new SpineResourceCleaner();
                }
            }
        }
        return instance;
    }

    public synchronized void cleanUnusedDirectories() {
        List<String> removeAble = new ArrayList<>();
        List<String> realDirs = new ArrayList<>();
        List<SpineResourcesModel> senseList = GiftRepository.getInstance().getSpineResources();
        String likelyPath = SpineResourceManager.getInstance().getResouceDirLazy();
        File realFileInfo = new File(likelyPath);

        // With no known resources, every folder would count as unused, so the method stops before
        // deleting anything.
        if (senseList == null || senseList.size() == 0) {
            return;
        }

        for (SpineResourcesModel resourcesModel : senseList) {
            if (resourcesModel == null || resourcesModel.extra == null) {
                continue;
            }
            // removeAble holds the names to keep. Each is the encoded zip URL, the same name the
            // download manager gives the unzip folder.
            String zipName = CodecUtils.encode(resourcesModel.getExtraModel().zipUrl);
            removeAble.add(zipName);
        }

        File[] fileInfos = realFileInfo.listFiles();
        if(fileInfos==null || fileInfos.length == 0){
            return;
        }

        for (File file : fileInfos) {
            // Only folders are collected, so loose files such as leftover zips are never deleted
            // here.
            if(file!=null && file.isDirectory()){
                realDirs.add(file.getName());
            }
        }
        // Keeps only the folders with no matching resource. For example, folders [A, B] with keep
        // list [A] leave [B] to delete.
        realDirs.removeAll(removeAble);
        for (String realdir : realDirs) {
            File realFile = new File(realFileInfo.getAbsolutePath()+File.separator+realdir);
            if(realFile.exists()){
                FileUtils.deleteRecursive(realFile);
            }
        }
    }
}
