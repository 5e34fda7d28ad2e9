/*
 * Like and dislike counts for one article, mapped to JSON keys through TserializedName
 * annotations.
 */
package transsion.sdk.bean;

import com.transsion.json.annotations.TserializedName;

/**
 * ClassName:NewsLikeBean
 * Description: 新闻点赞   点踩
 */
public class NewsLikeBean {
    @TserializedName(name = "newsId")
    public String newsId;
    @TserializedName(name = "likeNum")
    public int likeNum;
    @TserializedName(name = "dislikeNum")
    public int dislikeNum;
    /**
     * The Java field is newsTitle, but it maps to the JSON key "title", so renaming the field does
     * not change the payload.
     */
    @TserializedName(name = "title")
    public String newsTitle;
}
