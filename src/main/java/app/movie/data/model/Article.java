package app.movie.data.model;

/**
 * A short fact about the artist, shown by the text notification.
 */
public class Article {
    private final String title;
    private final String description;

    /**
     * Both values are kept as given; null is not checked and neither can change later.
     */
    public Article(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
