/*
 * Holds line-timed lyrics as parallel arrays of start stamps and texts, and answers which line is
 * current and how far playback has moved through it on a 0–1000 scale. getLine stores its last
 * match in lastTime and lastOff so later forward calls resume from there. getFristTime and
 * getLastTime return the first and last stamps divided by 1000.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

public class LRCModel {
    private long lastTime;
    private int lastOff;

    public String album = "";
    public String artist = "";
    public String by = "";
    public int key = 0;
    public long[] lrc_time = new long[0];
    public String[] lrc_word = new String[0];
    public long offset = 0;
    public String path = "";
    public String title = "";
    /**
     * 标记是否为静态歌词
     */
    public boolean isStatic = true;

    /**
     * Replaces a null lrc_word with an empty array and stores it back, so this method never
     * returns null.
     */
    public String[] getAllStringLine() {
        if (this.lrc_word == null) {
            this.lrc_word = new String[0];
        }
        return this.lrc_word;
    }

    /**
     * Line i covers times after lrc_time[i] up to and including lrc_time[i+1]; with stamps 0, 2000
     * and 5000, a time of 3000 gives index 1 and exactly 2000 gives index 0.
     */
    public int getLine(long time) {
        if (this.lrc_time == null || this.lrc_time.length == 0) {
            return 0;
        }
        if (time > this.lrc_time[this.lrc_time.length - 1]) {
            return this.lrc_time.length - 1;
        }
        if (time <= this.lrc_time[0]) {
            return 0;
        }
        // Resumes from lastOff unless time went back or lastOff is at the end. Starting at 1
        // rather than 0 still works, because a time in the first interval matches nothing and
        // reaches the final return 0.
        int start = (this.lastTime > time || this.lastOff >= this.lrc_time.length + -1) ? 1 : this.lastOff;
        for (int index = start; index < this.lrc_time.length - 1; index++) {
            if (time > this.lrc_time[index] && time <= this.lrc_time[index + 1]) {
                this.lastTime = time;
                this.lastOff = index;
                return index;
            }
        }
        return 0;
    }

    /**
     * Progress of nowTime through line i on a 0–1000 scale, where the last line runs up to
     * songTotalTime; with stamps 2000 and 5000 and now = 3500, the result is 1500·1000/3000 = 500.
     */
    public int getOffset(long nowTime, int i, long songTotalTime) {
        try {
            if (this.lrc_time == null) {
                return 0;
            }
            if (i >= this.lrc_time.length - 1) {
                //如果nowTime>songTotalTime，则最后一行直接返回1000
                if (nowTime > songTotalTime) {
                    return 1000;
                }
                return (int) ((nowTime - this.lrc_time[i]) * 1000 / (songTotalTime - this.lrc_time[i]));
            }
            // Equal neighbouring stamps give 1000 directly; a zero span on the last line instead
            // throws ArithmeticException, which the catch turns into 0.
            return this.lrc_time[i + 1] == this.lrc_time[i] ? 1000 : (int) ((nowTime - this.lrc_time[i]) * 1000 / (this.lrc_time[i + 1] - this.lrc_time[i]));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Integer division by 1000, so 61500 gives 61; -1 when there are no stamps.
     */
    public long getFristTime() {
        if (this.lrc_time == null || this.lrc_time.length == 0) {
            return -1;
        }
        return this.lrc_time[0] / 1000;
    }

    public long getLastTime() {
        if (this.lrc_time == null || this.lrc_time.length == 0) {
            return -1;
        }
        return this.lrc_time[this.lrc_time.length - 1] / 1000;
    }
}
