/*
 * Carries the settings for opening a page: the URL, title, share texts, download options and a
 * type that starts as TYPE_NORMAL. The constructors differ in how the URL is produced: each runs
 * it through RequestParams.buildUrl, and UrlUtils.appendAstParam is then applied unless the
 * needAtomParams flag is false, taking its https flag from the built URL. Every String field
 * starts as an empty string, so getters return non-null text unless a setter stores null.
 */
package com.quavatro.cyvozo.mechanism.servicecenter.webservice;

import com.quavatro.cyvozo.mechanism.http.RequestParams;

import app.network2.UrlUtils;

import java.io.Serializable;

public class WebKitParam implements Serializable {

    public static final int TYPE_NORMAL = 4;
    public static final String WEBKIT_PARAMS = "WEBKIT_PARAMS";
    /**
     * Fixed so serialized instances stay readable while the fields stay compatible; changing it
     * makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 4832666586721969078L;
    /**
     * Public and with no setter, so callers change it directly; it defaults to true.
     */
    public boolean canLongClick = true;
    private boolean downCancelAllow = false;
    private String downFileName = "";
    private String from = "";
    private String share_desc = "";
    private String share_img = "";
    private String share_title = "";
    private String title = "";
    private int type = TYPE_NORMAL;
    private String url = "";

    /**
     * Delegates to the single-URL constructor first, so the URL always gets appendAstParam and the
     * title is set afterwards.
     */
    public WebKitParam(String title, String url) {
        this(url);
        this.title = title;
    }

    public WebKitParam(String title, String url, String from) {
        this(title, url);
        this.from = from;
    }

    /**
     * With true the URL goes through the one-argument RequestParams and then appendAstParam; with
     * false, RequestParams receives false and appendAstParam is skipped.
     */
    public WebKitParam(String url, boolean needAtomParams) {
        if (needAtomParams) {
            String buildUrl = new RequestParams(url).buildUrl();
            this.url = UrlUtils.appendAstParam(buildUrl, UrlUtils.isHttps(buildUrl));
            // Returns early so the false-path assignment below does not overwrite the appended
            // URL.
            return;
        }
        this.url = new RequestParams(url, needAtomParams).buildUrl();
    }

    public WebKitParam(String url, boolean needAtomParams, String title) {
        this(url, needAtomParams);
        this.title = title;
    }

    /**
     * Same split as the String and boolean constructor, but the caller's RequestParams decides
     * through isNeedAtomParams whether appendAstParam runs.
     */
    public WebKitParam(String title, RequestParams requestParams) {
        this.title = title;
        if (requestParams.isNeedAtomParams()) {
            String buildUrl = requestParams.buildUrl();
            this.url = UrlUtils.appendAstParam(buildUrl, UrlUtils.isHttps(buildUrl));
            return;
        }
        this.url = requestParams.buildUrl();
    }


    public String getDownFileName() {
        return this.downFileName;
    }

    public String getFrom() {
        return this.from;
    }

    public String getShare_desc() {
        return this.share_desc;
    }

    public String getShare_img() {
        return this.share_img;
    }

    public String getShare_title() {
        return this.share_title;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isDownCancelAllow() {
        return this.downCancelAllow;
    }

    public void setDownCancelAllow(boolean downCancelAllow) {
        this.downCancelAllow = downCancelAllow;
    }

    public void setDownFileName(String downFileName) {
        this.downFileName = downFileName;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores the URL as given, without buildUrl or appendAstParam, unlike every constructor.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Always appends; an http URL passes false to appendAstParam because the flag comes from the
     * built URL.
     */
    public WebKitParam(String url) {
        String buildUrl = new RequestParams(url).buildUrl();
        this.url = UrlUtils.appendAstParam(buildUrl, UrlUtils.isHttps(buildUrl));
    }

    /**
     * Leaves out canLongClick, so two instances differing only in that flag print the same text.
     */
    public String toString() {
        return "WebKitParam{from=" + this.from + ", url='" + this.url + '\'' + ", title='" + this.title + '\'' + ", type=" + this.type + ", downCancelAllow=" + this.downCancelAllow + ", downFileName='" + this.downFileName + '\'' + ", share_img='" + this.share_img + '\'' + ", share_title='" + this.share_title + '\'' + ", share_desc='" + this.share_desc + '\'' + '}';
    }
}
