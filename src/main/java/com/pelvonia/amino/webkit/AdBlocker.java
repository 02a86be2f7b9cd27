package com.pelvonia.amino.webkit;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Blocks the requests of a web page whose host (or a parent domain of it) is in the ad host list,
 * read once from the asset file {@link #AD_HOSTS_FILE} (one host a line); without that file nothing
 * is blocked.
 */
public class AdBlocker {
    private static final String AD_HOSTS_FILE = "host.txt";
    private static final Set<String> AD_HOSTS = Collections.synchronizedSet(new HashSet<>());
    private static volatile boolean loaded;

    public static void init(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        Context app = context.getApplicationContext();
        new Thread(() -> loadFromAssets(app), "AdBlocker").start();
    }

    private static void loadFromAssets(Context context) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(AD_HOSTS_FILE)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    AD_HOSTS.add(line.toLowerCase());
                }
            }
        } catch (IOException ignored) {
            // no list: nothing is blocked
        }
    }

    public static boolean isAd(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        while (!TextUtils.isEmpty(host)) {
            if (AD_HOSTS.contains(host.toLowerCase())) {
                return true;
            }
            int dot = host.indexOf('.');
            host = dot < 0 ? null : host.substring(dot + 1);
        }
        return false;
    }

    public static WebResourceResponse createEmptyResource() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }
}
