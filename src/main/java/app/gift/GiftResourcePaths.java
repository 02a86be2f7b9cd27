/*
 * Computes the fixed gift resource locations once, in the static initializer, and creates their
 * directories when the class loads. resourceDir and its two cache files sit under the app cache
 * directory; the other directories sit under AppDirs.getGiftResourceDir(). Each cache path is
 * built from its own directory field, so that directory must be assigned first. Every directory
 * string ends with File.separator, so file names can be appended directly. AppContext must already
 * hold a context when this class is first used.
 */
package app.gift;

import app.base.AppContext;
import app.storage.AppDirs;

import java.io.File;

public class GiftResourcePaths {
    public static final String dynamicInfoDir;
    public static final String enterRoomCachePath;
    public static final String enterRoomDir;
    public static final String freeInfoDir;
    public static final String labelCachePath;
    public static final String levelLetterCachePath;
    public static final String levelLetterDir;
    public static final String likeResourceDir;
    public static final String lettersInfoDir;
    public static final String resourceCachePath;
    public static final String resourceDir;
    public static final String spineResourceDir;
    public static final String wallInfoCachePath;
    public static final String wallInfoDir;

    static {
        // These values are final and read from AppContext at class-load time, so they stay the
        // same for the life of the process.
        resourceDir = AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator + "giftResource" + File.separator;
        resourceCachePath = resourceDir + "giftResource.cache";
        labelCachePath = resourceDir + "giftLabelResource.cache";
        dynamicInfoDir = AppDirs.getGiftResourceDir() + "giftDynamicInfo" + File.separator;
        freeInfoDir = AppDirs.getGiftResourceDir() + "giftFreeInfo" + File.separator;
        lettersInfoDir = AppDirs.getGiftResourceDir() + "giftLettersInfo" + File.separator;
        levelLetterDir = AppDirs.getGiftResourceDir() + "giftleveLlettertimesInfo" + File.separator;
        levelLetterCachePath = levelLetterDir + "giftleveLlettertimesInfo.cache";
        wallInfoDir = AppDirs.getGiftResourceDir() + "prinoliaInfo" + File.separator;
        wallInfoCachePath = wallInfoDir + "prinoliaInfo.cache";
        likeResourceDir = AppDirs.getGiftResourceDir() + "likeResourceInfo" + File.separator;
        enterRoomDir = AppDirs.getGiftResourceDir() + "enterroomResourceInfo" + File.separator;
        enterRoomCachePath = enterRoomDir + "enterroomResourceInfoV1.cache";
        spineResourceDir = AppDirs.getGiftResourceDir() + "spineGiftResource" + File.separator;
        // Must come after all the assignments, because createDirectories reads every directory
        // field.
        createDirectories();
    }

    /**
     * Creates each missing directory, parents included, and ignores the result of mkdirs. Calling
     * it again recreates any directory that was deleted since.
     */
    public static void createDirectories() {
        File file = new File(resourceDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(dynamicInfoDir);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File file3 = new File(freeInfoDir);
        if (!file3.exists()) {
            file3.mkdirs();
        }
        File file4 = new File(lettersInfoDir);
        if (!file4.exists()) {
            file4.mkdirs();
        }
        File file5 = new File(levelLetterDir);
        if (!file5.exists()) {
            file5.mkdirs();
        }
        File file6 = new File(wallInfoDir);
        if (!file6.exists()) {
            file6.mkdirs();
        }
        File file7 = new File(likeResourceDir);
        if (!file7.exists()) {
            file7.mkdirs();
        }
        File file8 = new File(spineResourceDir);
        if (!file8.exists()) {
            file8.mkdirs();
        }
        File file9 = new File(enterRoomDir);
        if (!file9.exists()) {
            file9.mkdirs();
        }
    }
}
