package com.quavatro.cyvozo.user.account.contribution.list;

/**
 * One of a user's feeds on the profile: type 2 = video (the cover is shown), otherwise a picture.
 */
public class FeedModel {
    public int type;
    public FeedData data;

    public static class FeedData {
        public String url;
        public String cover;
    }
}
