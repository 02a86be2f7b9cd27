/*
 * Holds word-timed lyrics as lines of timed words and answers two playback questions: which line
 * is active at a progress time, and how far highlighting has moved through that line's pixel width
 * on a 0–1000 scale. getLine remembers its last match, so a forward-moving time resumes scanning
 * from that line; when time moves back it scans again from the first line. Word widths are
 * measured with an Android Paint and cached per font size, and line strings are cached once built.
 * getDRCString writes the header fields and lines back out as bracketed text, and XOR passes byte
 * data to XorCipher with the class key.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import android.graphics.Paint;

import app.room.util.XorCipher;

public class DRCModel extends LRCModel {
    /**
     * Key string that XOR hands to XorCipher.
     */
    private static String ABC = "\u00a9DmUuOsMiIc&DRC";
    /**
     * lastLine and lastTime record getLine's last match, so a later call with an equal or greater
     * time resumes the scan from that line.
     */
    private int lastLine;
    private long lastTime;
    /**
     * These public fields hide LRCModel's fields of the same names, so code that holds this object
     * as an LRCModel reads the parent's copies, not these.
     */
    public String album = "";
    public String artist = "";
    /**
     * Cache filled by getAllStringLine; once it is non-empty it is returned as is, even if
     * drc_lines changes later.
     */
    public String[] allstring = new String[0];
    public String by = "";
    public DRCLine[] drc_lines = new DRCLine[0];
    /**
     * Added to every progress time in getLine and getOffset, with a negative sum clamped to 0; a
     * non-zero value is written out as an [offset:] tag.
     */
    public long offset = 0;
    public String path = "";
    public String title = "";

    /**
     * One timed word: time is the word's own duration, counted from where the previous word ended
     * (see getOffset), and width/fontsize cache the measured pixel width.
     */
    public static class DRCword {
        public long time = 0;
        public String word = "";
        int width = -1;
        float fontsize = -1.0f;

        /**
         * Remeasures only when the requested font size differs from the cached one; the initial -1
         * forces a measurement on first use, so two calls at 32f measure only once.
         */
        public int getWidth(float fontsize) {
            if (this.fontsize == fontsize) {
                return this.width;
            }
            this.fontsize = fontsize;
            this.width = DRCModel.getStringWidth(this.word, fontsize);
            return this.width;
        }
    }

    /**
     * One lyric line spanning start_time to end_time; line_str caches the joined text of its
     * words.
     */
    public static class DRCLine {
        public long end_time = 0;
        public long start_time = 0;
        public String line_str = null;
        public String role = "";
        public DRCword[] words = new DRCword[0];

        /**
         * Joins the words' text, skipping null entries, and caches the result in line_str; later
         * edits to words are not reflected once the string is cached.
         */
        public String toString() {
            if (this.line_str != null) {
                return this.line_str;
            }
            String str = "";
            if (this.words != null && this.words.length > 0) {
                for (int i = 0; i < this.words.length; i++) {
                    if (!(this.words[i] == null || this.words[i].word == null)) {
                        str = str + this.words[i].word;
                    }
                }
            }
            this.line_str = str;
            return str;
        }

        /**
         * A line whose two times are both 0 counts as empty, and getDRCString writes nothing for
         * it.
         */
        public boolean isEmpty() {
            return this.start_time == 0 && this.end_time == 0;
        }

        /**
         * Matches a half-open window [start_time, end_time), and a zero-length line never matches;
         * a 1000–2000 line matches 1000 and 1999 but not 2000.
         */
        public boolean onTime(long l) {
            return (this.start_time != this.end_time) && this.start_time <= l && l < this.end_time;
        }

        /**
         * Sums the cached word widths at this font size, skipping null words; a line with no words
         * gives 0.
         */
        public int getWidth(float fontsize) {
            int i = 0;
            if (this.words == null || this.words.length == 0) {
                return 0;
            }
            int total = 0;
            while (i < this.words.length) {
                if (this.words[i] != null) {
                    total += this.words[i].getWidth(fontsize);
                }
                i++;
            }
            return total;
        }
    }

    /**
     * Builds the array of line strings on the first call and stores it in allstring; with no lines
     * it returns a fresh empty array and caches nothing.
     */
    public String[] getAllStringLine() {
        if (this.allstring != null && this.allstring.length != 0) {
            return this.allstring;
        }
        if (this.drc_lines == null || this.drc_lines.length == 0) {
            return new String[0];
        }
        this.allstring = new String[this.drc_lines.length];
        for (int i = 0; i < this.allstring.length; i++) {
            this.allstring[i] = this.drc_lines[i].toString();
        }
        return this.allstring;
    }

    /**
     * Returns -2 for a null line array, -1 for an empty one, and otherwise the index of the line
     * for progress plus offset.
     */
    public int getLine(long progress) {
        if (this.drc_lines == null) {
            return -2;
        }
        if (this.drc_lines.length == 0) {
            return -1;
        }
        long time = progress + this.offset;
        if (time < 0) {
            time = 0;
        }
        // Past the last line's end the last line is kept, and before the first line's start the
        // first line is returned.
        if (time > this.drc_lines[this.drc_lines.length - 1].end_time) {
            return this.drc_lines.length - 1;
        }
        if (time < this.drc_lines[0].start_time) {
            return 0;
        }
        // With lines in time order, a time that has not gone back cannot belong to a line before
        // lastLine, so the scan starts there; if lastLine is already the last index, control falls
        // through to the full scan.
        if (this.lastTime <= time) {
            int index = this.lastLine;
            if (index < this.drc_lines.length - 1) {
                while (index < this.drc_lines.length) {
                    if (this.drc_lines[index].onTime(time)) {
                        this.lastTime = time;
                        this.lastLine = index;
                        return index;
                    }
                    int next = index + 1;
                    // 处于两行之间的空隙时停留在当前行
                    if (next < this.drc_lines.length && this.drc_lines[index].end_time <= time && time < this.drc_lines[next].start_time) {
                        this.lastTime = time;
                        this.lastLine = index;
                        return index;
                    }
                    index = next;
                }
                return -1;
            }
        }
        // Full scan from the first line, used when time went backwards or the resume point is the
        // last line; it uses the same matching rules as above.
        int index = 0;
        while (index < this.drc_lines.length) {
            if (this.drc_lines[index].onTime(time)) {
                this.lastTime = time;
                this.lastLine = index;
                return index;
            }
            int next = index + 1;
            if (next < this.drc_lines.length && this.drc_lines[index].end_time <= time && time < this.drc_lines[next].start_time) {
                this.lastTime = time;
                this.lastLine = index;
                return index;
            }
            index = next;
        }
        return -1;
    }

    /**
     * Returns highlight progress through one line on a 0–1000 scale, proportional to pixel width
     * rather than time: 0 at or before the line's start, 1000 at or after its end, and 0 for a bad
     * index or a line with zero total width.
     */
    public int getOffset(long time, int lineIndex, float fontSize) {
        try {
            if (this.drc_lines == null) {
                return 0;
            }
            long now = time + this.offset;
            if (now < 0) {
                now = 0;
            }
            if (lineIndex < 0 || this.drc_lines.length - 1 < lineIndex) {
                return 0;
            }
            DRCLine line = this.drc_lines[lineIndex];
            if (now <= line.start_time) {
                return 0;
            }
            if (line.words == null) {
                return 0;
            }
            if (now >= line.end_time) {
                return 1000;
            }
            int width = line.getWidth(fontSize);
            if (width == 0) {
                return 0;
            }
            // Word ends are cumulative: each word ends at the previous word's end plus its own
            // time.
            long wordStart = line.start_time;
            int index = 0;
            int passedWidth = 0;
            while (index < line.words.length) {
                DRCword cword = line.words[index];
                long wordEnd = cword.time + wordStart;
                int wordWidth = cword.getWidth(fontSize);
                if (now < wordEnd) {
                    // Width of the finished words plus the elapsed fraction of the current word,
                    // scaled by 1000 over the line width. For a start of 1000, words of (400 ms,
                    // 20 px) and (600 ms, 30 px), and now = 1600: the second word gives 20 +
                    // 30·200/600 = 30, and 30·1000/50 = 600.
                    int progress = (int) (((int) (passedWidth + wordWidth * ((((float) (now - wordStart)) * 1.0f) / ((float) cword.time)))) * 1000.0f / width);
                    return progress > 1000 ? 1000 : progress;
                }
                passedWidth += wordWidth;
                index++;
                wordStart = wordEnd;
            }
            return 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Creates a new Paint on each call and truncates the measured width to an int; the per-word
     * cache in DRCword avoids repeating this.
     */
    public static int getStringWidth(String str, float textSize) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) paint.measureText(str);
    }

    /**
     * Writes optional [ti:], [ar:], [al:] and [offset:] header lines, then for each non-empty line
     * "[start-end]", an optional "[role:x]" and "<time>word" for each word, with every line ending
     * in CRLF. A 1000–2500 line with role A and words (500,"Hi") and (1000,"yo") becomes
     * "[1000-2500][role:A]<500>Hi<1000>yo".
     */
    public String getDRCString() {
        StringBuffer stringBuffer = new StringBuffer();
        if (this.title != null && this.title.trim().length() > 0) {
            stringBuffer.append("[ti:");
            stringBuffer.append(this.title.trim());
            stringBuffer.append("]\r\n");
        }
        if (this.artist != null && this.artist.trim().length() > 0) {
            stringBuffer.append("[ar:");
            stringBuffer.append(this.artist.trim());
            stringBuffer.append("]\r\n");
        }
        if (this.album != null && this.album.trim().length() > 0) {
            stringBuffer.append("[al:");
            stringBuffer.append(this.album.trim());
            stringBuffer.append("]\r\n");
        }
        if (this.offset != 0) {
            stringBuffer.append("[offset:");
            stringBuffer.append(this.offset);
            stringBuffer.append("]\r\n");
        }
        if (this.drc_lines == null || this.drc_lines.length == 0) {
            return stringBuffer.toString();
        }
        for (DRCLine line : this.drc_lines) {
            if (line != null) {
                // Each line has its own try, so a line that throws is printed and the remaining
                // lines are still written.
                try {
                    if (!line.isEmpty()) {
                        stringBuffer.append("[");
                        stringBuffer.append(line.start_time);
                        stringBuffer.append("-");
                        stringBuffer.append(line.end_time);
                        stringBuffer.append("]");
                        if (line.role != null && line.role.length() > 0) {
                            stringBuffer.append("[role:");
                            stringBuffer.append(line.role);
                            stringBuffer.append("]");
                        }
                        for (DRCword cword : line.words) {
                            if (cword != null) {
                                try {
                                    stringBuffer.append("<");
                                    stringBuffer.append(cword.time);
                                    stringBuffer.append(">");
                                    stringBuffer.append(cword.word);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                        stringBuffer.append("\r\n");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the first line's start_time as stored, not divided by 1000 as in LRCModel; -1 when
     * there are no lines.
     */
    public long getFristTime() {
        if (this.drc_lines == null || this.drc_lines.length == 0) {
            return -1;
        }
        return Long.valueOf(this.drc_lines[0].start_time);
    }

    /**
     * Returns the last line's end_time as stored, also undivided; -1 when there are no lines.
     */
    public long getLastTime() {
        if (this.drc_lines == null || this.drc_lines.length == 0) {
            return -1;
        }
        return Long.valueOf(this.drc_lines[this.drc_lines.length - 1].end_time);
    }

    /**
     * Null or empty input returns null rather than an empty array. Other input is passed with the
     * class key to XorCipher.
     */
    public static byte[] XOR(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return XorCipher.xor(bytes, ABC);
    }
}
