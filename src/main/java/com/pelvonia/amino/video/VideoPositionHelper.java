/*
 * Remembers a playback position for each video URL in one shared instance for the whole process.
 * The positions live in an in-memory LruCache capped at 50 entries, so adding a 51st URL evicts
 * the least recently used one. Reads check the cache first, then fall back to the local lookup.
 * Writes always go to the cache and then to saveToLocal.
 */
package com.pelvonia.amino.video;

import androidx.collection.LruCache;

/**
 * 视频进度帮助类
 * 根据 URL 保存视频进度，清理以前的缓存
 */

public class VideoPositionHelper {

    // 使用key，value存动态视频播放位置
    private LruCache<String, Long> mVideoPositionMap;


    private VideoPositionHelper(){
        mVideoPositionMap = new LruCache<>(50);
    }

    /**
     * The instance is created the first time getInstance touches this holder, and JVM class
     * initialization runs that only once.
     */
    private static class InstanceHolder{
        static VideoPositionHelper positionHelper = new VideoPositionHelper();
    }

    public static VideoPositionHelper getInstance() {
        return InstanceHolder.positionHelper;
    }


    public long getVideoPosition(String url) {
        Long pos = mVideoPositionMap.get(url);
        if(pos != null) {
            return pos;
        }

        // Only a positive result is cached. A 0 meaning "start from the beginning" is looked up
        // again on every call.
        pos = getVideoPositionFromLocal(url) ;
        if(pos > 0 ) {
            mVideoPositionMap.put(url, pos);
        }

        return pos;
    }

    public void setVideoPosition(String url, long pos){
        mVideoPositionMap.put(url,pos);
        saveToLocal();
    }

    private void saveToLocal() {
    }

    private long getVideoPositionFromLocal(String url)
    {
        return 0L;
    }
}
