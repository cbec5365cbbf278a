/*
 * Callback through which a list hands the tapped album to its host.
 */
package app.movie.data.listener;

import lyrics.app.core.model.Movie;

public interface OnMovieClickListener {
    void onMovieClick(Movie movie);
}
