/*
 * Wraps the news backend calls behind one process-wide object. Each public request method queues a
 * Runnable on TranssionPoolManager, builds a Bundle of parameters, passes it to a NewsApi call,
 * and receives the reply on a Handler bound to the main looper. That handler turns the raw JSON
 * string into an HttpResult holding an error number, the server code and, when the code is 1000, a
 * parsed bean. It then hands the result to the caller's HttpCallback, if one was given. Shared
 * state is the application Context and the "NewsSDK" preferences, where recodeNewsHistory appends
 * viewed items and getNews clears them.
 */
package transsion.sdk.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.news.api.NewsApi;
import com.transsion.core.CoreUtil;
import com.transsion.core.deviceinfo.DeviceInfo;
import com.transsion.core.log.LogUtils;
import com.transsion.core.pool.TranssionPoolManager;
import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.json.Tson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import transsion.sdk.bean.AdConfig;
import transsion.sdk.bean.CommentInfo;
import transsion.sdk.bean.NewsDetailInfo;
import transsion.sdk.bean.NewsInfo;
import transsion.sdk.bean.NewsLikeBean;
import transsion.sdk.bean.NewsNetInfo;
import transsion.sdk.bean.RecommendInfo;
import transsion.sdk.bean.UserInfo;
import transsion.sdk.bean.VersionInfo;
import transsion.sdk.http.HttpCallback;
import transsion.sdk.http.HttpResult;
import transsion.sdk.utils.Util;

public class NewsStore {
    /**
     * Holds the application context rather than the one passed in. It supplies the package name,
     * the Util version and device lookups, and the connectivity check used when a reply comes back
     * empty.
     */
    private Context mContext;
    /**
     * Preferences store named "NewsSDK". The only key this class touches is "newsHistory":
     * recodeNewsHistory appends to it and every getNews task removes it.
     */
    private SharedPreferencesUtil mPrefUtils = null;
    /**
     * The single shared instance, created lazily inside the synchronized getInstance so that
     * concurrent first calls cannot build two stores.
     */
    private static NewsStore mInstance = null;
    /**
     * Sent as "interfaceVersion" by getLogicalParams and as "serverVersion" by likeComment, both
     * thirdLogin overloads, updateNewsViewLog and getFacebookHomePage.
     */
    private static final String SERVER_VERSION = "1.0";

