/*
 * Carries one image address and lets it travel in intents and bundles as a Parcelable. The parcel
 * holds only that string: writeToParcel writes it, and the Parcel constructor that CREATOR calls
 * reads it back in the same order.
 */
package ir.dalralor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image by its address; CompanyBean, TermBean and EntryBean hold one.
 */
public class ImageBean implements Parcelable {
    public String src;

    public ImageBean() {
    }

    public ImageBean(String src) {
        this.src = src;
    }

    protected ImageBean(Parcel in) {
        src = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are packed, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
