/*
 * Checks that the help screen shows one row per entry of the help_texts string array, in the same
 * order, with each row's text matching its entry.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.widget.ListView;
import android.widget.TextView;

import com.PelnoTra.EdSheeran.AppTestBase;
import com.PelnoTra.EdSheeran.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class HelpActivityTest extends AppTestBase {

    @Test
    public void listsTheHelpTexts() {
        HelpActivity a = Robolectric.setupActivity(HelpActivity.class);
        ListView list = a.findViewById(R.id.lv_help);
        String[] texts = a.getResources().getStringArray(R.array.help_texts);
        assertEquals(texts.length, list.getAdapter().getCount());
        // Each row is built fresh from the adapter with a null convert view, so no view recycling
        // is involved.
        for (int i = 0; i < texts.length; i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_help_text);
            assertEquals(texts[i], row.getText().toString());
        }
    }
}
