/*
 * Parcelable company record with thirteen text fields and an ImageBean, so a company can be passed
 * between Android components inside a Parcel. The Parcel constructor and writeToParcel are a pair
 * that must keep the same field order. CREATOR is what the platform uses to rebuild single
 * instances and arrays from a Parcel.
 */
package ir.dalralor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyBean implements Parcelable {
    public String title;
    public String service_text;
    public String website;
    public String telephone;
    public String cat_service;
    public String cat_sign;
    public String description;
    public String cat_service_id;
    public String cat_service_name;
    public String cat_service_image;
    public String parent_cat_term_id;
    public String parent_cat_term_name;
    public String parent_cat_term_image;
    public ImageBean image;

    public CompanyBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: thirteen strings, then the
     * image. A field added or moved in only one of the two methods shifts every later read onto
     * the wrong value.
     */
    protected CompanyBean(Parcel in) {
        title = in.readString();
        service_text = in.readString();
        website = in.readString();
        telephone = in.readString();
        cat_service = in.readString();
        cat_sign = in.readString();
        description = in.readString();
        cat_service_id = in.readString();
        cat_service_name = in.readString();
        cat_service_image = in.readString();
        parent_cat_term_id = in.readString();
        parent_cat_term_name = in.readString();
        parent_cat_term_image = in.readString();
        // Uses ImageBean's class loader so the nested Parcelable's class can be resolved while
        // reading.
        image = in.readParcelable(ImageBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are flattened, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(service_text);
        dest.writeString(website);
        dest.writeString(telephone);
        dest.writeString(cat_service);
        dest.writeString(cat_sign);
        dest.writeString(description);
        dest.writeString(cat_service_id);
        dest.writeString(cat_service_name);
        dest.writeString(cat_service_image);
        dest.writeString(parent_cat_term_id);
        dest.writeString(parent_cat_term_name);
        dest.writeString(parent_cat_term_image);
        dest.writeParcelable(image, flags);
    }

    public static final Creator<CompanyBean> CREATOR = new Creator<CompanyBean>() {
        @Override
        public CompanyBean createFromParcel(Parcel in) {
            return new CompanyBean(in);
        }

        @Override
        public CompanyBean[] newArray(int size) {
            return new CompanyBean[size];
        }
    };
}