    /**
     * Only the context from the first call is used to build the store; contexts passed on later
     * calls are ignored. Because the check and the assignment run under the class lock, the method
     * never returns null once construction succeeds.
     */
    public static synchronized NewsStore getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NewsStore(context);
        }
        return mInstance;
    }

    private NewsStore(Context context) {
        // Because construction happens once per process through the singleton guard, CoreUtil.init
        // also runs only once. It is given the caller's context directly, before the application
        // context is taken on the last line.
        CoreUtil.init(context);
        mPrefUtils = SharedPreferencesUtil.getInstance("NewsSDK");
        // Keeping the application context means this long-lived singleton does not hold a
        // shorter-lived context, such as an Activity, reachable after that context is gone.
        mContext = context.getApplicationContext();
    }

    /**
     * Appends one viewed item to the "newsHistory" preference as a JSON object. Objects are joined
     * by commas with no enclosing brackets, so after two calls the stored text has the form
     * {…},{…}. Growth stops once the stored string holds 51,200 characters (50 * 1024). Because
     * String.length counts chars rather than encoded bytes, the cap is on characters.
     */
    public void recodeNewsHistory(String newsId, String newsCategory) {
        try {
            // The empty-string default makes the very first record take the branch that stores the
            // object without a leading comma.
            String history = mPrefUtils.getString("newsHistory", "");
            JSONObject obj = new JSONObject();
            obj.put("newsId", newsId);
            obj.put("newsCategory", newsCategory);
            // The timestamp is stored as a decimal string built by concatenation, not as a JSON
            // number, so readers of the history see it quoted.
            obj.put("time", "" + System.currentTimeMillis());
            // Worked case: when the stored history is already 51,200 characters or longer, neither
            // branch changes it, the new entry is dropped, and the same string is written back
            // unchanged.
            if (history.length() == 0) {
                history = obj.toString();
            } else if (history.length() < 50 * 1024) {
                // stop appending once the stored history reaches 50 KB
                history = history + "," + obj.toString();
            }
            // The put happens on every successful call, including the capped case where the value
            // did not change.
            mPrefUtils.putString("newsHistory", history);
        } catch (JSONException e) {
            // A JSONException ends the method before the put, so nothing is stored for that call.
            // The error is logged only when CoreUtil reports a debug build.
            if (CoreUtil.isDebug()) {
                LogUtils.e("recodeNewsHistory--Exception--" + e.toString());
            }
        }
    }

    /**
     * Parses a news-list reply string into a NewsNetInfo. When the code is 1000, it fills
     * newsVersionCode, the articles and the ad slots. For any other code it returns an empty,
     * non-null NewsNetInfo. Any exception, such as malformed JSON, a missing "code" or a missing
     * "resultMap", returns null, so callers must treat null and an empty object as different
     * outcomes.
     */
    public NewsNetInfo StringToObjectForNews(String jsonString){
    	NewsNetInfo netinfo = new NewsNetInfo();
    	try{
    		JSONObject obj = new JSONObject(jsonString);
    		// getInt throws when "code" is missing or not numeric. The throw is caught below and
    		// turns the whole result into null.
    		if(obj.getInt("code") == 1000){
    			JSONObject resultObj = obj.getJSONObject("resultMap");
    			// optInt yields 0 when "newsVersionCode" is absent, so 0 cannot be told apart from
    			// a missing value.
    			netinfo.newsVersionCode = resultObj.optInt("newsVersionCode");
    			// Both arrays are read with optJSONArray, which returns null for absent or
    			// non-array keys. The matching fields are therefore left unset rather than set to
    			// empty lists.
    			JSONArray adArray = resultObj.optJSONArray("adConfig");
    			JSONArray articleArr = resultObj.optJSONArray("articles");
    			if (articleArr != null) {
            		List<NewsInfo> newsInfos = new ArrayList<NewsInfo>();
            		NewsInfo newsInfo;
    				for (int i = 0; i < articleArr.length(); i++) {
    					// optJSONObject returns null for entries that are not objects. Those
    					// entries are skipped, so the list can be shorter than the array while the
    					// index still walks every slot.
    					JSONObject jsonobject = articleArr.optJSONObject(i);
    					if (jsonobject != null) {
    						newsInfo = new NewsInfo();
    						// This parser reads fewer article fields than the one inside getNews.
    						// It does not read source, content, deeplink, the counts, contentType
    						// or contentStyle, nor pageNumber at the result level.
    						newsInfo.url = jsonobject.optString("url");
    						newsInfo.publishedAt = jsonobject.optString("publishedAt");
    						newsInfo.author = jsonobject.optString("author");
    						newsInfo.urlToImage = jsonobject.optString("urlToImage");
    						newsInfo.title = jsonobject.optString("title");
    						newsInfo.newsId = jsonobject.optString("newsId");
    						newsInfo.newsCategory = jsonobject.optString("newsCategory");
    						newsInfo.description = jsonobject.optString("description");
    						newsInfo.imageSize =jsonobject.optString("imageSize");
    						newsInfo.language = jsonobject.optString("language");
    						newsInfo.sourceCategory = jsonobject.optString("sourceCategory");
    						newsInfos.add(newsInfo);
    					}
    				}
    				netinfo.articles = newsInfos;
    			}
    			// Ad slots fall back to explicit defaults: "" for the strings and 0 for interval
    			// when a key is missing.
    			if (adArray != null) {
            		List<AdConfig> adConfigs = new ArrayList<AdConfig>();
            		AdConfig adConfig;
    				
    				for(int i=0;i<adArray.length();i++){
    					// A fresh AdConfig is created for every index, but it is added only when
    					// that entry is an object. Entries that are not objects leave no trace in
    					// adConfigs.
    					adConfig = new AdConfig();
    					JSONObject jsonobject = adArray.optJSONObject(i);
    					if (jsonobject != null) {
                            adConfig.position = jsonobject.optString("position", "");
                            adConfig.slotid = jsonobject.optString("slotid", "");
                            adConfig.interval = jsonobject.optInt("interval", 0);
                            adConfig.imageSize = jsonobject.optString("imageSize", "");
                            adConfigs.add(adConfig);
    					}
					}
    				netinfo.adConfig = adConfigs;
    			}
    			
    			
    		}
    	}catch(Exception e){
    		netinfo = null;
    	}
    	return netinfo;
    }
    
    /**
     * Returns the caller's value when it is non-null and non-empty, and otherwise a default chosen
     * by key. For example, ("language", "fr") gives "fr", while ("version", null) gives
     * Util.getCVER(mContext). Any key not listed here returns "".
     */
    private String  getFilterValue(String key,String value){
        String info="";
        
        if("version".equals(key)){
            // Null and the empty string are both treated as missing, here and in every branch
            // below.
            if(value!=null&&!"".equals(value)){
               info = value;
            }else{
              info =  Util.getCVER(mContext);
            }
        }
        else if("language".equals(key)){
            if(value!=null&&!"".equals(value)){
                info = value ;
             }else{
               info= Util.getLanguage(mContext) ;
            } 
        }
        else if("country".equals(key)){
            if(value!=null&&!"".equals(value)){
                info = value;
             }else{
               // Country is the only key whose default is returned directly as the literal "000",
               // with no device lookup.
               return  "000";
             }
        }
        else if("packageName".equals(key)){
            if(value!=null&&!"".equals(value)){
                info =  value;
             }else{
              // The package-name default is the host application's own package, taken from the
              // application context.
              info = mContext.getPackageName();
            }
        }
        else if("timeZone".equals(key)){
            if(value!=null&&!"".equals(value)){
                info =  value;
             }else{
              info = Util.getTimeZone();
            }
        }else if ("flashReading".equals(key)) {
        	if(value!=null&&!"".equals(value)){
                info = value ;
             }else{
              // The flashReading default is the string "2". getNews instead sends flashReading as
              // an int, so the two paths differ in value type.
              info = "2";
            }
		}
        
        // Holds "" for unknown keys. Known keys reach this line with either the passed value or
        // the fallback.
        return info;
    }
    
    /**
     * Adds the common client fields (app version name and code, interface version, device info and
     * id, time zone, system language, network type and package name) to the given Bundle. It
     * returns that same Bundle, so callers pass a new Bundle and then add their own request keys.
     * An existing key with the same name is overwritten.
     */
    public Bundle getLogicalParams(Bundle params) {
        params.putString("clientVersionName", Util.getCVER(mContext));
        params.putInt("clientVersionCode", Util.getCVERCODE(mContext));
        params.putString("interfaceVersion", SERVER_VERSION);
        
        params.putString("deviceInfo",Util.getDeviceInfo(mContext));
        params.putString("deviceId", DeviceInfo.getAndroidID());
        params.putString("timeZone", Util.getTimeZone());
        params.putString("systemLanguage", Util.getLanguage(mContext));
        params.putString("networkType", Util.getNetworkType());
        params.putString("packageName", mContext.getPackageName());

        // Writes the complete bundle, including the device id, to the verbose log under the
        // "news_video_call" tag on every call.
        Log.v("news_video_call","bundle"+params);
       
        return params;
    }
    
    /**
     * Fetches a page of articles for a category. The Runnable builds the parameters and calls
     * NewsApi.getNews. The main-looper handler parses the reply into a NewsNetInfo with articles,
     * ad slots, version code and page number, then passes an HttpResult to callback.
     */
    public void getNews(final int refreshType,final String newsCategory,final int pageSize,final HttpCallback callback) {
        TranssionPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // The stored view history is removed as soon as the task runs, before the request
                // is sent and whatever its outcome. Items recorded with recodeNewsHistory
                // therefore survive only until the next fetch.
                mPrefUtils.remove("newsHistory");

                Bundle lparams = getLogicalParams(new Bundle());
                // Language is fixed to "en" for this request; the device language travels
                // separately as "systemLanguage" from getLogicalParams.
                lparams.putString("language", "en");
                lparams.putString("country", Util.getCountryCode());

                lparams.putInt("refreshType", refreshType);

                // The category match ignores case, so "Video" and "VIDEO" both send flashReading
                // 1. Any other category, including null, sends 2.
                if ("video".equalsIgnoreCase(newsCategory)) {
                    lparams.putInt("flashReading", 1);
                } else {
                    lparams.putInt("flashReading", 2);
                }

                // The same video test picks the configVersion string: "1.0.2" for video and
                // "1.0.1" for everything else.
                if ("video".equalsIgnoreCase(newsCategory))
                    lparams.putString("configVersion", "1.0.2");
                else
                    lparams.putString("configVersion", "1.0.1");

                // Only sizes 1 to 9 are sent. For example, pageSize 10, 0 or -3 leaves the
                // "pageSize" key out of the request entirely.
                if(pageSize>0 && pageSize<10)
                    lparams.putInt("pageSize", pageSize);
                
                // The Handler is bound to the main looper, so any message NewsApi sends to it is
                // handled on the main thread. The callback below therefore also runs there.
                NewsApi.getNews(mContext, lparams, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        HttpResult lResult = new HttpResult();
                        // The reply body is expected as a String in msg.obj. Null and empty
                        // strings take different error paths further down.
                        String result = (String) msg.obj;
                        // The result starts as success. Each failure branch below overwrites
                        // mErrorNo, so only a parsed code of 1000 keeps CODE_OK.
                        lResult.mErrorNo = HttpResult.CODE_OK;
                        if (result != null && result.length() > 0) {
                            
                            try {
                                JSONObject obj = new JSONObject(result);
                                // A missing or non-numeric "code" throws here and is reported as
                                // CODE_JSON_ERROR by the catch.
                                int code = obj.getInt("code");
                                // The server code is recorded before it is tested, so callers can
                                // still read it when the result is a server error.
                                lResult.setCode(code);
                                if (code == 1000) {
                                    // The raw reply text is kept on the result along with the
                                    // parsed object.
                                    lResult.setNewsData(result);
                                    NewsNetInfo newsResult = new NewsNetInfo();
                                    // getJSONObject throws when "resultMap" is missing, so a
                                    // code-1000 reply without it ends up as CODE_JSON_ERROR.
                                    JSONObject resultObj = obj.getJSONObject("resultMap");
                                    newsResult.newsVersionCode = resultObj.optInt("newsVersionCode");
                                    JSONArray articleArr = resultObj.optJSONArray("articles");
                                    // pageNumber is read only in this parser;
                                    // StringToObjectForNews leaves it unset.
                                    newsResult.pageNumber = resultObj.optInt("pageNumber");
                                    if (articleArr != null) {
                                        
                                        List<NewsInfo> newsInfos = new ArrayList<NewsInfo>();
                                        NewsInfo newsInfo;
                                        for (int i = 0; i < articleArr.length(); i++) {
                                            JSONObject jsonobject = articleArr.optJSONObject(i);
                                            if (jsonobject != null) {
                                                newsInfo = new NewsInfo();
                                                newsInfo.url = jsonobject.optString("url");
                                                newsInfo.publishedAt = jsonobject.optString("publishedAt");
                                                newsInfo.author = jsonobject.optString("author");
                                                newsInfo.urlToImage = jsonobject.optString("urlToImage");
                                                newsInfo.title = jsonobject.optString("title");
                                                newsInfo.newsId = jsonobject.optString("newsId");
                                                newsInfo.newsCategory = jsonobject.optString("newsCategory");
                                                newsInfo.description = jsonobject.optString("description");
                                                newsInfo.imageSize =jsonobject.optString("imageSize");
                                                newsInfo.source = jsonobject.optString("source");
                                                newsInfo.language = jsonobject.optString("language");
                                                newsInfo.sourceCategory = jsonobject.optString("sourceCategory");
                                                // The explicit null default makes detailContent
                                                // null, rather than "", when an article carries no
                                                // "content". Every other string field here becomes
                                                // "" when absent.
                                                newsInfo.detailContent = jsonobject.optString("content", null);
                                                newsInfo.deeplink = jsonobject.optString("deeplink");
                                                // The counts and content kinds use optInt, so an
                                                // absent key reads as 0.
                                                newsInfo.commentNum = jsonobject.optInt("commentNum");
                                                newsInfo.viewNum = jsonobject.optInt("viewNum");
                                                newsInfo.likeNum = jsonobject.optInt("likeNum");
                                                newsInfo.contentType = jsonobject.optInt("contentType");
                                                newsInfo.contentStyle = jsonobject.optInt("contentStyle");
                                                newsInfos.add(newsInfo);
                                            }
                                        }
                                        newsResult.articles = newsInfos;
                                    }
                                    
                                    AdConfig adConfig;
                                    // Unlike StringToObjectForNews, a successful reply always sets
                                    // adConfig. The list is empty when the "adConfig" array is
                                    // absent.
                                    List<AdConfig> adConfigs = new ArrayList<AdConfig>();
                                    JSONArray adArray = resultObj.optJSONArray("adConfig");
                                    if (adArray != null) {
                                        for (int i = 0; i < adArray.length(); i++) {
                                            adConfig = new AdConfig();
                                            JSONObject jsonObject = adArray.optJSONObject(i);
                                            
                                            adConfig.position = jsonObject.optString("position", "");
                                            adConfig.slotid = jsonObject.optString("slotid", "");
                                            adConfig.interval = jsonObject.optInt("interval", 0);
                                            adConfig.imageSize = jsonObject.optString("imageSize", "");
                                            adConfigs.add(adConfig);
                                        }
                                        
                                    }
                                    newsResult.adConfig = adConfigs;
                                    lResult.setResultObject(newsResult);
                                }else{
                                    lResult.mErrorNo = HttpResult.CODE_SEVER_ERROR;
                                }
                            } catch (Exception e) {
                                lResult.mErrorNo = HttpResult.CODE_JSON_ERROR;
                            }
                            
                        } else {
                            // An empty string is reported as CODE_NULL_RESPONSE, or as
                            // CODE_NO_NETWORK when the device is offline at handling time. A null
                            // body is reported as the generic CODE_ERROR.
                            if (result != null) {
                                lResult.mErrorNo = HttpResult.CODE_NULL_RESPONSE;
                                // Connectivity is checked when the reply is handled, not when the
                                // request was sent, so the result reflects the network state at
                                // that moment.
                                if ((mContext != null) && !Util.isConnected(mContext))
                                    lResult.mErrorNo = HttpResult.CODE_NO_NETWORK;
                            } else {
                                lResult.mErrorNo = HttpResult.CODE_ERROR;
                            }
                        }
                        // A null callback is allowed; the reply is then parsed and dropped.
                        if (callback != null) {
                            callback.httpResult(lResult);
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Loads one article's detail: content, like and dislike counts, recommendations and the first
     * comments. It sends the common client fields plus the caller's ids and flags, and delivers a
     * NewsDetailInfo through callback on the main thread.
     */
    public void getNewsDetail(final String newsId,final String uid,final int fromType,final int flashReading,
            final HttpCallback callback){
        TranssionPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bundle lparams = getLogicalParams(new Bundle());
                lparams.putString("language", "en");
                lparams.putString("country", Util.getCountryCode());
                // flashReading and fromType are passed through as given, with no range checks or
                // defaults.
                lparams.putInt("flashReading", flashReading);
                lparams.putInt("fromType", fromType);
                lparams.putString("uid", uid);
                lparams.putString("newsId", newsId);
                NewsApi.getNewsDetail(mContext, lparams, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        HttpResult lResult = new HttpResult();
                        String result = (String) msg.obj;
                        lResult.mErrorNo = HttpResult.CODE_OK;
                        if (result != null && result.length() > 0) {
                            
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.getInt("code");
                                lResult.setCode(code);
                                if (code == 1000) {
                                    NewsDetailInfo newsDetailInfo = new NewsDetailInfo();
                                    JSONObject resultObj = obj.getJSONObject("resultMap");
                                    // These fields use optString and optInt, so absent keys become
                                    // "" or 0 instead of failing the parse.
                                    newsDetailInfo.deeplink = resultObj.optString("deeplink");
                                    newsDetailInfo.url = resultObj.optString("url");
                                    newsDetailInfo.urlToImage = resultObj.optString("urlToImage");
                                    newsDetailInfo.title = resultObj.optString("title");
                                    newsDetailInfo.detailContent = resultObj.optString("content");
                                    newsDetailInfo.likeNum = resultObj.optInt("likeNum");
                                    // The server key is spelled "dislikeNum" while the bean field
                                    // is disLikeNum; both spellings must stay as they are for the
                                    // value to map.
                                    newsDetailInfo.disLikeNum = resultObj.optInt("dislikeNum");
                                    newsDetailInfo.gpUrl = resultObj.optString("gpUrl");
                                    JSONArray recommendArr = resultObj.optJSONArray("recommend");
                                    JSONArray commentArr = resultObj.optJSONArray("comment");
                                    // recommendInfo stays unset when the "recommend" array is
                                    // absent.
                                    if(recommendArr!=null){
                                        List<RecommendInfo> recommendInfos = new ArrayList<RecommendInfo>();
                                        RecommendInfo recommendInfo;
                                        int length = recommendArr.length();
                                        for (int i = 0; i < length; i++) {
                                            JSONObject jsonobject = recommendArr.optJSONObject(i);
                                            if (jsonobject != null) {
                                                recommendInfo = new RecommendInfo();
                                                recommendInfo.contentStyle = (jsonobject.optInt("contentStyle"));
                                                recommendInfo.contentType = (jsonobject.optInt("contentType"));
                                                recommendInfo.newsId = (jsonobject.optString("newsId"));
                                                recommendInfo.title = (jsonobject.optString("title"));
                                                recommendInfo.url = (jsonobject.optString("url"));
                                                recommendInfo.urlToImage = (jsonobject.optString("urlToImage"));
                                                // isPromote is read as an int; a missing key reads
                                                // as 0.
                                                recommendInfo.isPromote = (jsonobject.optInt("isPromote"));
                                                recommendInfo.deepLink = (jsonobject.optString("deeplink"));

                                                recommendInfos.add(recommendInfo);
                                            }
                                        }
                                        newsDetailInfo.recommendInfo = recommendInfos;
                                    }
                                    // The comment list is created before the null check, so a
                                    // successful reply always carries a list, which is empty when
                                    // "comment" is absent.
                                    List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
                                    if(commentArr!=null){
                                        CommentInfo commentInfo;
                                        int length = commentArr.length();
                                        for (int i = 0; i < length; i++) {
                                            JSONObject jsonobject = commentArr.optJSONObject(i);
                                            if (jsonobject != null) {
                                                commentInfo = new CommentInfo();
                                                commentInfo.uid = (jsonobject.optLong("uid"));
                                                // Reply keys map to differently named fields:
                                                // "likeCount" goes to likeNum and "commentContent"
                                                // goes to content. The same mapping is repeated in
                                                // getNewsComment and newsComment.
                                                commentInfo.likeNum = (jsonobject.optInt("likeCount"));
                                                commentInfo.country = (jsonobject.optString("country"));
                                                commentInfo.commentId = (jsonobject.optString("commentId"));
                                                commentInfo.commentTime = jsonobject.optString("commentTime");
                                                commentInfo.content = jsonobject.optString("commentContent");
                                                commentInfo.headPortrait = jsonobject.optString("headPortrait");
                                                commentInfo.name = jsonobject.optString("name");
                                                commentInfos.add(commentInfo);
                                            }
                                        }
                                    }
                                    newsDetailInfo.commentInfo = commentInfos;
                                    lResult.setResultObject(newsDetailInfo);
                                }else{
                                    lResult.mErrorNo = HttpResult.CODE_SEVER_ERROR;
                                }
                            } catch (Exception e) {
                                lResult.mErrorNo = HttpResult.CODE_JSON_ERROR;
                            }
                        } else {
                            if (result != null) {
                                lResult.mErrorNo = HttpResult.CODE_NULL_RESPONSE;
                                if ((mContext != null) && !Util.isConnected(mContext))
                                    lResult.mErrorNo = HttpResult.CODE_NO_NETWORK;
                            } else {
                                lResult.mErrorNo = HttpResult.CODE_ERROR;
                            }
                        }
                        if (callback != null) {
                            callback.httpResult(lResult);
                        }
                    }
                });
            
            }
        });
    }
    
    /**
     * Fetches one page of comments for an article. It sends the common client fields, a fixed
     * language of "en", the news id and the page number. The parsed List of CommentInfo is
     * delivered through callback on the main thread.
     */
    public void getNewsComment(final String newsId,final int pageNumber,
            final HttpCallback callback){
        TranssionPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bundle lparams = getLogicalParams(new Bundle());
                lparams.putString("language", "en");
                lparams.putString("newsId", newsId);
                // pageNumber is sent exactly as given; this method does no paging arithmetic.
                lparams.putInt("pageNumber", pageNumber);
                NewsApi.getNewsComment(mContext, lparams, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        HttpResult lResult = new HttpResult();
                        String result = (String) msg.obj;
                        lResult.mErrorNo = HttpResult.CODE_OK;
                        if (result != null && result.length() > 0) {
                            
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.getInt("code");
                                lResult.setCode(code);
                                if (code == 1000) {

                                    JSONObject resultMap = obj.getJSONObject("resultMap");
                                    JSONArray commentArr = resultMap.optJSONArray("comment");
                                    // When the reply lacks a "comment" array, the result stays
                                    // CODE_OK with code 1000 but has no result object set, so
                                    // callers must allow for a missing list on success.
                                    if(commentArr!=null){
                                        List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
                                        CommentInfo commentInfo;
                                        int length = commentArr.length();
                                        for (int i = 0; i < length; i++) {
                                            JSONObject jsonobject = commentArr.optJSONObject(i);
                                            if (jsonobject != null) {
                                                commentInfo = new CommentInfo();
                                                commentInfo.uid = (jsonobject.optLong("uid"));
                                                commentInfo.likeNum = (jsonobject.optInt("likeCount"));
                                                commentInfo.country = (jsonobject.optString("country"));
                                                commentInfo.commentId = (jsonobject.optString("commentId"));
                                                commentInfo.commentTime = jsonobject.optString("commentTime");
                                                commentInfo.content = jsonobject.optString("commentContent");
                                                commentInfo.headPortrait = jsonobject.optString("headPortrait");
                                                commentInfo.name = jsonobject.optString("name");
                                                commentInfos.add(commentInfo);
                                            }
                                        }
                                        lResult.setResultObject(commentInfos);
                                    }
                                }else{
                                    lResult.mErrorNo = HttpResult.CODE_SEVER_ERROR;
                                }
                            } catch (Exception e) {
                                lResult.mErrorNo = HttpResult.CODE_JSON_ERROR;
                            }
                        } else {
                            if (result != null) {
                                lResult.mErrorNo = HttpResult.CODE_NULL_RESPONSE;
                                if ((mContext != null) && !Util.isConnected(mContext))
                                    lResult.mErrorNo = HttpResult.CODE_NO_NETWORK;
                            } else {
                                lResult.mErrorNo = HttpResult.CODE_ERROR;
                            }
                        }
                        if (callback != null) {
                            callback.httpResult(lResult);
                        }
                    }
                });
            
            }
        });
    }
    
    /**
     * Sends a like action for an article, with actionType passed through unchanged. It uses the
     * common client fields and delivers a NewsLikeBean on success.
     */
    public void uploadLikeNum(final String newsId,final int actionType,
            final HttpCallback callback){
        TranssionPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bundle lparams = getLogicalParams(new Bundle());
                lparams.putString("newsId", newsId);
                lparams.putInt("actionType", actionType);
                NewsApi.uploadNewsLike(mContext, lparams, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        HttpResult lResult = new HttpResult();
                        String result = (String) msg.obj;
                        lResult.mErrorNo = HttpResult.CODE_OK;
                        if (result != null && result.length() > 0) {
                            
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.getInt("code");
                                lResult.setCode(code);
                                if (code == 1000) {
                                    // The raw reply text is stored alongside the parsed bean, as
                                    // getNews does.
                                    lResult.setNewsData(result);

                                    JSONObject resultMap = obj.getJSONObject("resultMap");
                                    // The bean is built by Tson from the "data" object inside
                                    // "resultMap". getJSONObject throws JSONException when "data"
                                    // is missing, which makes the result CODE_JSON_ERROR.
                                    NewsLikeBean likeBean = Tson.fromJson(resultMap.getJSONObject("data").toString(),
                                            NewsLikeBean.class);
                                    lResult.setResultObject(likeBean);
                                } else {
                                    lResult.mErrorNo = HttpResult.CODE_SEVER_ERROR;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                lResult.mErrorNo = HttpResult.CODE_JSON_ERROR;
                            }
                        } else {
                            if (result != null) {
                                lResult.mErrorNo = HttpResult.CODE_NULL_RESPONSE;
                                if ((mContext != null) && !Util.isConnected(mContext))
                                    lResult.mErrorNo = HttpResult.CODE_NO_NETWORK;
                            } else {
                                lResult.mErrorNo = HttpResult.CODE_ERROR;
                            }
                        }
                        if (callback != null) {
                            callback.httpResult(lResult);
                        }
                    }
                });
            
            }
        });
    }

    /**
     * Posts a comment on an article and returns the created comment as a CommentInfo. The request
     * Bundle is built directly instead of through getLogicalParams. It carries the version, device
     * fields, newsId, uid and content, with no language, time zone or interface version.
     */
    public void newsComment(final String newsId,final String uid,final String content,final String extra,
            final HttpCallback callback){
        TranssionPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bundle initial = new Bundle();
                initial.putString("clientVersionName", Util.getCVER(mContext));
                initial.putInt("clientVersionCode", Util.getCVERCODE(mContext));
                initial.putString("deviceInfo",Util.getDeviceInfo(mContext));
                initial.putString("deviceId", DeviceInfo.getAndroidID());
                initial.putString("newsId", newsId);
                initial.putString("uid", uid);
                initial.putString("content",content);
                NewsApi.uploadNewsComment(mContext, initial, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        HttpResult lResult = new HttpResult();
                        String result = (String) msg.obj;
                        lResult.mErrorNo = HttpResult.CODE_OK;
                        if (result != null && result.length() > 0) {
                            
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.getInt("code");
                                lResult.setCode(code);
                                if (code == 1000) {
                                    JSONObject resultMap = obj.getJSONObject("resultMap");
                                    JSONObject comment = resultMap.optJSONObject("comment");
                                    // If the reply has no "comment" object, the call still reports
                                    // CODE_OK with code 1000 but without a result object.
                                    if(comment!=null){
                                        CommentInfo commentInfo = new CommentInfo();
                                        commentInfo.uid = (comment.optLong("uid"));
                                        commentInfo.likeNum = (comment.optInt("likeCount"));
                                        commentInfo.country = (comment.optString("country"));
                                        commentInfo.commentId = (comment.optString("commentId"));
                                        commentInfo.commentTime = comment.optString("commentTime");
                                        commentInfo.content = comment.optString("commentContent");
                                        commentInfo.headPortrait = comment.optString("headPortrait");
                                        commentInfo.name = comment.optString("name");
                                        lResult.setResultObject(commentInfo);
                                    }
                                }else{
                                    lResult.mErrorNo = HttpResult.CODE_SEVER_ERROR;
                                }
                            } catch (Exception e) {
                                lResult.mErrorNo = HttpResult.CODE_JSON_ERROR;
                            }
                        } else {
                            if (result != null) {
                                lResult.mErrorNo = HttpResult.CODE_NULL_RESPONSE;
                                if ((mContext != null) && !Util.isConnected(mContext))
                                    lResult.mErrorNo = HttpResult.CODE_NO_NETWORK;
                            } else {
                                lResult.mErrorNo = HttpResult.CODE_ERROR;
                            }
                        }
                        if (callback != null) {
                            callback.httpResult(lResult);
                        }
                    }
                });
            
            }
        });
    }
    
    /**
     * Likes a comment. The request carries the version and device fields, uid, commentId and
     * serverVersion. The callback receives only the error number and the server code, with no
     * result object.
     */
    public void likeComment(final String newsId,final String uid,final String commentId,final String extra,
            final HttpCallback callback){
        TranssionPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bundle initial = new Bundle();
                initial.putString("clientVersionName", Util.getCVER(mContext));
                initial.putInt("clientVersionCode", Util.getCVERCODE(mContext));
                initial.putString("deviceInfo",Util.getDeviceInfo(mContext));
                initial.putString("deviceId", DeviceInfo.getAndroidID());
                initial.putString("uid", uid);
                initial.putString("commentId",commentId);
                initial.putString("serverVersion", SERVER_VERSION);
                NewsApi.likeNewsComment(mContext, initial, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        HttpResult lResult = new HttpResult();
                        String result = (String) msg.obj;
                        lResult.mErrorNo = HttpResult.CODE_OK;
                        if (result != null && result.length() > 0) {
                            
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.getInt("code");
                                lResult.setCode(code);
                                // Only the code is checked; a successful reply's body is not
                                // parsed further.
                                if (code != 1000){
                                    lResult.mErrorNo = HttpResult.CODE_SEVER_ERROR;
                                }
                            } catch (Exception e) {
                                lResult.mErrorNo = HttpResult.CODE_JSON_ERROR;
                            }
                        } else {
                            if (result != null) {
                                lResult.mErrorNo = HttpResult.CODE_NULL_RESPONSE;
                                if ((mContext != null) && !Util.isConnected(mContext))
                                    lResult.mErrorNo = HttpResult.CODE_NO_NETWORK;
                            } else {
                                lResult.mErrorNo = HttpResult.CODE_ERROR;
                            }
                        }
                        if (callback != null) {
                            callback.httpResult(lResult);
                        }
                    }
                });
            
            }
        });
    }
    
    /**
     * Logs in using optional "version" and "language" entries from bundle. Missing or empty
     * entries are filled by getFilterValue, and a null bundle is allowed. A UserInfo is delivered
     * on success.
     */
    public void thirdLogin(final Bundle bundle,
            final HttpCallback callback){
        TranssionPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bundle initial = new Bundle();
                // Any stored type is turned into text with toString. For example, an Integer 3
                // under "version" is sent as "3", while an absent key becomes null and then the
                // getCVER default.
                String version = (bundle == null || bundle.get("version")==null)?null:bundle.get("version").toString();
                initial.putString("version", getFilterValue("version", version));

                String language = (bundle == null || bundle.get("language")==null)?null:bundle.get("language").toString();
                initial.putString("language", getFilterValue("language", language));
                // Unlike the other thirdLogin overload, this request carries no client version
                // code, token or account fields. It sends only version, language, device info,
                // device id and serverVersion.
                initial.putString("deviceInfo",Util.getDeviceInfo(mContext));
                initial.putString("deviceId", DeviceInfo.getAndroidID());
                initial.putString("serverVersion", SERVER_VERSION);
                NewsApi.thirdLogin(mContext, initial, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        HttpResult lResult = new HttpResult();
                        String result = (String) msg.obj;
                        lResult.mErrorNo = HttpResult.CODE_OK;
                        if (result != null && result.length() > 0) {
                            
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.getInt("code");
                                lResult.setCode(code);
                                if (code == 1000) {
                                    JSONObject resultMap = obj.getJSONObject("resultMap");
                                    JSONObject user = resultMap.optJSONObject("user");
                                    // An absent "user" object leaves the result as CODE_OK without
                                    // a result object.
                                    if(user!=null){
                                        UserInfo userInfo = new UserInfo();
                                        userInfo.age = (user.optInt("age"));
                                        userInfo.sex = (user.optInt("sex"));
                                        // uid and lastLoginTime are read as longs; the other
                                        // numeric profile fields are ints. Each reads as 0 when
                                        // absent.
                                        userInfo.uid = (user.optLong("uid"));
                                        userInfo.marriage = (user.optInt("marriage"));
                                        userInfo.lastLoginTime = (user.optLong("lastLoginTime"));
                                        userInfo.accountType = (user.optString("accountType"));
                                        userInfo.headPortrait = user.optString("headPortrait");
                                        userInfo.name = user.optString("name");
                                        lResult.setResultObject(userInfo);
                                    }
                                }else{
                                    lResult.mErrorNo = HttpResult.CODE_SEVER_ERROR;
                                }
                            } catch (Exception e) {
                                lResult.mErrorNo = HttpResult.CODE_JSON_ERROR;
                            }
                        } else {
                            if (result != null) {
                                lResult.mErrorNo = HttpResult.CODE_NULL_RESPONSE;
                                if ((mContext != null) && !Util.isConnected(mContext))
                                    lResult.mErrorNo = HttpResult.CODE_NO_NETWORK;
                            } else {
                                lResult.mErrorNo = HttpResult.CODE_ERROR;
                            }
                        }
                        if (callback != null) {
                            callback.httpResult(lResult);
                        }
                    }
                });
            
            }
        });
    }
    
    /**
     * Logs in with explicit account details from an external provider, sending them to the same
     * NewsApi.thirdLogin endpoint as the Bundle overload. The response handling is identical to
     * that overload, so both yield the same UserInfo shape.
     */
    public void thirdLogin(final String thirdId,final String name,final String accountType,
            final String token,final int sex,final int age,final int marriage,final String language,
            final String headPortrait,
            final HttpCallback callback){
        TranssionPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bundle initial = new Bundle();
                initial.putString("clientVersionName", Util.getCVER(mContext));
                initial.putInt("clientVersionCode", Util.getCVERCODE(mContext));
                // A null or empty language falls back to "en"; any other value is sent as given.
                initial.putString("systemLanguage", language == null || language.length() <= 0
                        ? "en" : language);
                initial.putString("deviceInfo",Util.getDeviceInfo(mContext));
                initial.putString("deviceId", DeviceInfo.getAndroidID());
                initial.putString("thirdId", thirdId);
                initial.putString("name", name);
                // The int profile fields are always sent, so a caller cannot leave them out; 0 is
                // transmitted like any other value.
                initial.putInt("age", age);
                initial.putInt("sex", sex);
                initial.putInt("marriage", marriage);
                initial.putString("accountType", accountType);
                initial.putString("token", token);
                initial.putString("headPortrait", headPortrait);
                initial.putString("serverVersion", SERVER_VERSION);
                NewsApi.thirdLogin(mContext, initial, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        HttpResult lResult = new HttpResult();
                        String result = (String) msg.obj;
                        lResult.mErrorNo = HttpResult.CODE_OK;
                        if (result != null && result.length() > 0) {
                            
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.getInt("code");
                                lResult.setCode(code);
                                if (code == 1000) {
                                    JSONObject resultMap = obj.getJSONObject("resultMap");
                                    JSONObject user = resultMap.optJSONObject("user");
                                    if(user!=null){
                                        UserInfo userInfo = new UserInfo();
                                        userInfo.age = (user.optInt("age"));
                                        userInfo.sex = (user.optInt("sex"));
                                        userInfo.uid = (user.optLong("uid"));
                                        userInfo.marriage = (user.optInt("marriage"));
                                        userInfo.lastLoginTime = (user.optLong("lastLoginTime"));
                                        userInfo.accountType = (user.optString("accountType"));
                                        userInfo.headPortrait = user.optString("headPortrait");
                                        userInfo.name = user.optString("name");
                                        lResult.setResultObject(userInfo);
                                    }
                                }else{
                                    lResult.mErrorNo = HttpResult.CODE_SEVER_ERROR;
                                }
                            } catch (Exception e) {
                                lResult.mErrorNo = HttpResult.CODE_JSON_ERROR;
                            }
                        } else {
                            if (result != null) {
                                lResult.mErrorNo = HttpResult.CODE_NULL_RESPONSE;
                                if ((mContext != null) && !Util.isConnected(mContext))
                                    lResult.mErrorNo = HttpResult.CODE_NO_NETWORK;
                            } else {
                                lResult.mErrorNo = HttpResult.CODE_ERROR;
                            }
                        }
                        if (callback != null) {
                            callback.httpResult(lResult);
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Asks the server for version details of a package and delivers a VersionInfo with name,
     * recent changes, url and version. The request carries only the package name, with no client
     * or device fields.
     */
    public void getGPVersion(final String packageName,
            final HttpCallback callback){
        TranssionPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bundle initial = new Bundle();
                // A null or empty packageName falls back to the host application's own package.
                initial.putString("packageName",(packageName == null || packageName.length() <= 0) ?
                        mContext.getPackageName() : packageName);
                NewsApi.gpUpdate(mContext, initial, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        HttpResult lResult = new HttpResult();
                        String result = (String) msg.obj;
                        lResult.mErrorNo = HttpResult.CODE_OK;
                        if (result != null && result.length() > 0) {
                            
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.getInt("code");
                                lResult.setCode(code);
                                if (code == 1000) {
                                    JSONObject resultMap = obj.getJSONObject("resultMap");
                                    VersionInfo versionInfo = new VersionInfo();
                                    // Each field uses optString, so an absent key yields "" rather
                                    // than failing; a success reply with an empty resultMap gives
                                    // a VersionInfo of empty strings.
                                    versionInfo.name = resultMap.optString("name");
                                    versionInfo.recentChange = resultMap.optString("recentChange");
                                    versionInfo.url = resultMap.optString("url");
                                    versionInfo.version = resultMap.optString("version");
                                    lResult.setResultObject(versionInfo);
                                }else{
                                    lResult.mErrorNo = HttpResult.CODE_SEVER_ERROR;
                                }
                            } catch (Exception e) {
                                lResult.mErrorNo = HttpResult.CODE_JSON_ERROR;
                            }
                        } else {
                            if (result != null) {
                                lResult.mErrorNo = HttpResult.CODE_NULL_RESPONSE;
                                if ((mContext != null) && !Util.isConnected(mContext))
                                    lResult.mErrorNo = HttpResult.CODE_NO_NETWORK;
                            } else {
                                lResult.mErrorNo = HttpResult.CODE_ERROR;
                            }
                        }
                        if (callback != null) {
                            callback.httpResult(lResult);
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Uploads a view-history string with the version, device, time zone and serverVersion fields.
     * The string is sent unchanged; this method neither reads nor clears the "newsHistory"
     * preference.
     */
    public void updateNewsViewLog(final String newsHistory,
            final HttpCallback callback){
        TranssionPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bundle initial = new Bundle();
                initial.putString("clientVersionName", Util.getCVER(mContext));
                initial.putInt("clientVersionCode", Util.getCVERCODE(mContext));
                initial.putString("deviceInfo",Util.getDeviceInfo(mContext));
                initial.putString("deviceId", DeviceInfo.getAndroidID());
                initial.putString("newsHistory",newsHistory);
                initial.putString("timeZone", Util.getTimeZone());
                initial.putString("serverVersion", SERVER_VERSION);
                NewsApi.updateNewsViewLog(mContext, initial,new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        HttpResult lResult = new HttpResult();
                        String result = (String) msg.obj;
                        lResult.mErrorNo = HttpResult.CODE_OK;
                        if (result != null && result.length() > 0) {
                            
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.getInt("code");
                                lResult.setCode(code);
                                // The reply is checked only for code 1000; no result object is set
                                // on success.
                                if (code != 1000){
                                    lResult.mErrorNo = HttpResult.CODE_SEVER_ERROR;
                                }
                            } catch (Exception e) {
                                lResult.mErrorNo = HttpResult.CODE_JSON_ERROR;
                            }
                        } else {
                            if (result != null) {
                                lResult.mErrorNo = HttpResult.CODE_NULL_RESPONSE;
                                if ((mContext != null) && !Util.isConnected(mContext))
                                    lResult.mErrorNo = HttpResult.CODE_NO_NETWORK;
                            } else {
                                lResult.mErrorNo = HttpResult.CODE_ERROR;
                            }
                        }
                        if (callback != null) {
                            callback.httpResult(lResult);
                        }
                    }
                    
                });
            }
        });
    }

    /**
     * Requests a home page URL for the given country, package and language, and delivers it as a
     * String result object.
     */
    public void getFacebookHomePage(final String country,final String packageName,final String language,final HttpCallback callback){
        TranssionPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bundle initial = new Bundle();
                initial.putString("clientVersionName", Util.getCVER(mContext));
                initial.putInt("clientVersionCode", Util.getCVERCODE(mContext));
                initial.putString("deviceInfo",Util.getDeviceInfo(mContext));
                initial.putString("deviceId", DeviceInfo.getAndroidID());
                initial.putString("serverVersion", SERVER_VERSION);
                // These three values are sent exactly as passed, with no defaults; getFilterValue
                // is not applied here.
                initial.putString("country", country);
                initial.putString("packageName", packageName);
                initial.putString("language", language);
                NewsApi.getHomePage(mContext, initial,new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        HttpResult lResult = new HttpResult();
                        String result = (String) msg.obj;
                        lResult.mErrorNo = HttpResult.CODE_OK;
                        if (result != null && result.length() > 0) {
                            
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.getInt("code");
                                lResult.setCode(code);
                                if (code == 1000) {
                                    JSONObject resultMap = obj.getJSONObject("resultMap");
                                    // optString yields "" when "url" is missing, so success can
                                    // carry an empty URL.
                                    lResult.setResultObject(resultMap.optString("url"));
                                }else{
                                    lResult.mErrorNo = HttpResult.CODE_SEVER_ERROR;
                                }
                            } catch (Exception e) {
                                lResult.mErrorNo = HttpResult.CODE_JSON_ERROR;
                            }
                        } else {
                            if (result != null) {
                                lResult.mErrorNo = HttpResult.CODE_NULL_RESPONSE;
                                if ((mContext != null) && !Util.isConnected(mContext))
                                    lResult.mErrorNo = HttpResult.CODE_NO_NETWORK;
                            } else {
                                lResult.mErrorNo = HttpResult.CODE_ERROR;
                            }
                        }
                        if (callback != null) {
                            callback.httpResult(lResult);
                        }
                    }
                });
            }
        });
    }

}
