package lyrics.app.core.task;

import lyrics.app.core.listener.ResultListener;

/**
 * Asks for a page of albums (newest first); the request code tells the listener which load it was.
 */
public class MovieListTask extends ServerTask {
    /**
     * Must be set before the task finishes, since both callbacks call it on the main thread.
     */
    public ResultListener listener;
    private final int requestCode;

    public MovieListTask(String limit, String offset, int requestCode) {
        // Both values are URL-encoded before they join the query.
        super("albums?limit=" + encode(limit) + "&offset=" + encode(offset));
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
