/*
 * Comment record that can be passed through an Android Parcel. writeToParcel writes all eight
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. CREATOR
 * is the hook that Parcel readers, such as NewsDetailInfo, use to rebuild instances. Any field
 * added must be written and read at the same position in both methods.
 */
package transsion.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName:CommentInfo
 */

public class CommentInfo implements Parcelable {
    public long uid;
    public String country;
    public String commentId;
    public String commentTime;
    public String content;
    public String name;
    public String headPortrait;

    public int likeNum;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. A Parcel carries no field names, so a swapped
        // line would put strings into the wrong fields or misread the int.
        dest.writeLong(this.uid);
        dest.writeString(this.country);
        dest.writeString(this.commentId);
        dest.writeString(this.commentTime);
        dest.writeString(this.content);
        dest.writeString(this.name);
        dest.writeString(this.headPortrait);
        dest.writeInt(this.likeNum);
    }

    public CommentInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: uid, six strings, then likeNum.
     */
    protected CommentInfo(Parcel in) {
        this.uid = in.readLong();
        this.country = in.readString();
        this.commentId = in.readString();
        this.commentTime = in.readString();
        this.content = in.readString();
        this.name = in.readString();
        this.headPortrait = in.readString();
        this.likeNum = in.readInt();
    }

    /**
     * Used by createTypedArrayList in NewsDetailInfo to rebuild each comment in a list.
     */
    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel source) {
            return new CommentInfo(source);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };
}
