package lyrics.app.core.model;

/**
 * What a task asked the server for, handed to its listener for error reports.
 */
public class RequestInfo {
    /**
     * The full address as sent, base URL included, so an error report shows exactly what was
     * asked.
     */
    public final String url;

    public RequestInfo(String url) {
        this.url = url;
    }
}
