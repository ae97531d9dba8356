/*
 * Parcelable term with id, name and ImageBean, used as a category's term. The Parcel constructor
 * must read id, name and image in the same order that writeToParcel writes them.
 */
package ir.dalralor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TermBean implements Parcelable{
    public String id;
    public String name;
    public ImageBean image;

    public TermBean() {
    }

    protected TermBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readParcelable(ImageBean.class.getClassLoader());
    }

    /**
     * Leaves id null; Parcel writes and reads a null string back as null.
     */
    public TermBean(String name, ImageBean image) {
        this.name = name;
        this.image = image;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeParcelable(image, flags);
    }

    public static final Creator<TermBean> CREATOR = new Creator<TermBean>() {
        @Override
        public TermBean createFromParcel(Parcel in) {
            return new TermBean(in);
        }

        @Override
        public TermBean[] newArray(int size) {
            return new TermBean[size];
        }
    };


}
