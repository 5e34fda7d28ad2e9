/*
 * Checks under Robolectric that NewsApi.getNews reaches an HTTPS server only when the context's
 * assets hold that server's certificate and the URL host matches the certificate's names. The
 * single test makes a throwaway key pair with the JDK's keytool and serves a fixed JSON body from
 * a local HttpsServer. It then packs the exported certificate into a zip that is added as an asset
 * path, and wraps the application in a context whose assets come from that zip. The post helper
 * drives getNews and returns what the handler received; the test expects an empty string whenever
 * the connection isn't trusted.
 */
package com.news.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import transsion.sdk.config.ApiConfig;
import transsion.sdk.utils.HttpsConfigUtil;

@RunWith(RobolectricTestRunner.class)
public class NewsApiHttpsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the running JDK's keytool in dir. Output is merged into one stream and drained, so the
     * process can't block on a full pipe, and any non-zero exit fails the test.
     */
    private static void keytool(File dir, String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
    }

    /**
     * Calls getNews with an empty Bundle and a main-looper handler, then idles the main looper so
     * a message already posted is handled before the answer is read; the answer is null if nothing
     * was delivered.
     */
    private static String post(Context context) {
        // A one-element array lets the anonymous handler store a result that the enclosing method
        // can read.
        String[] answer = new String[1];
        NewsApi.getNews(context, new Bundle(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = (String) msg.obj;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    @Test
    public void aCertificateInAssetsIsTrustedForItsOwnHostElseThePlatformsFactoryStays() throws Exception {
        File dir = Files.createTempDirectory("https").toFile();
        keytool(dir, "-genkeypair", "-alias", "news", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-keystore", "server.p12",
                "-storetype", "PKCS12", "-storepass", "secret");
        keytool(dir, "-exportcert", "-rfc", "-alias", "news", "-keystore", "server.p12", "-storepass", "secret",
                "-file", "news.crt");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(dir, "server.p12"))) {
            keyStore.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        // Port 0 lets the system choose a free port, which getAddress reads back below.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            byte[] body = "{\"code\":1000}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ApiConfig.apiUrl = "https://127.0.0.1:" + server.getAddress().getPort() + "/eagle-api/api";

        File apk = new File(dir, "assets.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The assets/ prefix makes the zip's AssetManager expose the file as
            // shtranssioncom_news.crt; post(host) succeeds only because the module finds the
            // certificate under that asset name.
            zip.putNextEntry(new ZipEntry("assets/shtranssioncom_news.crt"));
            zip.write(Files.readAllBytes(new File(dir, "news.crt").toPath()));
        }
        // AssetManager's constructor and addAssetPath are not public, so reflection is used to
        // make the zip an asset source.
        AssetManager withCertificate = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(withCertificate, apk.getPath());
        Context host = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return withCertificate;
            }
        };
        try {
            assertEquals("{\"code\":1000}", post(host));
            // The plain application has no such asset, so the helper gives null instead of a
            // factory.
            assertNull(HttpsConfigUtil.getSSLSocketFactory(app, "shtranssioncom_news.crt"));
            // Without the certificate, the platform's default trust rejects the self-signed
            // server, so the answer is empty.
            assertEquals("", post(app));
            ApiConfig.apiUrl = "https://localhost:" + server.getAddress().getPort() + "/eagle-api/api";
            // Same server and certificate, but the host localhost is not among the certificate's
            // names, so the request fails again.
            assertEquals("", post(host));
        } finally {
            // Stops the server immediately whatever the outcome, so its port doesn't stay bound
            // during later tests.
            server.stop(0);
        }
    }
}
