/*
 * Exercises the tasbeeh counter and the zakat calculator. The counter shows its count across four
 * digit views, read t3 to t0 from thousands to ones. open sets English so digits are ASCII and
 * builds the activity with a title extra. text joins the texts of the given views in order, so a
 * multi-view display is checked as one string. The right-to-left test builds its own screen so the
 * Arabic language it sets is not replaced by open.
 */
package com.zna.android.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevia.nourapp.activities.TasbeehCounterActivity;
import com.sellevia.nourapp.activities.ZakaaCalculatorActivity;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** ParentActivity.openTasbe7at / openZakaahCalculator put the title; both are behind the gate. */
    private static <T extends Activity> T open(Class<T> type) {
        DataUtil.setLanguage("en", RuntimeEnvironment.getApplication()); // ASCII digits (Arabic ones in ar)
        return Robolectric.buildActivity(type, new Intent().putExtra("activity_title", "tool")).setup().get();
    }

    private static String text(Activity activity, int... ids) {
        StringBuilder text = new StringBuilder();
        // The texts are joined in the order the ids are given, so the id order decides the
        // resulting string.
        for (int id : ids) text.append(((TextView) activity.findViewById(id)).getText());
        return text.toString();
    }

    @Test
    public void tasbeehCountsTapsAndResets() {
        TasbeehCounterActivity tasbeeh = open(TasbeehCounterActivity.class);
        View bead = tasbeeh.findViewById(R.id.ImageView_Seb7a);
        for (int i = 0; i < 12; i++) {
            bead.performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the bead animation runs
        }
        // Twelve taps read as thousands, hundreds, tens and ones: 0, 0, 1, 2.
        assertEquals("0012", text(tasbeeh, R.id.t3, R.id.t2, R.id.t1, R.id.t0));
        tasbeeh.findViewById(R.id.refresh).performClick();
        assertEquals("0000", text(tasbeeh, R.id.t3, R.id.t2, R.id.t1, R.id.t0));
    }

    @Test
    public void tasbeehCountReadsLeftToRightInTheRightToLeftArabicScreen() {
        DataUtil.setLanguage("ar", RuntimeEnvironment.getApplication());
        // The screen is built directly rather than through open, which would switch the language
        // back to English.
        TasbeehCounterActivity tasbeeh = Robolectric.buildActivity(TasbeehCounterActivity.class, new Intent().putExtra("activity_title", "tool")).setup().get();
        for (int i = 0; i < 33; i++) {
            tasbeeh.findViewById(R.id.ImageView_Seb7a).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected string is the four digit views after 33 taps, read t3 to t0.
        assertEquals("\u0660\u0660\u0663\u0663", text(tasbeeh, R.id.t3, R.id.t2, R.id.t1, R.id.t0));
        int[] digits = {R.id.t3, R.id.t2, R.id.t1, R.id.t0};
        // Each higher-order digit lies left of the next, so the number reads left to right even
        // though the screen's layout runs right to left.
        for (int i = 1; i < 4; i++) assertTrue(tasbeeh.findViewById(digits[i - 1]).getLeft() < tasbeeh.findViewById(digits[i]).getLeft());
    }

    private static void amounts(ZakaaCalculatorActivity zakat, String... amounts) {
        int[] ids = {R.id.EditText_Amount1, R.id.EditText_Amount2, R.id.EditText_Amount3, R.id.EditText_Amount4};
        // Exactly four amounts are expected, one per field; fewer would index past the end of the
        // array.
        for (int i = 0; i < 4; i++) ((EditText) zakat.findViewById(ids[i])).setText(amounts[i]);
        zakat.findViewById(R.id.TextView_Calculate).performClick();
    }

    @Test
    public void zakatIsTwoAndAHalfPercentOfTheTotal() {
        ZakaaCalculatorActivity zakat = open(ZakaaCalculatorActivity.class);
        // An empty third field stops the calculation with a toast and leaves the total hidden.
        amounts(zakat, "1000", "2000", "", "500");
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, zakat.findViewById(R.id.TextView_Total).getVisibility());
        amounts(zakat, "1000", "2000", "540", "500");
        // 1000 + 2000 + 540 + 500 = 4040, and 2.5% of that is 101; both are shown with two
        // decimals.
        assertEquals("Total: 4040.00\nZakat amount: 101.00", text(zakat, R.id.TextView_Total));
    }
}
