package app.util2;

import app.storage.AppDirs;

/**
 * Where per-user data is cached on storage.
 */
public class LinkDiffer {

    /**
     * The cache file of the given user, in the users folder.
     */
    public static String getFilePath(int userID) {
        return AppDirs.getUserDir() + userID;
    }
}
