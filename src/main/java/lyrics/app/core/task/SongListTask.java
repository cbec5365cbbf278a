/*
 * Builds the songs query from an int album id, which needs no encoding (id 3 gives BASE_URL +
 * "songs?album_id=3"), and forwards the outcome with its request code; listener must be set before
 * the task finishes.
 */
package lyrics.app.core.task;

import lyrics.app.core.listener.ResultListener;

/**
 * Asks for the songs of one album.
 */
public class SongListTask extends ServerTask {
    public ResultListener listener;
    private final int requestCode;

    public SongListTask(int albumId, int requestCode) {
        super("songs?album_id=" + albumId);
        this.requestCode = requestCode;
    }

    @Override
    protected void onSuccess(String body) {
        listener.onResult(body, requestCode, requestInfo);
    }

    @Override
    protected void onFailure(String message) {
        listener.onError(message, requestCode, requestInfo);
    }
}
