/*
 * A SQLite file of five tables, created on first open, with the articles seeded from two
 * string-array resources. Albums are read through one query helper whose column order matches
 * MOVIE_COLUMNS, and most album reads come out in descending album id. Favourites, update dates
 * and albums are keyed by id, so saving a favourite or update date again replaces the row, while
 * re-inserting an album is ignored. Promoted apps have no key, so clearMoreApps() must run before
 * storing a fresh list to avoid duplicates.
 */
package lyrics.app.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.PelnoTra.EdSheeran.R;

import java.util.ArrayList;

import app.movie.data.model.Article;
import lyrics.app.core.model.MoreApp;
import lyrics.app.core.model.Movie;
import lyrics.app.core.model.UpdateInfo;
import lyrics.app.shared.model.Song;

/**
 * The local cache: albums, promoted apps, the last update date, articles and favourite songs.
 */
public class MovieDatabase extends SQLiteOpenHelper {
    /**
     * The order of these names fixes the cursor indexes 0 to 16 read in queryMovies(); changing
     * one needs the other changed too.
     */
    private static final String MOVIE_COLUMNS = "album_id, album_name, language, actors, artist, release_date, rated, "
            + "runtime, genre, director, writer, plot, country, awards, metascore, modified_date, update_song_date";
    private static final String MORE_APP_COLUMNS = "assign_app_id, assign_app_package, app_name, app_package, "
            + "app_link, app_icon, priority_id, description, entry_date";
    private static final String SONG_COLUMNS = "song_id, album_id, title, artist, year, lyrics, color_code";

    /**
     * Needed only in onCreate() to read the article resources.
     */
    private final Context context;

