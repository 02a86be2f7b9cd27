/*
 * Builds the TLS socket factory and trust manager pair for HTTPS requests. createSSLParams loads
 * optional client keys from a BKS stream, loads optional server certificates into an in-memory key
 * store, and initializes a TLS SSLContext with both. When server certificates are given,
 * MyTrustManager checks the server chain against the system store first and against those
 * certificates only if that fails; without them the system default X509 trust manager is used.
 * Checked setup errors become AssertionError, while an unparseable server certificate becomes
 * IllegalArgumentException.
 */
package com.pelvonia.amino.network.http;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https请求
 */
public class HttpsUtils {
    private static final String TAG = HttpsUtils.class.getSimpleName();


    /**
     *
     * @param bksFile  客户端bks 证书
     * @param password 客户端bks 证书密码
     * @param certificates 服务端的证书
     */
    public static SSLParams createSSLParams(InputStream bksFile, String password, InputStream[] certificates) {
        // Returns the socket factory and the trust manager from one SSLContext setup. A null
        // bksFile or password means no client keys are loaded. A null or empty certificate array,
        // or one that fails to load for any reason other than a bad certificate, falls back to the
        // system trust store.
        SSLParams sslParams = new SSLParams();
        try {
            //获取用于提供KeyManager的实例   KeyManagerFactory 用于生成密钥管理器
            KeyManager[] keyManagers = createKeyManagers(bksFile, password);
            TrustManager[] trustManagers= createTrustManagers(certificates);
            X509TrustManager trustManager = null;
            if (trustManagers != null) {
                // MyTrustManager still consults the system store first, so the given certificates
                // add to the trusted set rather than replace it.
                trustManager = new MyTrustManager(findX509TrustManager(trustManagers));
            } else {
                //没有服务端证书时使用系统默认的信任管理器
                TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                defaultFactory.init((KeyStore) null);
                trustManager = findX509TrustManager(defaultFactory.getTrustManagers());
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Only the single X509 trust manager chosen above is installed in the context.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);

            sslParams.socketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;

            return sslParams;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }


    //信任服务端证书的信任管理器
    private static TrustManager[] createTrustManagers(InputStream... certificates){

        // Returns null for null or empty input and for any load failure except a bad certificate;
        // createSSLParams treats null as a request to use the system store. Each certificate is
        // stored under its index as alias, so three streams give aliases 0, 1 and 2. The finally
        // block closes every stream even when loading fails.
        if (certificates !=null && certificates.length > 0) {
            try {
                CertificateFactory  certificateFactory = CertificateFactory.getInstance("X.509");
                 //KeyStore是一个证书存储库
                 KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                 // load(null) creates an empty store, so this factory trusts only the certificates
                 // added below.
                 keyStore.load(null);
                //将证书装载到keystore
                 int index = 0;
                 for (InputStream certificate : certificates) {
                     String certificateAlias = Integer.toString(index++);
                     keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                     try {
                         if (certificate != null) {
                             certificate.close();
                         }
                     } catch (IOException e) {
                         Log.e(TAG, e.getMessage());
                     }
                 }
                 //受信任的管理器工厂

                 TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                 //为该证书存储库装载信任管理器
                 trustManagerFactory.init(keyStore);
                //获取信任管理器
                 return trustManagerFactory.getTrustManagers();

            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, e.getMessage());
            } catch (CertificateException e) {
                // An unparseable certificate is rethrown unchecked and escapes createSSLParams,
                // which does not catch IllegalArgumentException.
                throw new IllegalArgumentException(e);
            } catch (KeyStoreException e) {
                Log.e(TAG, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
                for (InputStream certificate : certificates) {
                    try {
                        if (certificate != null) {
                            certificate.close();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
            return null;

        }
        return null;
    }

    //该证书作为HTTPS验证客户端 生成用于密钥管理器
    private static KeyManager[] createKeyManagers(InputStream bksFile, String password) {
        // Needs both the stream and the password; the same password unlocks the store and its
        // keys. Any failure is logged and yields null, so the context is set up without these
        // client keys.
        if (bksFile != null && password!= null) {
            try {
                //客户端证书 bks格式
                KeyStore keyStore = KeyStore.getInstance("BKS");
                keyStore.load(bksFile, password.toCharArray());

                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(keyStore, password.toCharArray());

                return keyManagerFactory.getKeyManagers();
            } catch (KeyStoreException e) {
                Log.e(TAG, e.getMessage());
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, e.getMessage());
            } catch (UnrecoverableKeyException e) {
                Log.e(TAG, e.getMessage());
            } catch (CertificateException e) {
                Log.e(TAG, e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return null;
        }

        return null;
    }


    /**
     * Returns the first X509TrustManager in the array, or null if it holds none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers){
        for(TrustManager trustManager : trustManagers){
            if(trustManager instanceof X509TrustManager)
                return (X509TrustManager) trustManager;
        }

        return null;
    }

    /**
     * Accepts a server chain that either the system store or the supplied certificates accept.
     */
    private static class MyTrustManager implements X509TrustManager{
        private X509TrustManager systemTrustManager;
        private X509TrustManager customTrustManager;

        /**
         * The system manager comes from a factory initialized with a null store, which selects the
         * platform's default trust anchors.
         */
        public MyTrustManager(X509TrustManager customTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            this.systemTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
            this.customTrustManager = customTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            // If both checks fail, the exception from the custom check propagates and the
            // handshake is rejected.
            try {
                systemTrustManager.checkServerTrusted(x509Certificates, s);  /*check against the system trust store*/

            }catch (CertificateException e){

                customTrustManager.checkServerTrusted(x509Certificates, s);   /*fall back to the given server certificates*/
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Plain holder for the pair that createSSLParams produces.
     */
    public static class SSLParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }
}
