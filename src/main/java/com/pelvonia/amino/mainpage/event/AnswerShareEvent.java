/*
 * Plain holder of four public strings for shared content: title, content, image and url.
 */
package com.pelvonia.amino.mainpage.event;

public class AnswerShareEvent {
    public String title;
    public String content;
    public String image;
    public String url;
}
