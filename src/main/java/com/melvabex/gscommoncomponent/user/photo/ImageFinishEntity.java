/*
 * Pairs an image file path with the request code that produced it, and writes both into an Android
 * Parcel so the pair can travel in an Intent extra and be rebuilt through CREATOR on the receiving
 * side.
 */
package com.melvabex.gscommoncomponent.user.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ImageFinishEntity implements Parcelable, ProguardKeep {
    public String path;
    public int request_code;

    public ImageFinishEntity() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeInt(this.request_code);
    }

    public ImageFinishEntity(String path, int request_code) {
        this.path = path;
        this.request_code = request_code;
    }

    /**
     * Reads in the same order writeToParcel writes, path first and request code second; a change
     * to either order must be made in the other too.
     */
    public ImageFinishEntity(Parcel in) {
        this.path = in.readString();
        this.request_code = in.readInt();
    }

    public static final Creator<ImageFinishEntity> CREATOR = new Creator<ImageFinishEntity>() {
        public ImageFinishEntity createFromParcel(Parcel source) {
            return new ImageFinishEntity(source);
        }

        public ImageFinishEntity[] newArray(int size) {
            return new ImageFinishEntity[size];
        }
    };

    public int describeContents() {
        return 0;
    }
}
