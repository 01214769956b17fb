/*
 * Checks the tools list screen used for hotels and for campaigns. content_id selects the tool
 * type, 1 for Makkah hotels and 3 for hajj and umrah campaigns, and each row shows a name,
 * location, phone number and email. It also checks that a failed tools request clears the spinner
 * and shows the empty text, and that rotation keeps one list fragment.
 */
package com.zna.android.content;

import static com.zna.android.Servers.open;
import static com.zna.android.content.ContentSteps.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellevia.nourapp.activities.HotelsActivity;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: drawer MAKKAH_HOTELS -> openHotels(1, ...), HAJJ_UMRAH_CAMPAIN -> openHotels(3, ...). */
@RunWith(RobolectricTestRunner.class)
public class HotelsTest {

    /**
     * Reads the text of one of a row's fields by its view id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheToolsOfTheToolType() throws Exception {
        HotelsActivity hotels = open(HotelsActivity.class, "content_id", 1, "activity_title", "MAKKAH_HOTELS");
        // The stub has two tools of type 1 and one of type 3.
        assertEquals(2, ContentSteps.list(hotels).getAdapter().getItemCount());
        View first = row(hotels, 0);
        assertEquals("فندق برج الساعة", text(first, R.id.TextView_HotelName));
        assertEquals("makkah, ajyad street", text(first, R.id.TextView_HotelLocation));
        assertEquals("+966125000001", text(first, R.id.TextView_HotelPhoneNumber));
        assertEquals("info@clock-hotel.example", text(first, R.id.TextView_HotelEmail));

        HotelsActivity campaigns = open(HotelsActivity.class, "content_id", 3, "activity_title", "HAJJ_UMRAH_CAMPAIN");
        assertEquals("حملة النور للحج", text(row(campaigns, 0), R.id.TextView_HotelName));
        assertEquals(1, ContentSteps.list(campaigns).getAdapter().getItemCount());
    }

    @Test
    public void anErrorStatusEndsTheSpinnerWithTheEmptyText() throws Exception {
        // Only the next GET of tools fails, so the screen's first load sees the error.
        Servers.get().answerOnce("GET tools", null); // HTTP 404
        HotelsActivity hotels = open(HotelsActivity.class, "content_id", 1, "activity_title", "MAKKAH_HOTELS");
        // The spinner must go and the empty text must show, or a failed load would leave the
        // spinner running.
        assertEquals(View.GONE, hotels.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, hotels.findViewById(R.id.TextView_NoContent).getVisibility());
    }

    @Test
    public void rotationKeepsOneList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelsActivity.class).putExtra("content_id", 1);
        // One fragment after recreation means the list is not added again on top of the restored
        // one.
        assertEquals(1, Servers.fragmentsAfterRotation(HotelsActivity.class, intent));
    }
}
