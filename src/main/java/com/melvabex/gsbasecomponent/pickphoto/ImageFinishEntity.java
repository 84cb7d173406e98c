/*
 * A Parcelable holding a picked image path and a request code, carried between activities as an
 * intent extra.
 */
package com.melvabex.gsbasecomponent.pickphoto;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ImageFinishEntity implements Parcelable,ProguardKeep {

	public int request_code;
	public String path;
	public ImageFinishEntity() {
	}
	
	@Override
	public int describeContents() {
		// Returns zero because the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes path then request_code. The Parcel constructor reads them back in this same
		// order, so changing only one side would misread the fields.
		dest.writeString(path);
		dest.writeInt(request_code);
	}

	public ImageFinishEntity(String url, int request_code) {
		this.path = url;
		this.request_code = request_code;
	}
	
	public ImageFinishEntity(Parcel in) {
		path = in.readString();
		request_code = in.readInt();
	}

	public static final Parcelable.Creator<ImageFinishEntity> CREATOR = new Creator<ImageFinishEntity>() {
		@Override
		public ImageFinishEntity createFromParcel(Parcel source) {
			return new ImageFinishEntity(source);
		}

		@Override
		public ImageFinishEntity[] newArray(int size) {
			return new ImageFinishEntity[size];
		}
	};

}
