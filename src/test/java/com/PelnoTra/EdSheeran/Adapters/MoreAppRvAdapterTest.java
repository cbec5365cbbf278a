/*
 * Checks that MoreAppRvAdapter keeps an icon download that finishes late from overwriting a view
 * holder that has meanwhile been bound to another row. The test first loads and caches row 1's
 * icon and removes its file. It then binds one holder to row 0 and at once to row 1, and checks
 * the shown bitmap is unchanged after row 0's file appears.
 */
package com.PelnoTra.EdSheeran.Adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.PelnoTra.EdSheeran.AppTestBase;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;

import lyrics.app.core.model.MoreApp;

import static org.junit.Assert.assertSame;

public class MoreAppRvAdapterTest extends AppTestBase {

    /**
     * The bitmap currently in the holder's image view; the cast expects a BitmapDrawable to be
     * shown.
     */
    private static Bitmap shown(MoreAppRvAdapter.MyViewHolder holder) {
        return ((BitmapDrawable) holder.iv_app_image.getDrawable()).getBitmap();
    }

    @Test
    public void aLateDownloadLeavesAHolderBoundToAnotherRowAlone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MoreApp> apps = new ArrayList<>();
        for (String icon : new String[]{"lyrics_quiz.png", "song_notes.png"}) {
            MoreApp app = new MoreApp();
            app.appIcon = icon;
            apps.add(app);
        }
        MoreAppRvAdapter adapter = new MoreAppRvAdapter(activity, apps, false, 100, 150);
        FrameLayout parent = new FrameLayout(activity);
        File icons = new AppHelper(activity).getImageDirectory();

        // Row 1's image is downloaded once, so Glide then has it in memory.
        MoreAppRvAdapter.MyViewHolder first = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(first, 1);
        idleUntil(() -> first.iv_app_image.getDrawable() != null);
        // With the file gone, the rebind below can be served only from memory, so row 1's bitmap
        // is shown straight away.
        new File(icons, "song_notes.png").delete();

        // A holder starts row 0's download, then shows row 1 before that download ends.
        MoreAppRvAdapter.MyViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // Taken right after the rebind, before row 0's download has ended.
        Bitmap rowOne = shown(holder);
        // Row 0's icon file appearing on disk marks the end of its download.
        idleUntil(() -> new File(icons, "lyrics_quiz.png").exists());
        // assertSame asks for the very same Bitmap object, not just equal pixels.
        assertSame(rowOne, shown(holder));
    }
}
