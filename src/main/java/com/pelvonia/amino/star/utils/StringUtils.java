/*
 * Static, stateless text helpers, most of them for rich text that embeds images as ssml:img tags.
 * cutStringByImgTag splits such text into text pieces and tag pieces. getImgSrc, getWidth and
 * getHeight read the src, w and h attributes from the tags, and getTextFromHtml combines the
 * splitting with src extraction. The rest covers regex checks on URLs, search highlighting, a
 * file-size duration estimate, age from a birth date, 万/亿 number formatting and color parsing that
 * falls back to zero. Each call compiles its patterns afresh.
 */
package com.pelvonia.amino.star.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * A tag counts only when it contains src=" and ends in ></ssml:img>. For example, "a<tag>b"
     * yields ["a", "<tag>", "b"]. Empty stretches between tags are skipped, and empty input gives
     * an empty list.
     */
    public static List<String> cutStringByImgTag(String sourceString) {
        List<String> result = new ArrayList<>();
        int currentIndex = 0;
        String regex = "<ssml:img.*?src=\\\"(.*?)></ssml:img>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sourceString);
        while (matcher.find()) {
            if (matcher.start() > currentIndex) {
                result.add(sourceString.substring(currentIndex, matcher.start()));
            }
            // Each tag is kept whole so that later steps can read its attributes.
            result.add(sourceString.substring(matcher.start(), matcher.end()));
            currentIndex = matcher.end();
        }
        if (currentIndex != sourceString.length())
            result.add(sourceString.substring(currentIndex, sourceString.length()));
        return result;
    }

    /**
     * Scans every tag in the input and overwrites the result each time, so the src of the last tag
     * that has one wins. It returns null when no tag has one.
     */
    public static String getImgSrc(String htmlStr) {
        String IMGE_URL = null;
        Pattern p_image;
        Matcher m_image;
        String regEx_img = "<(ssml:img)(.*?)(></ssml:img>)";
        p_image = Pattern.compile(regEx_img);
        m_image = p_image.matcher(htmlStr);
        boolean result = m_image.find();
        if (result) {
            while (result) {
                String str = m_image.group(2);
                //匹配src
                Matcher m = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')")
                        .matcher(str);
                if (m.find()) {
                    //获取src路径
                    String s = m.group(3);
                    IMGE_URL = s;
                }
                result = m_image.find();
            }
        }
        return IMGE_URL;
    }

    /**
     * Works like getImgSrc but reads the w attribute, so the last tag with a w wins, or null if
     * none has one.
     */
    public static String getWidth(String htmlStr) {
        String width_url = null;
        Pattern p_image;
        Matcher m_image;
        String regEx_img = "<(ssml:img)(.*?)(></ssml:img>)";
        p_image = Pattern.compile(regEx_img);
        m_image = p_image.matcher(htmlStr);
        boolean result = m_image.find();
        if (result) {
            while (result) {
                String str = m_image.group(2);
                //匹配w
                Matcher m = Pattern.compile("(w|W)=(\"|')(.*?)(\"|')")
                        .matcher(str);
                if (m.find()) {
                    //获取w值
                    String s = m.group(3);
                    width_url = s;
                }
                result = m_image.find();
            }
        }
        return width_url;
    }

    /**
     * Works like getImgSrc but reads the h attribute, so the last tag with an h wins, or null if
     * none has one.
     */
    public static String getHeight(String htmlStr) {
        String height_url = null;
        Pattern p_image;
        Matcher m_image;
        String regEx_img = "<(ssml:img)(.*?)(></ssml:img>)";
        p_image = Pattern.compile(regEx_img);
        m_image = p_image.matcher(htmlStr);
        boolean result = m_image.find();
        if (result) {
            while (result) {
                String str = m_image.group(2);
                //匹配height
                Matcher m = Pattern.compile("(h|H)=(\"|')(.*?)(\"|')")
                        .matcher(str);
                if (m.find()) {
                    //获取h值
                    String s = m.group(3);
                    height_url = s;
                }
                result = m_image.find();
            }
        }
        return height_url;
    }

    public static SpannableStringBuilder highlight(String text, String target) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        CharacterStyle span = null;

        // The target is matched as plain text, so characters such as "(" or "+" match themselves.
        Pattern p = Pattern.compile(Pattern.quote(target));
        Matcher m = p.matcher(text);
        while (m.find()) {
            // Setting the same span object again would move it, not add it, so each match gets a
            // new span.
            span = new ForegroundColorSpan(Color.parseColor("#EE5C42"));// 需要重复！
            spannable.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Tag pieces that contain src= go through getImgSrc into the URL list, and every other piece,
     * text or tag, goes to the text list; group picks which list is returned.
     */
    public static ArrayList<String> getTextFromHtml(String htmlStr, boolean group) {
        ArrayList<String> urlList = new ArrayList<>();
        ArrayList<String> stringList = new ArrayList<>();
        List<String> htmlList = StringUtils.cutStringByImgTag(htmlStr);
        for (int i = 0; i < htmlList.size(); i++) {
            String st = htmlList.get(i);
            if (st.contains("<ssml:img") && st.contains("src=")) {
                urlList.add(StringUtils.getImgSrc(st));
            } else {
                stringList.add(st);
            }
        }
        return group ? urlList : stringList;
    }

    public static boolean isMp3(String url) {
        // True when the URL has any character followed by "mp3", or "MP3", anywhere in it.
        String regex = "(.*?)(.mp3|MP3)";
        Matcher matcher = Pattern.compile(regex).matcher(url);
        return matcher.find();
    }

    public static boolean isGIF(String url) {
        // True when "/gif/" or "/GIF/" appears anywhere in the URL.
        String regex = "(/gif/|/GIF/)(.*?)";
        Matcher matcher = Pattern.compile(regex).matcher(url);
        return matcher.find();
    }

    public static String hasWen(String url) {
        // The lazy group matches nothing, so the result is "?" when the URL has one and ""
        // otherwise.
        String regex = "(\\?)(.*?)";
        Matcher matcher = Pattern.compile(regex).matcher(url);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }


    public static String getImageType(String url) {
        String regex = "(/gif/|/GIF/)(.*?)";
        Matcher matcher = Pattern.compile(regex).matcher(url);
        return matcher.find() ? "gif" : "image";
    }


    public static int getTime(String path, int duration) {
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                //获取文件大小
                long length = file.length();
                // 按每秒 176400 字节估算时长（秒），取整后转为毫秒
                int aa = Math.round(length / (float) 176400 * 100);
                // The seconds value is kept ×100 and then integer-divided, so it truncates to
                // whole seconds. For example, 441000 bytes gives 2.5 s, then 250, then 2000 ms. An
                // empty path or a thrown exception returns 0.
                return (aa / 100) * 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 是否为广告类型图片
     */
    public static boolean isAdviertisementUrl(String url) {
        // Matches "/a/", a four-two-two digit group joined by hyphens, and then "gif" after any
        // characters.
        String regex = "/a/\\d{4}\\-\\d{2}\\-\\d{2}.*?.gif";
        Matcher matcher = Pattern.compile(regex).matcher(url);
        return matcher.find();
    }

    /**
     * 根据生日计算周岁，生日在当前时间之后时返回 0
     */
    public static int getAge(Calendar birtyDate) {
        Calendar now = Calendar.getInstance();
        int age = 0;
        // 传入的时间在当前时间之后，即未来某个时间
        if (birtyDate.after(now)) {
            return 0;
        }
        age = now.get(Calendar.YEAR) - birtyDate.get(Calendar.YEAR);
        // One year is subtracted when this year's month and day have not yet reached the birth
        // month and day.
        int months = now.get(Calendar.MONTH) - birtyDate.get(Calendar.MONTH);
        int days = now.get(Calendar.DAY_OF_MONTH) - birtyDate.get(Calendar.DAY_OF_MONTH);
        // For example, a birth on month 5 day 20 with today being month 5 day 10 gives months 0
        // and days −10, so the year difference drops by one.
        if (months < 0 || (months == 0 && days < 0)) {
            age--;
        }
        return age;
    }

    /**
     * Below 100000 the value is truncated to an int. Up to 1,000,000 it shows one decimal of 万,
     * rounded down, so 123456 becomes "12.3万". Up to 10^8 it shows whole 万 (1234567 becomes
     * "123万"), up to 10^10 one decimal of 亿, then whole 亿. From 99,900,000,000 it shows "999+亿".
     */
    public static String formatSilver(double silver) {
        if (silver < 100000) {
            return String.valueOf((int) silver);
        } else if (silver >= 100000 && silver < 1000000) {
            DecimalFormat format = new DecimalFormat("###.0");
            format.setRoundingMode(RoundingMode.DOWN);
            return format.format(silver / 10000.0) + "万";
        } else if (silver >= 1000000 && silver < 100000000) {
            return (int) (silver / 10000) + "万";
        } else if (silver >= 100000000 && silver < 10000000000d) {
            DecimalFormat format = new DecimalFormat("###.0");
            format.setRoundingMode(RoundingMode.DOWN);
            return format.format(silver / 100000000) + "亿";
        } else if (silver < 99900000000d) {
            return (int) (silver / 100000000) + "亿";
        } else {
            return "999+亿";
        }
    }

    /**
     * Returns 0 when Color.parseColor throws for an unparseable string.
     */
    public static int parseColor(String colorString) {
        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
