/*
 * Flat row model with public fields for news, comment and promotion data, without logic.
 */
package transsion.sdk.bean;

/**
 * ClassName:NewsDetailItem
 */
public class NewsDetailItem {

    public int type;

    public boolean isHead;

    public boolean isEnding;

    public String url;
    public String title;
    public String newsId;
    public String urlToImage;
    public int contentType;
    public int contentStyle;



    /**
     * Comment fields that sit in the same row object alongside the news fields above.
     */
    public String commentId;
    public String commentTime;
    public String commentContent;
    public String commentHeadPortrait;
    public String commentNickname;
    public String commentCountry;
    public int commentUpvoteNum;
    public int commentType;
    public String commentDeepLink;


    public String clientIp;
    public int isPromote;
}
