/*
 * A ContentProvider that gives other processes the current user model and login result through
 * call(). The query, insert, update and delete methods store and return nothing. call picks the
 * object by method name, takes it from UserSessionManager, turns it into JSON with a shared Gson,
 * and Base64-encodes the UTF-8 bytes. The result is returned under the key "data" in a Bundle.
 * Unknown methods, an empty session or a failure give a null Bundle.
 */
package com.quavatro.cyvozo.business.user;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import app.login.UserSessionManager;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicReference;

public class UserProvider extends ContentProvider {
    private static final Uri AUTHORITY_URI = Uri.parse("content://com.quavatro.cyvozo.EXPOSE.UserProvider");


    /**
     * Filled on first use by encodeObject and then shared by all callers and threads.
     */
    public static final AtomicReference<Gson> encoderRef = new AtomicReference<>(null);
    @VisibleForTesting
    public static byte[] encodeBase64(String input) {
        // Base64.DEFAULT breaks the output into lines and ends it with a newline, so readers need
        // a decoder that accepts line breaks.
        return Base64.encode(input.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
    }

    public static String encodeObject(@NonNull Object object) {
        AtomicReference<Gson> encoderRef = UserProvider.encoderRef;
        // HTML escaping is turned off, so characters such as < > & = ' appear literally in the
        // JSON.
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        // compareAndSet installs only the first Gson. When threads race, the later ones use the
        // stored instance and drop the one they built.
        encoderRef.compareAndSet(null, builder.create());
        Gson encoder = encoderRef.get();
        return encoder.toJson(object);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "text/*";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Returns -1 instead of a row count, because nothing is ever deleted or updated.
        return -1;
    }
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return -1;
    }
    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        Bundle bundle = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String callingPackage = getCallingPackage();
        }
        // An exception is printed, and the call then falls through to the null result, because the
        // second method name cannot also match.
        if (TextUtils.equals("GET_USER", method)) {
            try {
                bundle = getUserBundle();
                return bundle;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.equals("GET_LOGIN_RESULT", method)) {
            try {
                bundle = getLoginResultBundle();
                return bundle;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    @Nullable
    public final Bundle getLoginResultBundle() {
        // No login result means a null Bundle, so callers must handle null as well as a missing
        // "data" key.
        LoginResultModel loginResult = UserSessionManager.getInstance().getLoginResult();
        if (loginResult == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", encodeBase64(encodeObject(loginResult)));
        return bundle;
    }

    @Nullable
    public final Bundle getUserBundle() {
        // The same encoding as the login result, applied to the current user model.
        UserModel currentUserModel = UserSessionManager.getInstance().getCurrentUserModel();
        if(currentUserModel == null)return null;
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", encodeBase64(encodeObject(currentUserModel)));
        return bundle;
    }
}
