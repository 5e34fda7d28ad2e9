/*
 * Builds form-encoded POST requests to the news backend and reports each reply through an Android
 * Handler. Every public method writes an "api_code" entry into the caller's Bundle to pick the
 * server operation, takes an endpoint from ApiConfig and hands off to sendHttpRequest. That method
 * runs the whole exchange on the calling thread, so a call blocks for as long as the connect and
 * read timeouts allow. One Message is posted to the handler per request, whether the server
 * answers OK, answers with another status or an exception is thrown.
 */
package com.news.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.transsion.core.CoreUtil;
import com.transsion.core.log.LogUtils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import transsion.sdk.utils.HttpsConfigUtil;
import transsion.sdk.utils.Util;

public class NewsApi {

    /**
     * 获取新闻列表
     */
    public static void getNews(final Context context, Bundle params, final Handler handler) {
        final String url = transsion.sdk.config.ApiConfig.apiUrl;
        // putString replaces any "api_code" the caller already put in the Bundle, and the change
        // stays in the caller's Bundle after the call, so params must be non-null here.
        params.putString("api_code", "eagle.api.getNews");

        sendHttpRequest(context, url, params, handler);
    }

    /**
     * 获取新闻详情
     */
    public static void getNewsDetail(final Context context, Bundle params, final Handler handler) {
        final String url = transsion.sdk.config.ApiConfig.apiUrl;
        params.putString("api_code", "eagle.api.getNewsDetail");

        sendHttpRequest(context, url, params, handler);
    }

    /**
     * 获取新闻评论列表
     */
    public static void getNewsComment(final Context context, Bundle params, final Handler handler) {
        final String url = transsion.sdk.config.ApiConfig.apiUrl;
        params.putString("api_code", "eagle.api.getNewsComment");

        sendHttpRequest(context, url, params, handler);
    }

    /**
     * 上传新闻评论
     */
    public static void uploadNewsComment(final Context context, Bundle params, final Handler handler) {
        final String url = transsion.sdk.config.ApiConfig.apiUrl;
        params.putString("api_code", "eagle.api.uploadNewsComment");

        sendHttpRequest(context, url, params, handler);
    }

    /**
     * 点赞新闻评论
     */
    public static void likeNewsComment(final Context context, Bundle params, final Handler handler) {
        final String url = transsion.sdk.config.ApiConfig.apiUrl;
        params.putString("api_code", "eagle.api.likeNewsComment");

        sendHttpRequest(context, url, params, handler);
    }

    /**
     * 上传新闻点赞数据
     */
    public static void uploadNewsLike(final Context context, Bundle params, final Handler handler) {
        final String url = transsion.sdk.config.ApiConfig.apiUrl;
        params.putString("api_code", "eagle.api.uploadNewsLike");

        sendHttpRequest(context, url, params, handler);
    }

    /**
     * 第三方登录
     */
    public static void thirdLogin(final Context context, Bundle params, final Handler handler) {
        final String url = transsion.sdk.config.ApiConfig.apiUrl;
        params.putString("api_code", "eagle.api.thirdLogin");

        sendHttpRequest(context, url, params, handler);
    }


    /**
     * 调用 gpUpdate 接口
     */
    public static void gpUpdate(final Context context, Bundle params, final Handler handler) {
        // Unlike the other operations, this one goes to the separate update endpoint with a "leo"
        // operation code.
        final String url = transsion.sdk.config.ApiConfig.gpUpdateUrl;
        params.putString("api_code", "leo.api.gpUpdate");

        sendHttpRequest(context, url, params, handler);
    }

    /**
     * 上传新闻浏览记录
     */
    public static void updateNewsViewLog(final Context context, Bundle params, final Handler handler) {
        final String url = transsion.sdk.config.ApiConfig.apiUrl;
        params.putString("api_code", "eagle.api.updateNewsViewLog");

        sendHttpRequest(context, url, params, handler);
    }

    /**
     * 获取首页数据
     */
    public static void getHomePage(final Context context, Bundle params, final Handler handler) {
        final String url = transsion.sdk.config.ApiConfig.apiUrl;
        params.putString("api_code", "eagle.api.getHomePage");

        sendHttpRequest(context, url, params, handler);
    }

    /**
     * 同步发送 POST 请求，结果通过 handler 以 Message.obj 返回
     */
    private static void sendHttpRequest(final Context context, final String apiUrl, final Bundle params,
                                        final Handler handler) {
        if (CoreUtil.isDebug()) {
            LogUtils.e("sendHttpRequest request: " + params.toString());
        }
        // result stays null unless a 200 response arrives, and the catch block sets it to "", so
        // the handler gets the body on HTTP 200, null on any other status and an empty string
        // after an exception.
        String result = null;
        HttpURLConnection con = null;

        try {
            URL url = new URL(apiUrl);
            con = (HttpURLConnection) url.openConnection();
            if (apiUrl.startsWith("https")) {
                // When the helper returns a socket factory for the named certificate asset, the
                // connection uses it; when it returns null, the platform default factory is kept.
                if (HttpsConfigUtil.getSSLSocketFactory(context, "shtranssioncom_news.crt") != null) {
                    ((HttpsURLConnection) con).setSSLSocketFactory(HttpsConfigUtil.getSSLSocketFactory(context,
                            "shtranssioncom_news.crt"));
                }
                ((HttpsURLConnection) con).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        // Delegates to the platform default verifier, so host names are checked
                        // the same way as without a custom verifier.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }
                });
            }

            // Connecting may take up to 10 seconds and each read up to 5 seconds; running past
            // either limit throws, which ends in the empty-string result.
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(5000);
            con.setUseCaches(false);
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // With a null or empty Bundle no body is written and the POST goes out without
            // parameters.
            if (params != null && params.size() > 0) {
                DataOutputStream os = new DataOutputStream(con.getOutputStream());
                StringBuffer bodyContent = new StringBuffer();
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    // Each value passes through String.valueOf and is URL-encoded as UTF-8. For
                    // example, api_code=eagle.api.getNews and page=1 build
                    // "api_code=eagle.api.getNews&page=1&", with pair order following the Bundle's
                    // key set.
                    bodyContent.append(key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8") + "&");
                }
                // The loop ran at least once because size() > 0, so there is always a trailing "&"
                // to remove.
                bodyContent.deleteCharAt(bodyContent.length() - 1);
                os.write(bodyContent.toString().getBytes());
                os.flush();
                os.close();
            }
            con.connect();

            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The body is read only for HTTP 200, so any other status leaves result null.
                result = Util.getChunkedContent(con.getInputStream());
            }
            if (CoreUtil.isDebug()) {
                LogUtils.e("sendHttpRequest response: " + result);
            }

        } catch (Exception e) {
            if (CoreUtil.isDebug()) {
                LogUtils.e("Exception--" + e.getLocalizedMessage());
            }
            result = "";
        } finally {
            // The connection is released on every path before the message is posted.
            if (con != null) {
                con.disconnect();
            }
            // Posting in finally means each request produces one message; msg.what is left at 0,
            // so a receiver tells operations apart only by which Handler it passed in.
            Message msg = new Message();
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }


}
