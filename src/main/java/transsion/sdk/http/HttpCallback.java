/*
 * Callback through which a finished request hands back its HttpResult.
 */
package transsion.sdk.http;

public interface HttpCallback {

    public void httpResult(HttpResult result);

}
