/*
 * A single process-wide instance maps keys to server URLs and supplies a log id for the selected
 * environment. setEnv picks TestEnv or PublicEnv and creates a ServiceInfoStore from that
 * environment's preference key and bundled JSON asset. getUrl and getLogId fall back to PublicEnv
 * when no environment has been chosen yet. All public methods synchronize on the singleton, so
 * within this class an environment switch never interleaves with a lookup.
 */
package com.pelvonia.amino.serviceinfo;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.io.IOUtils;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ServiceInfoManager {

    private static final String TAG = "ServiceInfoManager";

    static final boolean VALIDATE_CONTRACT = false;

    private final static ServiceInfoManager instance = new ServiceInfoManager();

    /**
     * Null until setEnv runs or the first lookup happens; it is compared by identity to skip
     * switching to the same environment again.
     */
    private Environment mEnv = null;

    private volatile ServiceInfoStore mServiceInfoStore;

    private ServiceInfoManager() {

    }

    public static ServiceInfoManager getInstance() {
        return instance;
    }

    /**
     * Calling with the current environment returns early, so its cached model survives. Switching
     * to a different one first clears the old store, deleting data persisted under the old key,
     * and then builds a new store. env is dereferenced, so it must be non-null.
     */
    public synchronized void setEnv(Environment env) {
        if (mEnv == env) {
            return;
        }

        mEnv = env;

        if (mServiceInfoStore != null) {
            mServiceInfoStore.clear();
        }

        mServiceInfoStore = new ServiceInfoStore(
                PreferenceStore.ofString(mEnv.getLocalCacheKey(), mEnv.getBuiltInServiceInfoConfig())
        );
    }

    /**
     * 获取key所映射的url
     */
    public synchronized String getUrl(String key) {
        makeSureEnvExists();
        return mServiceInfoStore.getUrl(key);
    }

    /**
     * 获取log id
     */
    public synchronized String getLogId() {
        makeSureEnvExists();
        return mServiceInfoStore.getLogId();
    }

    /**
     * Applies the lazy default: the first lookup made without setEnv selects PublicEnv. Java
     * monitors are reentrant, so calling the synchronized setEnv from here does not deadlock.
     */
    private synchronized void makeSureEnvExists() {
        if (mEnv == null) {
            setEnv(Environment.PublicEnv);
        }
    }

    /**
     * Each constant supplies its own preference key and asset file, so test and public data are
     * cached separately.
     */
    public enum Environment {

        /**
         * 测试环境
         */
        TestEnv {
            @Override
            String getLocalCacheKey() {
                return "service-info-cache-test-env-s";
            }

            @Override
            String getBuiltInServiceInfoConfig() {
                return readAsserts("test_host.json");
            }
        },

        /**
         * 线上环境
         */
        PublicEnv {
            @Override
            String getLocalCacheKey() {
                return "service-info-cache-public-env-s";
            }

            @Override
            String getBuiltInServiceInfoConfig() {
                return readAsserts("public_host.json");
            }
        },
        ;

        abstract String getLocalCacheKey();

        abstract String getBuiltInServiceInfoConfig();

        /**
         * Reads the whole asset in 1024-char chunks using the default charset. On IOException it
         * prints the trace and returns an empty string; the finally block closes the reader on
         * both paths.
         */
        private static String readAsserts(String name) {

            BufferedReader reader = null;

            try {
                InputStream inputStream = GlobalContext.getAppContext().getAssets().open(name);

                reader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuilder sb = new StringBuilder();

                char[] buff = new char[1024];
                int len;
                while ((len = reader.read(buff)) != -1) {
                    sb.append(buff, 0, len);
                }

                return sb.toString();

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                IOUtils.closeQuietly(reader);
            }

            return "";
        }
    }
}
