package lyrics.app.core.model;

/**
 * When the album list was last loaded from the server (dd-MM-yyy HH:mm:ss).
 */
public class UpdateInfo {
    public int id;
    /**
     * Kept as text in the format above; nothing here parses it.
     */
    public String date;

    public UpdateInfo(int id, String date) {
        this.id = id;
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