    public MovieDatabase(Context context) {
        // Version 1 with an empty onUpgrade(), so the tables are built once, when the file is
        // first created.
        super(context, "movies.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE movies (album_id INTEGER PRIMARY KEY, album_name TEXT, language TEXT, actors TEXT, "
                + "artist TEXT, release_date TEXT, rated TEXT, runtime TEXT, genre TEXT, director TEXT, writer TEXT, "
                + "plot TEXT, country TEXT, awards TEXT, metascore TEXT, modified_date TEXT, update_song_date TEXT)");
        db.execSQL("CREATE TABLE more_apps (assign_app_id INTEGER, assign_app_package TEXT, app_name TEXT, "
                + "app_package TEXT, app_link TEXT, app_icon TEXT, priority_id TEXT, description TEXT, entry_date TEXT)");
        db.execSQL("CREATE TABLE update_info (id INTEGER PRIMARY KEY, date TEXT)");
        db.execSQL("CREATE TABLE articles (title TEXT, description TEXT)");
        db.execSQL("CREATE TABLE favourites (song_id INTEGER PRIMARY KEY, album_id INTEGER, title TEXT, artist TEXT, "
                + "year TEXT, lyrics TEXT, color_code INTEGER)");
        // Titles and texts are paired by index, so the texts array needs at least as many entries
        // as the titles array.
        String[] titles = context.getResources().getStringArray(R.array.article_titles);
        String[] texts = context.getResources().getStringArray(R.array.article_texts);
        for (int i = 0; i < titles.length; i++) {
            db.execSQL("INSERT INTO articles (title, description) VALUES (?, ?)", new Object[]{titles[i], texts[i]});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns 1 when the album was inserted, 0 when its id is already stored.
     */
    public int insertMovie(int albumId, String albumName, String language, String actors, String artist,
                           String releaseDate, String rated, String runtime, String genre, String director,
                           String writer, String plot, String country, String awards, String metascore,
                           String modifiedDate, String updateSongDate) {
        ContentValues row = new ContentValues();
        row.put("album_id", albumId);
        row.put("album_name", albumName);
        row.put("language", language);
        row.put("actors", actors);
        row.put("artist", artist);
        row.put("release_date", releaseDate);
        row.put("rated", rated);
        row.put("runtime", runtime);
        row.put("genre", genre);
        row.put("director", director);
        row.put("writer", writer);
        row.put("plot", plot);
        row.put("country", country);
        row.put("awards", awards);
        row.put("metascore", metascore);
        row.put("modified_date", modifiedDate);
        row.put("update_song_date", updateSongDate);
        // With CONFLICT_IGNORE a duplicate album_id leaves the stored row as it is and the insert
        // returns -1; any other id means a new row.
        long id = getWritableDatabase().insertWithOnConflict("movies", null, row, SQLiteDatabase.CONFLICT_IGNORE);
        return id == -1 ? 0 : 1;
    }

    /**
     * All stored albums, newest album id first.
     */
    public ArrayList<Movie> getMovies() {
        return queryMovies("SELECT " + MOVIE_COLUMNS + " FROM movies ORDER BY album_id DESC", new String[0]);
    }

    /**
     * Drops the first n albums of getMovies()' order.
     */
    public void deleteFirstRecords(int n) {
        // The subquery picks the n highest ids, e.g. ids 5, 4, 3 and n = 2 delete 5 and 4.
        getWritableDatabase().execSQL("DELETE FROM movies WHERE album_id IN "
                + "(SELECT album_id FROM movies ORDER BY album_id DESC LIMIT ?)", new Object[]{n});
    }

    public void deleteAllMovies() {
        getWritableDatabase().delete("movies", null, null);
    }

    /**
     * Albums released on that day and month of any year; keys are two digits, the month counted from 1.
     */
    public ArrayList<Movie> getMoviesByDate(String dayKey, String monthKey) {
        // substr counts from 1, so "2017-03-03" gives "03-03", compared with monthKey + "-" +
        // dayKey, e.g. "03" + "-" + "03".
        return queryMovies("SELECT " + MOVIE_COLUMNS + " FROM movies WHERE substr(release_date, 6, 5) = ? "
                + "ORDER BY album_id DESC", new String[]{monthKey + "-" + dayKey});
    }

    /**
     * The stored album with that id, or null.
     */
    public Movie getMovie(int albumId) {
        // At most one row, since album_id is the primary key.
        ArrayList<Movie> movies = queryMovies("SELECT " + MOVIE_COLUMNS + " FROM movies WHERE album_id = ?",
                new String[]{String.valueOf(albumId)});
        return movies.isEmpty() ? null : movies.get(0);
    }

    /**
     * The stored albums among those ids, newest first.
     */
    public ArrayList<Movie> getMovies(ArrayList<Integer> albumIds) {
        ArrayList<Movie> movies = new ArrayList<>();
        // The filter runs in memory over all albums, so the result keeps getMovies()' order
        // whatever the order of the ids.
        for (Movie movie : getMovies()) {
            // albumId is boxed to an Integer, so contains() compares by value.
            if (albumIds.contains(movie.albumId)) {
                movies.add(movie);
            }
        }
        return movies;
    }

    private ArrayList<Movie> queryMovies(String sql, String[] args) {
        ArrayList<Movie> movies = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        // moveToNext() starts before the first row, so an empty result skips the loop and gives an
        // empty list.
        while (cursor.moveToNext()) {
            Movie movie = new Movie();
            movie.albumId = cursor.getInt(0);
            movie.albumName = cursor.getString(1);
            movie.language = cursor.getString(2);
            movie.actors = cursor.getString(3);
            movie.artist = cursor.getString(4);
            movie.releaseDate = cursor.getString(5);
            movie.rated = cursor.getString(6);
            movie.runtime = cursor.getString(7);
            movie.genre = cursor.getString(8);
            movie.director = cursor.getString(9);
            movie.writer = cursor.getString(10);
            movie.plot = cursor.getString(11);
            movie.country = cursor.getString(12);
            movie.awards = cursor.getString(13);
            movie.metascore = cursor.getString(14);
            movie.modifiedDate = cursor.getString(15);
            movie.updateSongDate = cursor.getString(16);
            movies.add(movie);
        }
        // Closed only after every row is read into a Movie, since the cursor cannot be used once
        // closed.
        cursor.close();
        return movies;
    }

    public void insertMoreApp(int assignAppId, String assignAppPackage, String appName, String appPackage,
                              String appLink, String appIcon, String priorityId, String description, String entryDate) {
        // Plain INSERT with no key, so storing the same app twice keeps both rows.
        getWritableDatabase().execSQL("INSERT INTO more_apps (" + MORE_APP_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{assignAppId, assignAppPackage, appName, appPackage, appLink, appIcon, priorityId,
                        description, entryDate});
    }

    /**
     * The stored promoted apps in the order they were stored.
     */
    public ArrayList<MoreApp> getMoreApps() {
        ArrayList<MoreApp> apps = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + MORE_APP_COLUMNS + " FROM more_apps ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            MoreApp app = new MoreApp();
            app.assignAppId = cursor.getInt(0);
            app.assignAppPackage = cursor.getString(1);
            app.appName = cursor.getString(2);
            app.appPackage = cursor.getString(3);
            app.appLink = cursor.getString(4);
            app.appIcon = cursor.getString(5);
            app.priorityId = cursor.getString(6);
            app.description = cursor.getString(7);
            app.entryDate = cursor.getString(8);
            apps.add(app);
        }
        cursor.close();
        return apps;
    }

    public void clearMoreApps() {
        getWritableDatabase().delete("more_apps", null, null);
    }

    public void insertUpdateDate(int id, String date) {
        // Creates or replaces the row for that id, unlike setUpdateDate(), which changes nothing
        // when no row has that id.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO update_info (id, date) VALUES (?, ?)", new Object[]{id, date});
    }

    public void setUpdateDate(int id, String date) {
        getWritableDatabase().execSQL("UPDATE update_info SET date = ? WHERE id = ?", new Object[]{date, id});
    }

    public ArrayList<UpdateInfo> getUpdateInfo(int id) {
        ArrayList<UpdateInfo> infos = new ArrayList<>();
        // Gives an empty list before the first insertUpdateDate() for that id and at most one row
        // after it.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, date FROM update_info WHERE id = ?",
                new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            infos.add(new UpdateInfo(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return infos;
    }

    public ArrayList<Article> getArticles() {
        ArrayList<Article> articles = new ArrayList<>();
        // No ORDER BY, so SQLite fixes the order, not the code.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT title, description FROM articles", null);
        while (cursor.moveToNext()) {
            articles.add(new Article(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return articles;
    }

    public void addFavourite(Song song) {
        // song_id is the primary key, so saving a favourite again replaces its earlier row rather
        // than failing.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO favourites (" + SONG_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{song.songId, song.albumId, song.title, song.artist, song.year, song.lyrics, song.colorCode});
    }

    public void removeFavourite(int songId) {
        getWritableDatabase().execSQL("DELETE FROM favourites WHERE song_id = ?", new Object[]{songId});
    }

    public boolean isFavourite(int songId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT song_id FROM favourites WHERE song_id = ?",
                new String[]{String.valueOf(songId)});
        // True when at least one row matched; the cursor is closed before returning.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public ArrayList<Song> getFavourites() {
        ArrayList<Song> songs = new ArrayList<>();
        // No ORDER BY, so the order of favourites is not fixed by the query.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + SONG_COLUMNS + " FROM favourites", null);
        while (cursor.moveToNext()) {
            Song song = new Song();
            song.songId = cursor.getInt(0);
            song.albumId = cursor.getInt(1);
            song.title = cursor.getString(2);
            song.artist = cursor.getString(3);
            song.year = cursor.getString(4);
            song.lyrics = cursor.getString(5);
            song.colorCode = cursor.getInt(6);
            songs.add(song);
        }
        cursor.close();
        return songs;
    }
}
