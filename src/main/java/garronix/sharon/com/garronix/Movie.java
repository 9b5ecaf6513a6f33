/*
 * Carries a movie's title, genre, description, image (a URL or Base64 text) and rating. It can
 * travel between activities inside an Intent as a Parcelable.
 */
package garronix.sharon.com.garronix;

import android.os.Parcel;
import android.os.Parcelable;

public class Movie implements Parcelable {
    String title, genre, description, imageUrl;
    float rating;

    /**
     * rating is a boxed Float here, so passing null throws NullPointerException when it is
     * unboxed.
     */
    public Movie(String title, String genre, String description, String imageUrl, Float rating) {
        this.title = title;
        this.genre = genre;
        this.description = description;
        this.imageUrl = imageUrl;
        this.rating = rating;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(genre);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeFloat(rating);
    }

    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        public Movie createFromParcel(Parcel in) {
            // Reads the fields in the same order writeToParcel writes them; Java evaluates the
            // arguments left to right.
            return new Movie(in.readString(), in.readString(), in.readString(), in.readString(), in.readFloat());
        }

        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };
}
