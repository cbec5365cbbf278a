package lyrics.app.core.task;

import com.PelnoTra.EdSheeran.Application.MyApplication;

import lyrics.app.core.model.RequestInfo;

/**
 * Asks for the newest version of this package: "[]" or one entry. A failure is not reported.
 */
public class VersionCheckTask extends ServerTask {
    public VersionCheckListener listener;

    public VersionCheckTask(MyApplication app, String packageName) {
        super("version?package=" + encode(packageName));
    }

    @Override
    protected void onSuccess(String body) {
        listener.onTaskComplete(body, requestInfo);
    }

    /**
     * The listener hears nothing on failure, so callers must not wait for a callback.
     */
    @Override
    protected void onFailure(String message) {
    }

    public interface VersionCheckListener {
        void onTaskComplete(String result, RequestInfo requestInfo);
    }
}
