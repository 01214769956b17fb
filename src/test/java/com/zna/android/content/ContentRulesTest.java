/*
 * Pins two rules of the content list: the content type picks which section endpoint is loaded, and
 * the type of the first item picks the row layout. firstRow opens a list for a type and id, checks
 * the first title to confirm the right fixture arrived, and returns the row so its child views
 * show which layout was used. The second test covers an empty section and type 3, which has no
 * endpoint.
 */
package com.zna.android.content;

import static com.zna.android.Servers.open;
import static com.zna.android.content.ContentSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.sellevia.nourapp.activities.IslamicContentActivity;
import com.zna.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the content lists rest on: content type -> endpoint, first item's type -> row layout. */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {

    private View firstRow(int contentType, int contentId, String title) throws Exception {
        IslamicContentActivity screen = open(IslamicContentActivity.class, "content_id", contentId, "content_type", contentType);
        View row = row(screen, 0);
        // Each fixture has a different first title, so matching it shows the endpoint for this
        // content type was used.
        assertEquals(title, ((TextView) row.findViewById(R.id.TextView_Title)).getText().toString());
        return row;
    }

    @Test
    public void eachContentTypeLoadsItsSectionsAndTheFirstItemsTypePicksTheRowLayout() throws Exception {
        // The layouts are told apart by views that only one of them contains: play for audio, copy
        // for text, and an icon for generic rows.
        assertNotNull(firstRow(0, 2, "طلع البدر علينا").findViewById(R.id.play));          // audio row
        assertNotNull(firstRow(2, 1, "الإحرام").findViewById(R.id.copy));                  // text row
        View generic = firstRow(1, 8, "شرح مناسك الحج");                                   // video: generic row
        assertNotNull(generic.findViewById(R.id.ImageView_Icon));
        // The generic row has no copy button, which shows a video list does not use the text
        // layout.
        assertNull(generic.findViewById(R.id.copy));
        assertNotNull(firstRow(4, 1, "كيف تكون مسلما").findViewById(R.id.ImageView_Icon)); // multiple_types
    }

    @Test
    public void anEmptySectionShowsTheEmptyTextAndAnUnhandledTypeLoadsNothing() throws Exception {
        IslamicContentActivity empty = open(IslamicContentActivity.class, "content_id", 3, "content_type", 0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.TextView_NoContent).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.progress_bar).getVisibility());
        IslamicContentActivity other = open(IslamicContentActivity.class, "content_id", 1, "content_type", 3);
        // Type 3 sets no adapter and leaves the spinner showing, unlike the error case, where the
        // spinner is hidden.
        assertNull(ContentSteps.list(other).getAdapter());
        assertEquals(View.VISIBLE, other.findViewById(R.id.progress_bar).getVisibility());
    }
}
