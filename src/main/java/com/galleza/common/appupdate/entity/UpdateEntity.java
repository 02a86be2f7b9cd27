package com.galleza.common.appupdate.entity;

/**
 * A version the update check found: whether it is newer, forced, where its package is and what
 * the prompt says about it. The app's parser fills it from the check's JSON answer.
 */
public class UpdateEntity {

    private boolean mHasUpdate;
    private boolean mIsForce;
    private String mVersionName = "";
    private String mDownloadUrl = "";
    private String mMd5 = "";
    private int mSize;
    private String mUpdateContent = "";

    public boolean isHasUpdate() {
        return mHasUpdate;
    }

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        mHasUpdate = hasUpdate;
        return this;
    }

    public boolean isForce() {
        return mIsForce;
    }

    public UpdateEntity setForce(boolean force) {
        mIsForce = force;
        return this;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public UpdateEntity setVersionName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
        return this;
    }

    public String getMd5() {
        return mMd5;
    }

    public UpdateEntity setMd5(String md5) {
        mMd5 = md5;
        return this;
    }

    public int getSize() {
        return mSize;
    }

    public UpdateEntity setSize(int size) {
        mSize = size;
        return this;
    }

    public String getUpdateContent() {
        return mUpdateContent;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        mUpdateContent = updateContent;
        return this;
    }
}
