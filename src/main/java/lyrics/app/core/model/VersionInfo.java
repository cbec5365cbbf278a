package lyrics.app.core.model;

/**
 * The newest version of the app as the server reports it.
 */
public class VersionInfo {
    /**
     * Held as text; callers must parse it before comparing it as a number.
     */
    public String versionCode;
    public String versionDetails;
    public String appLink;
}
