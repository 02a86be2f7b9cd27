/*
 * Event carrying one public url string, stored as passed, null included.
 */
package com.pelvonia.amino.star.event;

public class SavePicClickEvent {
    public String url;

    public SavePicClickEvent(String url) {
        this.url = url;
    }
}
