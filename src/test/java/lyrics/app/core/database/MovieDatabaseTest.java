package lyrics.app.core.database;

import com.PelnoTra.EdSheeran.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class MovieDatabaseTest extends AppTestBase {
    private final MovieDatabase db = new MovieDatabase(RuntimeEnvironment.getApplication());

    private int insert(int id) {
        return db.insertMovie(id, "A" + id, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    @Test
    public void insertCountsOnlyNewAlbumsAndDeleteFirstRecordsDropsTheNewest() {
        assertEquals(1, insert(5));
        assertEquals(1, insert(9));
        assertEquals(1, insert(7));
        assertEquals(0, insert(9));
        assertEquals(3, db.getMovies().size());
        assertEquals("A9", db.getMovies().get(0).getTitle());

        db.deleteFirstRecords(2);
        assertEquals(1, db.getMovies().size());
        assertEquals(5, db.getMovies().get(0).getAlbumId());
    }
}
