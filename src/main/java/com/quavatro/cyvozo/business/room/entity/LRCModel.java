/*
 * Holds plain timed lyrics as parallel arrays, lrc_time and lrc_word. It maps a playback time to a
 * line index, and to 0 to 1000 progress through that line by straight-line interpolation between
 * line times. getLine keeps its last hit in private fields so that queries moving forward resume
 * there. DRCModel extends it and overrides these methods for per-word timing.
 */
package com.quavatro.cyvozo.business.room.entity;

public class LRCModel {
    private int lastOff;
    private long lastTime;
    public String album = "";
    public String artist = "";
    public String by = "";
    public int key = 0;
    public long[] lrc_time = new long[0];
    public String[] lrc_word = new String[0];
    public boolean isStatic = true;
    public long offset = 0;
    public String path = "";
    public String title = "";

    public String[] getAllStringLine() {
        if (this.lrc_word == null) {
            this.lrc_word = new String[0];
        }
        return this.lrc_word;
    }

    public long getFristTime() {
        if (this.lrc_time == null || this.lrc_time.length == 0) {
            return -1;
        }
        // Integer division by 1000 truncates, so a first time of 2500 gives 2.
        return this.lrc_time[0] / 1000;
    }

    public long getLastTime() {
        if (this.lrc_time == null || this.lrc_time.length == 0) {
            return -1;
        }
        return this.lrc_time[this.lrc_time.length - 1] / 1000;
    }

    /**
     * Returns the index i with lrc_time[i] < time <= lrc_time[i + 1]. For times {0, 1000, 2000}
     * and time 1500, the result is 1. A null or empty lrc_time gives 0.
     */
    public int getLine(long time) {
        int off = 0;
        if (this.lrc_time == null || this.lrc_time.length == 0) {
            return 0;
        }
        if (time > this.lrc_time[this.lrc_time.length - 1]) {
            return this.lrc_time.length - 1;
        }
        if (time <= this.lrc_time[0]) {
            return 0;
        }
        // Resume from the last found line only while time moves forward
        int off2 = 1;
        // When not resuming, the scan starts at 1. With sorted times, a time between the first two
        // entries still gives 0, because the scan finds nothing and returns the initial 0.
        if (this.lastTime <= time && this.lastOff < this.lrc_time.length - 1) {
            off2 = this.lastOff;
        }
        while (true) {
            int off3 = off2;
            if (off3 >= this.lrc_time.length - 1) {
                return off;
            }
            if (time > this.lrc_time[off3] && time <= this.lrc_time[off3 + 1]) {
                this.lastTime = time;
                this.lastOff = off3;
                off = off3;
                break;
            }
            off2 = off3 + 1;
        }
        return off;
    }

    public int getOffset(long map, int line, long temptime) {
        try {
            if (this.lrc_time == null) {
                return 0;
            }
            if (line >= this.lrc_time.length - 1) {
                if (map > temptime) {
                    return 1000;
                }
                return (int) (((map - this.lrc_time[line]) * 1000) / (temptime - this.lrc_time[line]));
            } else if (this.lrc_time[line + 1] != this.lrc_time[line]) {
                return (int) (((map - this.lrc_time[line]) * 1000) / (this.lrc_time[line + 1] - this.lrc_time[line]));
            } else {
                return 1000;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
