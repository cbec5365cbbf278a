package lyrics.app.shared.network;

import android.os.AsyncTask;

import com.PelnoTra.EdSheeran.UtilityClass.AppConstants;

import java.io.IOException;

import lyrics.app.core.task.ServerTask;

/**
 * Asks the server which address it sees this device at; a failure gives null.
 */
public class IpAddressFetcher extends AsyncTask<Void, Void, String> {
    @Override
    protected String doInBackground(Void... voids) {
        try {
            // Trimmed so that a trailing newline is dropped; request's timeouts and non-200 rule
            // apply.
            return ServerTask.request(AppConstants.BASE_URL + "ip", null).trim();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
