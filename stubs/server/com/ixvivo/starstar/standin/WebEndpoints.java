/*
 * Stand-in for the app's web pages (the H5 host): the pages that WebActivity, WebBlueActivity and
 * InKeH5Activity open are answered with a small HTML page naming the page and what was asked.
 * Entry point: WebEndpoints.install(server).
 */
package com.ixvivo.starstar.standin;

public final class WebEndpoints {

    /** The page paths served; the app's H5 urls are these paths on the stand-in's host. */
    public static final String[] PAGES = {
            "/about/index.html",
            "/problem/index.html",
            "/my-level/index.html",
            "/cashV2/index.html",
            "/web/page.html",
    };

    private WebEndpoints() {
    }

    public static void install(StandInServer server) {
        for (String page : PAGES) {
            server.route(page, request -> page(request.path, request.param("title")));
        }
    }

    static String page(String path, String title) {
        String heading = title == null || title.isEmpty() ? "StarStar" : escape(title);
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + heading + "</title></head>"
                + "<body><h1>" + heading + "</h1><p id=\"path\">" + escape(path) + "</p></body></html>\n";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
