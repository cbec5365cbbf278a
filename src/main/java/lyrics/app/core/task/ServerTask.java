/*
 * Runs one HTTP request off the main thread and routes the outcome back to a subclass. The
 * constructor fixes the full URL once; doInBackground calls request and turns an IOException into
 * a null result plus a saved message; onPostExecute then picks onSuccess or onFailure by whether
 * the body is null. The static request and encode helpers are also called without a task.
 */
package lyrics.app.core.task;

import android.os.AsyncTask;

import com.PelnoTra.EdSheeran.UtilityClass.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import lyrics.app.core.model.RequestInfo;

/**
 * Sends one GET to the app's server (AppConstants.BASE_URL) in the background and hands the body,
 * or the failure, to the subclass on the main thread.
 */
public abstract class ServerTask extends AsyncTask<Void, Void, String> {
    protected final RequestInfo requestInfo;
    /**
     * Set only on the background thread when request throws; AsyncTask makes it visible to
     * onPostExecute on the main thread.
     */
    private String errorMessage;

    protected ServerTask(String path) {
        requestInfo = new RequestInfo(AppConstants.BASE_URL + path);
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return request(requestInfo.url, null);
        } catch (IOException e) {
            errorMessage = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String body) {
        // request never returns null, so a null body means the IOException branch ran and
        // errorMessage holds its text.
        if (body != null) {
            onSuccess(body);
        } else {
            onFailure(errorMessage);
        }
    }

    protected abstract void onSuccess(String body);

    protected abstract void onFailure(String message);

    /**
     * Percent-encodes a query value as UTF-8, e.g. "a b&c" becomes "a+b%26c"; every JVM supports
     * UTF-8, so the checked exception is rethrown unchecked rather than declared.
     */
    protected static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * GET, or POST when a body is given; any answer but 200 is a failure.
     */
    public static String request(String url, String postBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 10000 ms; a timeout throws an IOException, so tasks report it through
        // onFailure.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (postBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(postBody.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
