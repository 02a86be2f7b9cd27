/*
 * Holds lyrics with per-word timing and, for a playback time, finds the current line and how far
 * through that line the sung part reaches, as 0 to 1000 scaled by word pixel widths. Each line has
 * a start and an end time and words whose time is a duration added onto the running start. Words
 * cache their measured width for the last font size. getLine keeps its last hit in mutable fields
 * that every call shares. getDRCString writes the model back out as tagged text, and XOR runs a
 * fixed-key XorCipher over raw bytes.
 */
package com.quavatro.cyvozo.business.room.entity;

import android.graphics.Paint;

import app.room.util.XorCipher;

public class DRCModel extends LRCModel {
    /**
     * Fixed key handed to XorCipher by XOR.
     */
    private static String XOR_KEY = "©DmUuOsMiIc&DRC";
    /**
     * lastLine and lastTime remember the previous getLine hit, so a later call with an equal or
     * larger time starts scanning there.
     */
    private int lastLine;
    private long lastTime;
    public String album = "";
    /**
     * Filled lazily by getAllStringLine; once non-empty it is returned as is, even if drc_lines
     * changes afterwards.
     */
    public String[] allstring = new String[0];
    public String artist = "";
    public String by = "";
    public DRCLine[] drc_lines = new DRCLine[0];
    /**
     * Added to the playback time in getLine and getOffset, and written as an [offset:] tag when
     * nonzero.
     */
    public long offset = 0;
    public String path = "";
    public String title = "";

    public static class DRCLine {
        public long end_time = 0;
        public String line_str = null;
        public String role = "";
        public long start_time = 0;
        public DRCword[] words = new DRCword[0];

        /**
         * Sums the cached widths of the non-null words at this font size; a line without words
         * measures 0.
         */
        public int getWidth(float fontsize) {
            if (this.words == null || this.words.length == 0) {
                return 0;
            }
            int biaoji = 0;
            for (int i = 0; i < this.words.length; i++) {
                if (this.words[i] != null) {
                    biaoji += this.words[i].getWidth(fontsize);
                }
            }
            return biaoji;
        }

        public boolean onTime(long time) {
            // Half-open interval start_time <= time < end_time, and a zero-length line never
            // matches. With start 1000 and end 3000, times 1000 and 2999 match but 3000 does not.
            if (this.start_time == this.end_time || this.start_time > time || time >= this.end_time) {
                return false;
            }
            return true;
        }

        public boolean isEmpty() {
            // Both times 0 marks an empty line, which getDRCString skips.
            return this.start_time == 0 && this.end_time == 0;
        }

        @Override
        public String toString() {
            int i;
            // The first call joins the non-null words and stores the result in line_str, so later
            // calls return that stored text.
            if (this.line_str != null) {
                return this.line_str;
            }
            String result = "";
            if (this.words != null && this.words.length > 0) {
                int i2 = 0;
                while (true) {
                    i = i2;
                    if (i >= this.words.length) {
                        break;
                    }
                    if (!(this.words[i] == null || this.words[i].word == null)) {
                        result = result.concat(this.words[i].word);
                    }
                    i2 = i + 1;
                }
            }
            this.line_str = result;
            return result;
        }
    }

    public static class DRCword {
        public float fontsize;
        public long time;
        public int width;
        public String word;

        public DRCword() {
            this.word = "";
            this.time = 0;
            // A font size of -1 and a width of -1 mean not yet measured, so the first getWidth
            // call with a real size measures.
            this.fontsize = -1.0f;
            this.width = -1;
        }

        public int getWidth(float fontsize) {
            // Measures again only when the font size differs from the cached one.
            if (this.fontsize == fontsize) {
                return this.width;
            }
            this.fontsize = fontsize;
            this.width = DRCModel.getStringWidth(this.word, fontsize);
            return this.width;
        }
    }

