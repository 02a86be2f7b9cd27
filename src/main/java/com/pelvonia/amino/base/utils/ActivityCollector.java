package com.pelvonia.amino.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, in the order they were created. Base activities add themselves in
 * onCreate and remove themselves in onDestroy.
 */
public class ActivityCollector {

    private static final String LOGIN_PACKAGE = "com.pelvonia.amino.login.";
    private static final String MAIN_PAGE_NAME = "MainPageActivity";

    public static final List<Activity> activities = new ArrayList<>();

    private ActivityCollector() {
    }

    public static synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every collected activity.
     */
    public static synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Finishes the pages of the login flow (those of the login package), leaving the others open.
     */
    public static synchronized void finishLoginActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (isLoginPage(activity)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * True when a page other than those of the login flow is open, i.e. the login was opened from
     * inside the app.
     */
    public static synchronized boolean openOtherPage() {
        for (Activity activity : activities) {
            if (!isLoginPage(activity) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static synchronized Activity findMainPageActivity() {
        for (Activity activity : activities) {
            if (MAIN_PAGE_NAME.equals(activity.getClass().getSimpleName())) {
                return activity;
            }
        }
        return null;
    }

    public static synchronized boolean isAllActivityFinished() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    private static boolean isLoginPage(Activity activity) {
        return activity.getClass().getName().startsWith(LOGIN_PACKAGE);
    }
}
