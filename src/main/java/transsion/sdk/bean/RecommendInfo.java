/*
 * Recommended-article record that can be passed through an Android Parcel. It is nested inside
 * NewsDetailInfo through writeTypedList and createTypedArrayList. writeToParcel writes four
 * strings, three ints and then deepLink. The Parcel constructor reads back in that order. CREATOR
 * rebuilds each element when the enclosing list is read.
 */
package transsion.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName:RecommendInfo
 */

public class RecommendInfo implements Parcelable {
    public String newsId;
    public String title;
    public String urlToImage;
    public String url;
    public int contentType;
    public int contentStyle;
    public int isPromote;
    public String deepLink;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor below. A mismatch here also corrupts every later
        // field of the enclosing NewsDetailInfo parcel.
        dest.writeString(this.newsId);
        dest.writeString(this.title);
        dest.writeString(this.urlToImage);
        dest.writeString(this.url);
        dest.writeInt(this.contentType);
        dest.writeInt(this.contentStyle);
        dest.writeInt(this.isPromote);
        dest.writeString(this.deepLink);
    }

    public RecommendInfo() {
    }

    /**
     * Same sequence as writeToParcel: newsId, title, urlToImage, url, three ints, deepLink.
     */
    protected RecommendInfo(Parcel in) {
        this.newsId = in.readString();
        this.title = in.readString();
        this.urlToImage = in.readString();
        this.url = in.readString();
        this.contentType = in.readInt();
        this.contentStyle = in.readInt();
        this.isPromote = in.readInt();
        this.deepLink = in.readString();
    }

    /**
     * Passed to createTypedArrayList by NewsDetailInfo to rebuild its recommendation list.
     */
    public static final Creator<RecommendInfo> CREATOR = new Creator<RecommendInfo>() {
        @Override
        public RecommendInfo createFromParcel(Parcel source) {
            return new RecommendInfo(source);
        }

        @Override
        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };
}
