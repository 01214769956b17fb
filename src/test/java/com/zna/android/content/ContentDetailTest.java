/*
 * Opens the About Islam list, taps its first row and starts the detail activity from the intent
 * the list fired, then checks the detail's title, body text, image and share action. A second case
 * reaches the detail through a text row's more button and checks that an item without media hides
 * the image. open starts an activity with the given extra pairs.
 */
package com.zna.android.content;

import static com.zna.android.Servers.open;
import static com.zna.android.content.ContentSteps.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevia.nourapp.activities.IslamicContentActivity;
import com.sellevia.nourapp.activities.IslamicContentInnerActivity;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the detail of a content item, opened from its row (About Islam, content type 4). */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailTest {

    @Test
    public void showsTitleTextAndImageAndSharesTheText() throws Exception {
        IslamicContentActivity list = open(IslamicContentActivity.class, "content_id", 1, "content_type", 4, "activity_title", "HOW_TO_BE_MUSLIM");
        row(list, 0).performClick();
        // The list only fires an intent, so the detail is started by hand from it in order to
        // inspect it.
        IslamicContentInnerActivity detail = Servers.start(IslamicContentInnerActivity.class, Servers.next(list));

        assertEquals("كيف تكون مسلما", ((TextView) detail.findViewById(R.id.TextView_ContentTitle)).getText().toString());
        TextView text = detail.findViewById(R.id.TextView_Content);
        assertEquals("الشهادتان أول أركان الإسلام.", text.getText().toString().trim());
        ImageView image = detail.findViewById(R.id.ImageView_Image);
        assertEquals(View.VISIBLE, image.getVisibility());
        // imageOf strips the _<width>x<height> suffix the image loader adds to its key, which
        // leaves the URL being loaded.
        assertEquals("http://media.example/backend/public/uploads/contents/about/a1.jpg", ContentSteps.imageOf(image));

        // On this screen the lock icon acts as the share button: it fires a chooser whose wrapped
        // intent carries the body text.
        detail.findViewById(R.id.ImageView_Lock).performClick();
        Intent share = Servers.next(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text.getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anItemWithoutMediaShowsNoImage() throws Exception {
        IslamicContentActivity list = open(IslamicContentActivity.class, "content_id", 1, "content_type", 0, "activity_title", "AZKAR");
        // Content type 0 lists use text rows, and a text row's more button opens the detail.
        row(list, 0).findViewById(R.id.more).performClick();
        IslamicContentInnerActivity detail = Servers.start(IslamicContentInnerActivity.class, Servers.next(list));
        // The visibility is GONE, not INVISIBLE, so the image takes no space.
        assertEquals(View.GONE, detail.findViewById(R.id.ImageView_Image).getVisibility());
    }
}
