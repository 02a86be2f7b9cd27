/*
 * Keeps the app's UI language in step with a user choice or the system setting. The locale last
 * applied is held in a static field, and a chosen language code is stored in PreferenceStore.
 * initLanguage reads the stored code at startup, falls back to the system locale, and applies it
 * without saving. changeLanguage applies a user choice and saves it only when it differs from the
 * system locale. It then raises a flag and relaunches the main page in a fresh task. Locales are
 * applied by rewriting a Context's resource configuration, and a null locale is always treated as
 * the system one.
 */
package com.pelvonia.amino.util.language_more;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.pelvonia.amino.mainpage.MainPageActivity;

import java.util.Locale;

import me.jessyan.autosize.AutoSize;

public class LanguageManager {

    private static final String TAG = "LanguageManager";
    /**
     * Preference key for the stored language code, which holds only the language part (for example
     * "ja"); an empty string means follow the system locale.
     */
    private static String languageKey="CUR_LANGUAGE";
    /**
     * Set by every changeAppLanguage call with a non-null locale; while it is still null,
     * getCurrentLocale reports the system locale instead.
     */
    private static Locale currentLocale;
    /**
     * Also used as the preference key of a boolean flag that changeLanguage sets to true before
     * restarting; nothing in this class resets it.
     */
    public static String changeLanguageAction="CHANGE_LANGUAGE";

    /**
     * Reselecting the system locale, or passing null, clears a language saved earlier. If the app
     * was already in the system locale it only finishes the activity; otherwise it switches back
     * to the system locale and restarts.
     */
    public static void changeLanguage(Locale locale, Activity activity) {
        if(isSystemLocale(locale)){
            PreferenceStore.ofString(languageKey,"").set("");
            if(isSystemLocale(currentLocale)){
                activity.finish();
                return;
            }
            // From here the system locale is applied, so the save check below fails and nothing is
            // stored.
            locale = getSystemLocale();
        }
        AutoSize.autoConvertDensityOfGlobal(activity);
        // The choice is persisted only for a non-system locale, so the system option keeps the
        // empty stored value set above.
        changeAppLanguage(activity, locale,!isSystemLocale(locale));
        // Density conversion runs again after the locale update, because the update goes through
        // Resources.updateConfiguration with the display metrics.
        AutoSize.autoConvertDensityOfGlobal(activity);
        PreferenceStore.ofBoolean(changeLanguageAction,false).set(true);
        Intent intent=new Intent(activity,MainPageActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so every screen is rebuilt
        // with the new resources.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }



    public static void initLanguage(){
        Locale systemLocale = getSystemLocale();
        // With no system locale nothing is applied and currentLocale stays unset.
        if(systemLocale==null) return;
        Log.i(TAG, "init: getSysLocal :"+systemLocale.getLanguage());
        String languageStr = PreferenceStore.ofString(languageKey,"").get();
        Log.i(TAG, "init: languageStr :"+languageStr);

        Locale locale;
        // Only the language code was stored, so the rebuilt locale has no country: a stored "zh"
        // gives Locale("zh"), not zh_CN.
        if(!TextUtils.isEmpty(languageStr))
            locale = new Locale(languageStr);
        else{
            locale = systemLocale;
        }
        // No save is needed, since the locale came from storage or from the system itself.
        changeAppLanguage(GlobalContext.getAppContext(),locale,false);
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocale() {
        // From API 24 the first entry of the system locale list is read from the system Resources,
        // which are separate from the app's own configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }else{
            return Locale.getDefault();
        }
    }

    public static boolean isSystemLocale(Locale locale) {
        Locale systemLocale = getSystemLocale();
        if(systemLocale!=null&&locale!=null){
            // Locale.equals compares language, country and variant, so Locale("en") does not match
            // a system locale of en_US and counts as a custom choice.
            return systemLocale.equals(locale);
        }
        // A null on either side counts as the system locale, so changeLanguage(null, activity)
        // clears the saved language.
        return true;
    }

    public static Locale getCurrentLocale(){
        if(currentLocale==null)
            return getSystemLocale();
        return currentLocale;
    }

    /**
     * 更改应用语言
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Context changeAppLanguage(Context context, Locale locale,boolean isSave) {
        // A null locale changes nothing and hands back the given context.
        if(locale==null) return context;
        currentLocale =locale;
        Log.i(TAG, "changeAppLanguage: local : "+locale.getLanguage());
        if(isSave)
            saveLanguage(context,locale);
        // Both branches change the Configuration object owned by these Resources and push it back
        // with updateConfiguration, so the given context switches in place.
        // createConfigurationContext also returns a separate localized context, which is what this
        // method returns; initLanguage ignores it.
        Resources res = context.getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration config = res.getConfiguration();
            DisplayMetrics dm = res.getDisplayMetrics();
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
            res.updateConfiguration(config, dm);
        } else {
            Configuration config = res.getConfiguration();
            DisplayMetrics dm = res.getDisplayMetrics();
            config.locale = locale;
            context = context.createConfigurationContext(config);
            res.updateConfiguration(config, dm);
        }
        return context;
    }



    private static void saveLanguage(Context context, Locale locale) {
        // Only the language code is kept, so a region in the chosen locale is lost after a
        // restart.
        PreferenceStore.ofString(languageKey,"").set(locale.getLanguage());
    }

    /**
     * These checks compare only the language code and ignore the country, so zh_TW and zh_CN are
     * both Chinese; a null locale throws.
     */
    public static boolean isChinese(Locale current){
        return TextUtils.equals("zh",current.getLanguage());
    }
    public static boolean isEnglish(Locale current){
        return TextUtils.equals("en",current.getLanguage());
    }
    public static boolean isJapanese(Locale current){
        return TextUtils.equals("ja",current.getLanguage());
    }
    public static boolean isKorean(Locale current){
        return TextUtils.equals("ko",current.getLanguage());
    }
    public static boolean isTurkish(Locale current){
        return TextUtils.equals("tr",current.getLanguage());
    }



}
