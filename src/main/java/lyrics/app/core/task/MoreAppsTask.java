package lyrics.app.core.task;

import com.PelnoTra.EdSheeran.Application.MyApplication;

import lyrics.app.core.model.RequestInfo;

/**
 * Asks for a page of the apps promoted to this package; query type 1 is a first page, 2 a further one.
 */
public class MoreAppsTask extends ServerTask {
    /**
     * Must be set before the task finishes, since both callbacks call it without a null check.
     */
    public MoreAppsListener listener;
    private final int queryType;

    public MoreAppsTask(MyApplication app, String packageName, String type, String offset, int queryType) {
        // Each value is URL-encoded so that reserved characters in a package name, type or offset
        // cannot split the query.
        super("moreapps?package=" + encode(packageName) + "&type=" + encode(type) + "&offset=" + encode(offset));
        this.queryType = queryType;
    }

    @Override
    protected void onSuccess(String body) {
        listener.onResultOut(body, queryType, requestInfo);
    }

    @Override
    protected void onFailure(String message) {
        listener.onErrorFind(message, queryType, requestInfo);
    }

    public interface MoreAppsListener {
        void onResultOut(String response, int queryType, RequestInfo requestInfo);

        void onErrorFind(String message, int queryType, RequestInfo requestInfo);
    }
}
