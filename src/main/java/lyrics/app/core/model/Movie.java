/*
 * Carries one album's server fields and moves them between screens through Android's Parcel:
 * writeToParcel writes albumId then sixteen strings, and the protected Parcel constructor reads
 * them back in the same order when CREATOR unpacks the extra. The short getters are aliases over
 * albumId, albumName, artist and releaseDate.
 */
package lyrics.app.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album as the server sends it; passed between screens under the extra "AlbumList".
 */
public class Movie implements Parcelable {
    public int albumId;
    public String albumName;
    public String language;
    public String actors;
    public String artist;
    /**
     * yyyy-MM-dd
     */
    public String releaseDate;
    public String rated;
    public String runtime;
    public String genre;
    public String director;
    public String writer;
    public String plot;
    public String country;
    public String awards;
    public String metascore;
    public String modifiedDate;
    public String updateSongDate;

    /**
     * Leaves every field at its default, 0 or null, for callers that fill the public fields
     * directly.
     */
    public Movie() {
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getId() {
        return getAlbumId();
    }

    public String getTitle() {
        return albumName;
    }

    public String getName() {
        return getTitle();
    }

    public String getArtist() {
        return artist;
    }

    public String getLabel() {
        return getArtist();
    }

    public String getDate() {
        return releaseDate;
    }

    public String getReleaseDate() {
        return getDate();
    }

    /**
     * The name with its release date, e.g. "÷ (2017-03-03)".
     */
    public String getReleaseInfo() {
        // Plain concatenation, so a null name or date shows as the text "null", e.g. "null
        // (2017-03-03)".
        return albumName + " (" + releaseDate + ")";
    }

    /**
     * Reads must mirror writeToParcel exactly: one int, then the strings in field order; swapping
     * or adding a field on only one side shifts every later value into the wrong field.
     */
    protected Movie(Parcel in) {
        albumId = in.readInt();
        albumName = in.readString();
        language = in.readString();
        actors = in.readString();
        artist = in.readString();
        releaseDate = in.readString();
        rated = in.readString();
        runtime = in.readString();
        genre = in.readString();
        director = in.readString();
        writer = in.readString();
        plot = in.readString();
        country = in.readString();
        awards = in.readString();
        metascore = in.readString();
        modifiedDate = in.readString();
        updateSongDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        dest.writeString(albumName);
        dest.writeString(language);
        dest.writeString(actors);
        dest.writeString(artist);
        dest.writeString(releaseDate);
        dest.writeString(rated);
        dest.writeString(runtime);
        dest.writeString(genre);
        dest.writeString(director);
        dest.writeString(writer);
        dest.writeString(plot);
        dest.writeString(country);
        dest.writeString(awards);
        dest.writeString(metascore);
        dest.writeString(modifiedDate);
        dest.writeString(updateSongDate);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; getParcelableExtra uses it to rebuild the Movie,
     * and newArray makes typed arrays.
     */
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };
}
