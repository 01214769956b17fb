/*
 * Opens KhatmaActivity and checks which juz and khatma type each of its tabs hands to
 * ReadingJuz2Activity. The group and event buttons pick a juz at random, the individual button
 * continues after the stored last juz, and the events tab lists events from the server. open()
 * taps a view and asserts that the next started activity is the reader, and juzOpened() repeats
 * that 600 times and collects the juz numbers.
 */
package com.zna.android.quran;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellevia.nourapp.activities.KhatmaActivity;
import com.sellevia.nourapp.activities.KhatmaHistoryActivity;
import com.sellevia.nourapp.activities.ReadingJuz2Activity;
import com.sellevia.nourapp.fragments.StartGroupKhatmaFragment;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class KhatmaTest {

    /** ParentActivity.openThwab puts the title; the screen is behind the subscription gate. */
    private static KhatmaActivity hub() throws Exception {
        return Servers.start(KhatmaActivity.class, new Intent(RuntimeEnvironment.getApplication(), KhatmaActivity.class).putExtra("activity_title", "THWAB"));
    }

    private static Intent open(KhatmaActivity hub, View view) {
        view.performClick();
        Intent next = Servers.next(hub);
        assertEquals(ReadingJuz2Activity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The juz a tap opens is random: 600 taps miss one of 30 juz with odds below 1e-7. */
    private static Set<Integer> juzOpened(KhatmaActivity hub, View view, int type) {
        Set<Integer> juz = new TreeSet<>();
        for (int i = 0; i < 600; i++) {
            Intent next = open(hub, view);
            // Every tap must keep the same type, 1 for the group button and 2 for an event.
            assertEquals(type, next.getIntExtra("khatma_type", -1));
            juz.add(next.getIntExtra("juz2_id", 0));
        }
        return juz;
    }

    private static Set<Integer> allJuz() {
        Set<Integer> juz = new TreeSet<>();
        for (int i = 1; i <= 30; i++) juz.add(i);
        return juz;
    }

    @Test
    public void groupTabOpensAnyJuzAndLinksToHistory() throws Exception {
        KhatmaActivity hub = hub();
        assertEquals(allJuz(), juzOpened(hub, hub.findViewById(R.id.ImageView_Khatma), 1));
        hub.findViewById(R.id.TextView_KhatmaHistory).performClick();
        assertEquals(KhatmaHistoryActivity.class.getName(), Servers.next(hub).getComponent().getClassName());
    }

    @Test
    public void anEventKhatmaOpensItsJuzAsAnEventKhatma() throws Exception {
        KhatmaActivity hub = hub();
        // The event variant of the start fragment replaces the group one, and commitNow puts its
        // button in place before it is tapped.
        hub.getSupportFragmentManager().beginTransaction().replace(R.id.container_view, StartGroupKhatmaFragment.getInstance("event", true)).commitNow();
        assertEquals(2, open(hub, hub.findViewById(R.id.ImageView_Khatma)).getIntExtra("khatma_type", -1));
    }

    @Test
    public void individualTabOpensTheJuzAfterTheLastOneRead() throws Exception {
        // A stored last juz of 4 makes the individual button offer to continue and open juz 5 as
        // type 0.
        DataUtil.setLastPersonalJuzIndex(RuntimeEnvironment.getApplication(), 4);
        KhatmaActivity hub = hub();
        // settle() lets the tab finish loading before its button text is read.
        hub.findViewById(R.id.button22).performClick();
        Servers.settle();
        TextView button = hub.findViewById(R.id.TextView_KhatmaIndividual);
        assertEquals("Continue Khatma", button.getText().toString());
        Intent next = open(hub, button);
        assertEquals(5, next.getIntExtra("juz2_id", 0));
        assertEquals(0, next.getIntExtra("khatma_type", -1));
    }

    @Test
    public void eventsTabListsTheServerEventsAndOpensAnyJuz() throws Exception {
        KhatmaActivity hub = hub();
        hub.findViewById(R.id.button23).performClick();
        Servers.settle();
        RecyclerView list = hub.findViewById(R.id.RecyclerView_list);
        // The server has two events, and the first row's name and count are read from its bound
        // views.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("ختمة رمضان", ((TextView) first.findViewById(R.id.TextView_EventName)).getText().toString());
        assertEquals("12", ((TextView) first.findViewById(R.id.TextView_Count)).getText().toString());
        assertEquals(allJuz(), juzOpened(hub, first, 2));
    }
}
