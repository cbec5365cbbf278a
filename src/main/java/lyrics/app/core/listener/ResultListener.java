package lyrics.app.core.listener;

import lyrics.app.core.model.RequestInfo;

/**
 * Receives a server task's answer on the main thread; the int is the request code the task was made with.
 */
public interface ResultListener {
    /**
     * Called on the main thread with the full response body; the request code is the one the task
     * was built with.
     */
    void onResult(String response, int requestCode, RequestInfo requestInfo);

    /**
     * Called instead of onResult when the request failed; message is the exception text.
     */
    void onError(String message, int requestCode, RequestInfo requestInfo);
}
