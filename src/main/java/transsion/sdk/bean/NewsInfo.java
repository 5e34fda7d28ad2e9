/*
 * News article record that can be passed through an Android Parcel. The write order differs from
 * the declaration order: publishedAt comes first, then eleven more strings, six ints, and finally
 * detailContent and deeplink. The Parcel constructor mirrors that exact sequence. NewsNetInfo
 * holds lists of these and NewsInfo_IncludeAd wraps one. Every one of the twenty fields is
 * carried, so a new field must be added at the same position in both writeToParcel and the
 * constructor.
 */
package transsion.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName:NewsInfo
 */
public class NewsInfo implements Parcelable {
    public String author;
    public String description;
    public String url;
    public String urlToImage;
    public String publishedAt;
    public String newsId;
    public String newsCategory;
    public String detailContent;
    public String source;
    public int likeNum;
    public String title;
    public String language;
    public String sourceCategory;
    public int adCount;
    public int commentNum;
    public int viewNum;
    public int contentType;
    public int contentStyle;
    public String deeplink;

    public String imageSize;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence, not the field declarations, defines the format. For example, imageSize is
        // the ninth string here and must also be the ninth string read.
        dest.writeString(this.publishedAt);
        dest.writeString(this.author);
        dest.writeString(this.urlToImage);
        dest.writeString(this.title);
        dest.writeString(this.newsId);
        dest.writeString(this.newsCategory);
        dest.writeString(this.description);
        dest.writeString(this.url);
        dest.writeString(this.imageSize);
        dest.writeString(this.source);
        dest.writeString(this.language);
        dest.writeString(this.sourceCategory);
        // The six ints sit together after the twelve leading strings. Reading an int where a
        // string was written would desynchronize every later field.
        dest.writeInt(this.adCount);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.viewNum);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.contentType);
        dest.writeInt(this.contentStyle);
        dest.writeString(this.detailContent);
        dest.writeString(this.deeplink);
    }

    public NewsInfo() {
    }

    /**
     * Mirrors writeToParcel line for line: twelve strings, six ints, then two strings.
     */
    protected NewsInfo(Parcel in) {
        this.publishedAt = in.readString();
        this.author = in.readString();
        this.urlToImage = in.readString();
        this.title = in.readString();
        this.newsId = in.readString();
        this.newsCategory = in.readString();
        this.description = in.readString();
        this.url = in.readString();
        this.imageSize = in.readString();
        this.source = in.readString();
        this.language = in.readString();
        this.sourceCategory = in.readString();
        this.adCount = in.readInt();
        this.commentNum = in.readInt();
        this.viewNum = in.readInt();
        this.likeNum = in.readInt();
        this.contentType = in.readInt();
        this.contentStyle = in.readInt();
        this.detailContent = in.readString();
        this.deeplink = in.readString();
    }

    /**
     * CREATOR lets Parcel and Bundle code rebuild NewsInfo objects and arrays of them.
     */
    public static final Creator<NewsInfo> CREATOR = new Creator<NewsInfo>() {
        @Override
        public NewsInfo createFromParcel(Parcel source) {
            return new NewsInfo(source);
        }

        @Override
        public NewsInfo[] newArray(int size) {
            return new NewsInfo[size];
        }
    };
}
