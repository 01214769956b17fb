/*
 * Walks the hajj hub reached from the drawer by a subscribed user. It has nine rows: one opens a
 * content list, one swaps in an image list whose items open a dialog, and one swaps in the rites
 * guide. The subscribed flag is set first so the gate lets the hub open. Back returns from a
 * swapped list to the hub before the next row is tapped.
 */
package com.zna.android.content;

import static com.zna.android.Servers.open;
import static com.zna.android.content.ContentSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.HajjAndUmrahActivity;
import com.sellevia.nourapp.activities.IslamicContentActivity;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 16: drawer HAJJ -> openHajjActivity(true, "HAJJ"), behind the gate: the hub and its parts. */
@RunWith(RobolectricTestRunner.class)
public class HajjAndUmrahTest {

    /**
     * Reads the title text of a hub row or a sub-list row.
     */
    private static String title(android.view.View row) {
        return ((TextView) row.findViewById(R.id.TextView_Title)).getText().toString();
    }

    @Test
    public void hubRowsOpenContentListsImagesAndTheRitesGuide() throws Exception {
        // Without this flag the hub stays behind the subscription gate.
        DataUtil.setSubscribed(NourApp.getAppContext(), true);
        HajjAndUmrahActivity hajj = open(HajjAndUmrahActivity.class, "isHajj", true, "activity_title", "HAJJ");
        assertEquals(9, ContentSteps.list(hajj).getAdapter().getItemCount());

        row(hajj, 0).performClick();
        Intent videos = Servers.next(hajj);
        assertEquals(IslamicContentActivity.class.getName(), videos.getComponent().getClassName());
        // The videos row passes section 8 with content type 1, the type that loads hajSections in
        // the content list.
        assertEquals(8, videos.getIntExtra("content_id", 0));
        assertEquals(1, videos.getIntExtra("content_type", 0));

        row(hajj, 1).performClick();
        // The image list loads from the server, so settle before counting its two rows.
        Servers.settle();
        assertEquals(2, ContentSteps.list(hajj).getAdapter().getItemCount());
        row(hajj, 0).performClick();
        // Tapping an image shows it enlarged in a dialog that loads the image's full URL.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("http://media.example/backend/public/uploads/contents/hajj/h6.jpg",
                ContentSteps.imageOf((ImageView) dialog.findViewById(R.id.ImageView_Image)));
        dialog.dismiss();

        // Back restores the hub's nine rows, so row 2 is the rites guide again.
        hajj.onBackPressed();
        Servers.settle();
        row(hajj, 2).performClick();
        Servers.settle();
        // The guide lists four rites, and each row has a title and a text.
        assertEquals(4, ContentSteps.list(hajj).getAdapter().getItemCount());
        assertEquals("الإحرام", title(row(hajj, 0)));
        assertEquals("النية ولبس ملابس الإحرام من الميقات.", ((TextView) row(hajj, 0).findViewById(R.id.TextView_Content)).getText().toString());
    }
}
