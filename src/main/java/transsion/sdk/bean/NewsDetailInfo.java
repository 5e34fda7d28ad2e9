/*
 * Article detail that can be passed through an Android Parcel, including nested lists of
 * recommendations and comments. writeToParcel flattens five strings and two ints. It then writes
 * each list through the element's own writeToParcel and ends with gpUrl. The Parcel constructor
 * reads back in the same sequence and uses RecommendInfo.CREATOR and CommentInfo.CREATOR to
 * rebuild the lists. The two methods must stay in step, because a mismatch shifts every later
 * read.
 */
package transsion.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * ClassName:NewsDetailInfo
 */
public class NewsDetailInfo implements Parcelable {
    public String deeplink;
    public String detailContent;
    public String url;
    public String urlToImage;
    public String title;
    public int likeNum;
    public int disLikeNum;
    public List<RecommendInfo> recommendInfo;
    public List<CommentInfo> commentInfo;
    public String gpUrl;


    public NewsDetailInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deeplink);
        dest.writeString(this.detailContent);
        dest.writeString(this.url);
        dest.writeString(this.urlToImage);
        dest.writeString(this.title);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.disLikeNum);
        // writeTypedList records the list length and then each element. RecommendInfo and
        // CommentInfo must therefore stay Parcelable, and their own write and read orders matter
        // here too.
        dest.writeTypedList(this.recommendInfo);
        dest.writeTypedList(this.commentInfo);
        dest.writeString(this.gpUrl);
    }


    protected NewsDetailInfo(Parcel in) {
        this.deeplink = in.readString();
        this.detailContent = in.readString();
        this.url = in.readString();
        this.urlToImage = in.readString();
        this.title = in.readString();
        this.likeNum = in.readInt();
        this.disLikeNum = in.readInt();
        // createTypedArrayList reads the length that writeTypedList wrote and calls CREATOR once
        // per element. A list written as null comes back as null, not as an empty list.
        this.recommendInfo = in.createTypedArrayList(RecommendInfo.CREATOR);
        this.commentInfo = in.createTypedArrayList(CommentInfo.CREATOR);
        // gpUrl is last on both sides. It is read correctly only if both lists before it were
        // consumed in full.
        this.gpUrl = in.readString();
    }

    public static final Creator<NewsDetailInfo> CREATOR = new Creator<NewsDetailInfo>() {
        @Override
        public NewsDetailInfo createFromParcel(Parcel source) {
            return new NewsDetailInfo(source);
        }

        @Override
        public NewsDetailInfo[] newArray(int size) {
            return new NewsDetailInfo[size];
        }
    };
}
