package app.media.convert;

import app.util2.FileUtil;

/**
 * Brings an accompaniment cached under the old file layout to the path the newer layout plays it
 * from.
 */
public class AudioFileConverter {

    private static final AudioFileConverter INSTANCE = new AudioFileConverter();

    public static AudioFileConverter getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the file at oldPath to newPath; false when oldPath is missing or the write fails.
     */
    public boolean convert(String oldPath, String newPath) {
        try {
            return FileUtil.copyFile(oldPath, newPath);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
