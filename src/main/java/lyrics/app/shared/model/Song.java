/*
 * Holds one song and carries it between screens via Parcel; writeToParcel and the Parcel
 * constructor must keep the same order (songId, albumId, four strings, then colorCode) or values
 * land in the wrong fields.
 */
package lyrics.app.shared.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of an album with its text; passed to the lyrics screen under the extra "SongList".
 */
public class Song implements Parcelable {
    public int songId;
    public int albumId;
    public String title;
    public String artist;
    public String year;
    public String lyrics;
    public int colorCode;

    /**
     * Fields start at 0 or null; callers such as the favourites test set only the ones they need.
     */
    public Song() {
    }

    public String getTitle() {
        return title;
    }

    /**
     * Joins with a comma and a space, e.g. artist "X" and year "2014" give "X, 2014"; a null part
     * appears as "null".
     */
    public String getArtistYear() {
        return artist + ", " + year;
    }

    public int getColorCode() {
        return colorCode;
    }

    public String getLyrics() {
        return lyrics;
    }

    protected Song(Parcel in) {
        songId = in.readInt();
        albumId = in.readInt();
        title = in.readString();
        artist = in.readString();
        year = in.readString();
        lyrics = in.readString();
        colorCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(songId);
        dest.writeInt(albumId);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(year);
        dest.writeString(lyrics);
        dest.writeInt(colorCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by getParcelableExtra("SongList") to rebuild the song from the parcel.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
