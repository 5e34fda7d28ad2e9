package transsion.sdk.utils;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTPS 证书配置：信任 assets 中的证书。
 */
public class HttpsConfigUtil {

    /**
     * A socket factory that trusts the X.509 certificate in the given assets file, or null when
     * the file is missing or can't be read.
     */
    public static SSLSocketFactory getSSLSocketFactory(Context context, String assetName) {
        try {
            InputStream input = context.getAssets().open(assetName);
            Certificate certificate;
            try {
                certificate = CertificateFactory.getInstance("X.509").generateCertificate(input);
            } finally {
                input.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("news", certificate);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }
}
