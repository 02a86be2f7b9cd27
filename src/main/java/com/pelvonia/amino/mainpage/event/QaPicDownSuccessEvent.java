/*
 * Wraps one File that is set at construction and can be read or replaced through its accessors.
 */
package com.pelvonia.amino.mainpage.event;

import java.io.File;

public class QaPicDownSuccessEvent {
    private File mFile;

    public QaPicDownSuccessEvent(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    public void setFile(File file) {
        mFile = file;
    }
}
