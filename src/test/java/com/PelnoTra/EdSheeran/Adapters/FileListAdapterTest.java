/*
 * Checks that FileListAdapter rows show the file name and pick an icon. Folders get the folder
 * icon, names ending in mp3 in any case get the music icon, and other files get the generic file
 * icon. The boolean given to FileItem marks a folder in these rows.
 */
package com.PelnoTra.EdSheeran.Adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.PelnoTra.EdSheeran.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import base.app.data.model.FileItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileListAdapterTest {

    /**
     * Builds a row with a real parent and returns the resource id the row's image drawable was
     * created from, read through its Robolectric shadow.
     */
    private static int iconOf(FileListAdapter adapter, int position) {
        View row = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return shadowOf(((ImageView) row.findViewById(R.id.imgfile)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void iconsTellFoldersAudioAndOtherFilesApart() {
        FileListAdapter adapter = new FileListAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                new FileItem("Music", true), new FileItem("song.MP3", false), new FileItem("notes.txt", false),
                new FileItem("album.mp3", true))));

        // A null parent is passed here and the row still inflates.
        assertEquals("Music", ((TextView) adapter.getView(0, null, null).findViewById(R.id.fname)).getText().toString());
        assertEquals(R.drawable.vac_folder, iconOf(adapter, 0));
        // "song.MP3" is upper case, so audio names are told apart without regard to case.
        assertEquals(R.drawable.vac_ic_music, iconOf(adapter, 1));
        assertEquals(R.drawable.vac_file, iconOf(adapter, 2));
        // A folder keeps the folder icon even when its name looks like audio.
        assertEquals(R.drawable.vac_folder, iconOf(adapter, 3));
    }
}
