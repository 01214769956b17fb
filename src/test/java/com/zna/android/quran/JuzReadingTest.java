/*
 * Opens ReadingJuz2Activity with a juz number and a khatma type and reads its ListView rows
 * through the adapter's getView without laying them out. Rows come in three kinds, a surah header,
 * an ayah line and a footer button, and text() returns whichever of their text views a row has.
 * The tests check the juz bounds and surah order, what the footer starts and stores, and the
 * per-type khatma counters that KhatmaHistoryActivity shows.
 */
package com.zna.android.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevia.nourapp.activities.KhatmaHistoryActivity;
import com.sellevia.nourapp.activities.ReadingJuz2Activity;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JuzReadingTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() throws Exception {
        Servers.grantAll();
    }

    /** The intent ParentActivity.openJuz2(id, type) puts. */
    private ListView juz(int id, int type) {
        Intent intent = new Intent(app, ReadingJuz2Activity.class).putExtra("juz2_id", id)
                .putExtra("activity_title", app.getString(R.string.item7)).putExtra("khatma_type", type);
        return Robolectric.buildActivity(ReadingJuz2Activity.class, intent).setup().get().findViewById(R.id.RecyclerView_list);
    }

    private static View row(ListView list, int position) {
        // Passing null as convertView asks the adapter for a new row rather than a recycled one.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position) {
        View row = row(list, position);
        for (int id : new int[]{R.id.TextView_Surah, R.id.TextView_Ayah, R.id.TextView_Next}) {
            // A row is told apart by which of the three text views it contains, and null means
            // none of them matched.
            if (row.findViewById(id) != null) return ((TextView) row.findViewById(id)).getText().toString();
        }
        return null;
    }

    private static void footer(ListView list) {
        row(list, list.getAdapter().getCount() - 1).findViewById(R.id.TextView_Next).performClick();
    }

    @Test
    public void readsTheJuzAndOpensTheNextOne() {
        ListView list = juz(2, 0);
        int count = list.getAdapter().getCount();
        assertEquals(1 + 111 + 1, count); // header, 2:142..2:252, footer
        assertEquals("Al-Baqarah", text(list, 0));
        assertEquals("2:142 (142)", text(list, 1));
        // count - 2 is the last ayah row, just before the footer.
        assertEquals("2:252 (252)", text(list, count - 2));
        assertEquals("Next Juz", text(list, count - 1));
        footer(list);
        Activity reader = (Activity) list.getContext();
        Intent next = Servers.next(reader);
        assertEquals(3, next.getIntExtra("juz2_id", 0));
        assertEquals(0, next.getIntExtra("khatma_type", -1));
        // Finishing juz 2 as type 0 stores 2 as the last personal juz, the one just read.
        assertEquals(2, DataUtil.getLastPersonalJuzIndex(app));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void juzThirtyHoldsItsSurahsInMushafOrder() {
        ListView list = juz(30, 0);
        String[] names = app.getResources().getStringArray(R.array.sura_names);
        // surah starts at 77, the zero-based index of the 78th name, and each header bumps it, so
        // afterwards it equals the one-based number written before the colon.
        int surah = 77, ayah = 0, count = list.getAdapter().getCount();
        for (int i = 0; i < count - 1; i++) {
            String text = text(list, i);
            if (!text.contains(":")) {
                assertEquals(names[surah++], text);
                ayah = 0;
            } else {
                // ++ayah runs before the second read of ayah, so the first ayah of surah 78 must
                // read "78:1 (1)".
                assertEquals(surah + ":" + ++ayah + " (" + ayah + ")", text);
            }
        }
        // Ending at 114 means headers for surahs 78 through 114, 37 in all, were met in order.
        assertEquals(114, surah);
        assertEquals("114:6 (6)", text(list, count - 2));
        assertEquals("Finish Juz", text(list, count - 1));
    }

    @Test
    public void finishingAKhatmaAddsToItsOwnCounter() {
        // With 29 stored as the last juz read, finishing juz 30 completes an individual khatma and
        // wraps the stored index to 0.
        DataUtil.setLastPersonalJuzIndex(app, 29);
        footer(juz(30, 0));
        assertEquals(0, DataUtil.getLastPersonalJuzIndex(app));
        // Types 1 and 2 finish twice and three times, so the history must show 1, 2 and 3 for the
        // individual, group and event counters.
        for (int i = 0; i < 2; i++) {
            ListView group = juz(5, 1);
            assertEquals("Finish Juz", text(group, group.getAdapter().getCount() - 1));
            footer(group);
        }
        for (int i = 0; i < 3; i++) footer(juz(7, 2));
        KhatmaHistoryActivity history = Robolectric.buildActivity(KhatmaHistoryActivity.class,
                new Intent().putExtra("activity_title", app.getString(R.string.item7))).setup().get();
        assertEquals("1 2 3", ((TextView) history.findViewById(R.id.TextView_IndividualKhatmaCount)).getText() + " "
                + ((TextView) history.findViewById(R.id.TextView_GroupKhatmaCount)).getText() + " "
                + ((TextView) history.findViewById(R.id.TextView_EventKhatmaCount)).getText());
    }

    @Test
    public void rotationKeepsOneJuz() throws Exception {
        Intent intent = new Intent(app, ReadingJuz2Activity.class).putExtra("juz2_id", 1).putExtra("khatma_type", 0);
        assertEquals(1, Servers.fragmentsAfterRotation(ReadingJuz2Activity.class, intent));
    }
}
