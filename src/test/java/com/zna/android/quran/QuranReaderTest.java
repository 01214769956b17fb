/*
 * Checks the Quran reader in four ways. It opens on page 1 and turns to page 2 when the pager
 * moves one position lower. It keeps the searched surah highlighted as pages turn, and it keeps
 * one reader fragment through rotation. reader starts MainActivity from any intent, and shownPage
 * reads the image URL of the shown page fragment, so assertions compare file names, where the file
 * number is the page plus 3.
 */
package com.zna.android.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obsato.quran.UI.Activities.MainActivity;
import com.sellevia.nourapp.activities.Qur2anInnerActivity;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuranReaderTest {

    static MainActivity reader(Intent intent) throws Exception {
        // setClass retargets the given intent to MainActivity and keeps its extras, so callers can
        // pass an intent that another screen started.
        return Servers.start(MainActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The image URL of the page fragment the pager shows. */
    static String shownPage(MainActivity reader) {
        Fragment quran = reader.getSupportFragmentManager().findFragmentByTag("qur2an_fragment");
        int position = ((ViewPager) reader.findViewById(R.id.pager)).getCurrentItem();
        // FragmentPagerAdapter tags each page fragment 'android:switcher:' plus the pager id and
        // position, which lets the current page be found without going through the adapter.
        return quran.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getArguments().getString("image_url");
    }

    @Test
    public void opensAtPageOneWithPageTwoToItsLeft() throws Exception {
        MainActivity reader = reader(new Intent()); // ParentActivity.openQuran puts no extras
        // The URL is the failure message, so a wrong page reports which file was actually shown.
        assertTrue(shownPage(reader), shownPage(reader).endsWith("/0004.jpg")); // page 1 (file = page + 3)
        ViewPager pager = reader.findViewById(R.id.pager);
        // Pages run right to left and the position is 604 minus the page, so one position lower is
        // page 2, file 0005.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        Servers.settle();
        assertTrue(shownPage(reader).endsWith("/0005.jpg"));
    }

    private static TextView row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so its text and colour reflect
        // the adapter's current state.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.TextView_Name);
    }

    @Test
    public void searchMovesToTheSurahAndKeepsItHighlightedAsPagesTurn() throws Exception {
        MainActivity reader = reader(new Intent());
        reader.findViewById(R.id.expand).performClick();
        ((EditText) reader.findViewById(R.id.EditText_Search)).setText("an");
        Servers.settle();
        ListView list = reader.findViewById(R.id.ListView_Surah);
        assertEquals("Surah Al-Imran", row(list, 0).getText().toString());
        assertEquals("Surah Al-An'am", row(list, 2).getText().toString());
        // Clicking the first filtered row must jump the pager to that surah's start page.
        list.performItemClick(row(list, 0), 0, 0);
        ViewPager pager = reader.findViewById(R.id.pager);
        assertEquals(604 - 50, pager.getCurrentItem()); // Al-Imran starts on page 50
        pager.setCurrentItem(pager.getCurrentItem() - 1); // page 51, still Al-Imran (surah index 2)
        int light = reader.getResources().getColor(R.color.primary_light);
        // The highlight follows the surah of the shown page: after turning to page 51, row 0 keeps
        // primary_light and another match does not.
        assertEquals(light, row(list, 0).getCurrentTextColor());
        assertTrue(row(list, 2).getCurrentTextColor() != light);
    }

    @Test
    public void rotationKeepsOneReader() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Qur2anInnerActivity.class).putExtra("activity_title", "Quran");
        // Qur2anInnerActivity hosts the reader. After rotation the count must be one, not a second
        // reader beside the restored one.
        assertEquals(1, Servers.fragmentsAfterRotation(Qur2anInnerActivity.class, intent));
    }
}
