/*
 * Keeps a list of the splash and launch-video directories and, when asked, makes sure each one
 * exists and holds a .nomedia marker. The singleton fills its list in the constructor.
 * scanDirectoriesAsync then walks that list on the io executor, passing each entry to
 * createNoMediaFile through ensureNoMediaFor.
 */
package app.gift;

import app.util2.StringUtils;
import app.storage.AppDirs;

import com.quavatro.cyvozo.base.utils.rx.RxExecutors;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class NoMediaDirs {
    public ArrayList<String> directories;

    /**
     * The instance is created when the holder class is first touched, and class loading guards it
     * against being created twice.
     */
    public static class SingletonHolder {
        public static final NoMediaDirs instance = new NoMediaDirs();

        public static NoMediaDirs getInstance() {
            return instance;
        }
    }

    public static void ensureNoMediaFor(NoMediaDirs noMediaDirs, String dirPath) {
        noMediaDirs.createNoMediaFile(dirPath);
    }

    public static final NoMediaDirs getInstance() {
        return SingletonHolder.getInstance();
    }

    // creates the directory and a ".nomedia" marker inside it so media scanners skip it
    public final synchronized void createNoMediaFile(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(dirPath + "/.nomedia");
        // Failures to create the marker are only logged, so the caller gets no signal that the
        // marker is missing.
        if (!file2.exists() || !file2.isFile()) {
            try {
                file2.createNewFile();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    public void scanDirectoriesAsync() {
        RxExecutors.Io.submit(new Runnable() {
            @Override
            public void run() {
                for (String dirPath : NoMediaDirs.this.directories) {
                    // Blank entries in the list are skipped.
                    if (!StringUtils.isBlank(dirPath)) {
                        NoMediaDirs.ensureNoMediaFor(NoMediaDirs.this, dirPath);
                    }
                }
            }
        });
    }

    public final void initDirectories() {
        this.directories = new ArrayList<>();
        this.directories.add(AppDirs.getSplashDir());
        this.directories.add(AppDirs.getLaunchVideoDir());
    }

    public NoMediaDirs() {
        initDirectories();
    }
}
