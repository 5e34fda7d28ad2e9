/*
 * Holds the outcome of one request: an error number, the parsed result object, raw news and config
 * strings with their version numbers, and the callback that should receive the result. The CODE_
 * constants use zero for success and a negative value for each kind of failure. Most fields go
 * through plain accessors; mHttpCallback and mErrorNo are public and are set directly.
 */
package transsion.sdk.http;

public class HttpResult{

    public static final int CODE_OK            = 0;
    public static final int CODE_NULL_RESPONSE = -1;
    public static final int CODE_ERROR         = -2;
    public static final int CODE_JSON_ERROR    = -3;
    public static final int CODE_NULL_CONTENT  = -4;
    public static final int CODE_SEVER_ERROR   = -5;
    public static final int CODE_DOWNLOAD_ERROR   = -6;
    public static final int CODE_NO_NETWORK = -7;
    public static final int CODE_LOGOUT = -8;
    public static final int CODE_IMAGE_ERROR = -9;
    // 请求异步消息
    public static final int MSG_HTTP_RESULT = 3743829;
    /**
     * Public so request code can attach the callback directly. Nothing in this class invokes it.
     */
    public HttpCallback mHttpCallback;
    private String newsData;

    private String newsCofig;
    /**
     * Starts at CODE_OK, so a result whose error is never set reads as a success.
     */
    public int         mErrorNo    = CODE_OK;         // 错误代码
    private Object     mResultObject;                 // 请求返回的结果实例
    // gallery 服务器的版本号
    private int newsVersionCode;
    // 标注 图集 视频 文章的 位置 ，这里只针对自己点击过的 newsdata 数据
    private  int adPos;

    /**
     * Kept apart from mErrorNo; nothing in this class keeps the two in step.
     */
    private  int code;
    private  int newsCofigVersion;



    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setNewsCofig(String newsCofig) {
        this.newsCofig = newsCofig;
    }

    public int getNewsCofigVersion() {
        return newsCofigVersion;
    }

    public void setNewsCofigVersion(int newsCofigVersion) {
        this.newsCofigVersion = newsCofigVersion;
    }


    public String getNewsCofig() {
        return newsCofig;
    }

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public int getNewsVersionCode() {
        return newsVersionCode;
    }

    public void setNewsVersionCode(int newsVersionCode) {
        this.newsVersionCode = newsVersionCode;
    }

    public String getNewsData() {
        return newsData;
    }

    public void setNewsData(String newsData) {
        this.newsData = newsData;
    }

    public Object getResultObject() {
        return mResultObject;
    }

    /**
     * Returns this so the call can be chained, for example inside a return statement.
     */
    public HttpResult setResultObject(Object object){
        this.mResultObject = object;
        return this;
    }
}