    public static int getStringWidth(String str, float fontsize) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        // A new Paint with only the text size set measures the string, and the float width is
        // truncated toward zero.
        Paint paint = new Paint();
        paint.setTextSize(fontsize);
        return (int) paint.measureText(str);
    }

    public static byte[] XOR(byte[] bytes) {
        // Null or empty input returns null rather than an empty array.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return XorCipher.xor(bytes, XOR_KEY);
    }

    @Override
    public String[] getAllStringLine() {
        // Builds the text lines once from each DRC line's toString; with no lines it returns a new
        // empty array and leaves allstring unset.
        if (this.allstring == null || this.allstring.length == 0) {
            if (this.drc_lines == null || this.drc_lines.length == 0) {
                return new String[0];
            }
            this.allstring = new String[this.drc_lines.length];
            for (int i = 0; i < this.allstring.length; i++) {
                this.allstring[i] = this.drc_lines[i].toString();
            }
        }
        return this.allstring;
    }

    /**
     * Writes the title, artist and album tags, a nonzero offset, and then one line for each
     * non-empty DRC line: [start-end], an optional [role:...] tag and <time>word pairs, each line
     * ending in CRLF. A line from 1000 to 2000 with words a (300) and b (700) gives
     * [1000-2000]<300>a<700>b.
     */
    public String getDRCString() {
        StringBuffer drc_buffer = new StringBuffer();
        if (this.title != null && this.title.trim().length() > 0) {
            drc_buffer.append("[ti:");
            drc_buffer.append(this.title.trim());
            drc_buffer.append("]\r\n");
        }
        if (this.artist != null && this.artist.trim().length() > 0) {
            drc_buffer.append("[ar:");
            drc_buffer.append(this.artist.trim());
            drc_buffer.append("]\r\n");
        }
        if (this.album != null && this.album.trim().length() > 0) {
            drc_buffer.append("[al:");
            drc_buffer.append(this.album.trim());
            drc_buffer.append("]\r\n");
        }
        if (this.offset != 0) {
            drc_buffer.append("[offset:");
            drc_buffer.append(this.offset);
            drc_buffer.append("]\r\n");
        }
        if (this.drc_lines == null || this.drc_lines.length == 0) {
            return drc_buffer.toString();
        }
        for (DRCLine drc_line : this.drc_lines) {
            if (drc_line != null) {
                // An exception while writing one line is printed and the loop moves to the next
                // line, keeping whatever was already appended.
                try {
                    if (!drc_line.isEmpty()) {
                        drc_buffer.append("[");
                        drc_buffer.append(drc_line.start_time);
                        drc_buffer.append("-");
                        drc_buffer.append(drc_line.end_time);
                        drc_buffer.append("]");
                        if (drc_line.role != null && drc_line.role.length() > 0) {
                            drc_buffer.append("[role:");
                            drc_buffer.append(drc_line.role);
                            drc_buffer.append("]");
                        }
                        for (DRCword drc_word : drc_line.words) {
                            if (drc_word != null) {
                                try {
                                    drc_buffer.append("<");
                                    drc_buffer.append(drc_word.time);
                                    drc_buffer.append(">");
                                    drc_buffer.append(drc_word.word);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        drc_buffer.append("\r\n");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return drc_buffer.toString();
    }

    @Override
    public long getFristTime() {
        // Unlike LRCModel, which divides by 1000, these return the raw start of the first line and
        // end of the last; -1 means there are no lines.
        if (this.drc_lines == null || this.drc_lines.length == 0) {
            return -1;
        }
        return Long.valueOf(this.drc_lines[0].start_time).longValue();
    }

    @Override
    public long getLastTime() {
        if (this.drc_lines == null || this.drc_lines.length == 0) {
            return -1;
        }
        return Long.valueOf(this.drc_lines[this.drc_lines.length - 1].end_time).longValue();
    }

    @Override
    public int getLine(long time) {
        // -2 signals a null array and -1 an empty one, apart from real indexes.
        if (this.drc_lines == null) {
            return -2;
        }
        if (this.drc_lines.length == 0) {
            return -1;
        }
        long tmptime = this.offset + time >= 0 ? this.offset + time : 0;
        if (tmptime > this.drc_lines[this.drc_lines.length - 1].end_time) {
            return this.drc_lines.length - 1;
        }
        if (tmptime < this.drc_lines[0].start_time) {
            return 0;
        }
        // Resume from the last found line only while time moves forward
        int lastoff = 0;
        // When the remembered line is the final one, the scan restarts from 0.
        if (this.lastTime <= tmptime && this.lastLine < this.drc_lines.length - 1) {
            lastoff = this.lastLine;
        }
        while (lastoff < this.drc_lines.length) {
            DRCLine tmpline = this.drc_lines[lastoff];
            if (tmpline.onTime(tmptime)) {
                this.lastTime = tmptime;
                this.lastLine = lastoff;
                return lastoff;
            } else if (lastoff + 1 < this.drc_lines.length && tmpline.end_time <= tmptime && tmptime < this.drc_lines[lastoff + 1].start_time) {
                this.lastTime = tmptime;
                this.lastLine = lastoff;
                return lastoff;
            } else {
                lastoff++;
            }
        }
        // -1 when the scan finds no line or gap that holds the time.
        return -1;
    }

    /**
     * Progress from 0 to 1000 through a line, measured by rendered width: words already over count
     * fully and the current word counts by the share of its duration that has passed. A bad line,
     * a time at or before the line start, or zero width gives 0; a time at or after the end gives
     * 1000.
     */
    public int getOffset(long time, int line, float font_size) {
        long map_1000;
        try {
            if (this.drc_lines == null) {
                return 0;
            }
            if (time + this.offset >= 0) {
                map_1000 = time + this.offset;
            } else {
                map_1000 = 0;
            }
            if (line < 0 || this.drc_lines.length - 1 < line) {
                return 0;
            }
            DRCLine drc_line = this.drc_lines[line];
            if (map_1000 <= drc_line.start_time || drc_line.words == null) {
                return 0;
            }
            if (map_1000 >= drc_line.end_time) {
                return 1000;
            }
            int line_mylen = drc_line.getWidth(font_size);
            if (line_mylen == 0) {
                return 0;
            }
            int current_word_letf = 0;
            long current_word_time = drc_line.start_time;
            int current_word = 0;
            while (current_word < drc_line.words.length) {
                DRCword tmpword = drc_line.words[current_word];
                long current_word_time2 = ((long) tmpword.time) + current_word_time;
                int words_mylen = tmpword.getWidth(font_size);
                if (map_1000 < current_word_time2) {
                    // Take two words, each 100 px wide and 500 ms long, a line start of 1000 and a
                    // time of 1750. The first word ends at 1500, so left is 100. The second ends
                    // at 2000; 250 of its 500 ms adds 50 px, and 150 * 1000 / 200 gives 750.
                    int line_offset = (int) (((int) (current_word_letf + words_mylen * ((map_1000 - current_word_time) * 1.0f / tmpword.time))) * 1000.0f / line_mylen);
                    if (line_offset > 1000) {
                        return 1000;
                    }
                    return line_offset;
                }
                current_word_letf += words_mylen;
                current_word++;
                current_word_time = current_word_time2;
            }
            // This is reached when the word durations add up to less than end_time - start_time
            // and the time falls after the last word, so the whole line counts as sung.
            return 1000;
        } catch (Exception e) {
            // Any exception is printed and reported as 0 progress.
            e.printStackTrace();
            return 0;
        }
    }
}
