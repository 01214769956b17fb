/*
 * Covers the language setting and two web screens. The settings test picks Urdu from the language
 * dialog and checks that it is stored. It then follows the restart intent into a fresh main screen
 * and reads the language id that screen logs. The web test checks each WebView's last loaded URL:
 * either the one passed in the webview_url extra or the policy screen's own fixed page.
 */
package com.zna.android.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellevia.nourapp.activities.IslamicTimelineActivity;
import com.sellevia.nourapp.activities.PolicyActivity;
import com.sellevia.nourapp.activities.SettingsActivity;
import com.sellevia.nourapp.activities.WebViewActivity;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Job 10: the language setting (main screen's settings icon); job 11: the web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndWebTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void languageChoiceIsStoredAndRestartsTheMainScreen() throws Exception {
        SettingsActivity settings = Servers.start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        TextView current = settings.findViewById(R.id.TextView_CurrentLanguage);
        assertEquals("\u0639\u0631\u0628\u064a", current.getText().toString());
        current.performClick();
        // Tapping the radio button alone makes the choice; no confirm button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_ur).performClick();
        assertEquals("ur", DataUtil.getLanguage(app));
        Intent restart = Servers.next(settings);
        assertEquals(IslamicTimelineActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must be exactly new task plus clear task, so the restart drops the old back
        // stack instead of stacking a second main screen on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // The settings screen finishes itself as part of the restart.
        assertTrue(settings.isFinishing());
        // The restarted main screen asks for its content with Urdu's language_id.
        Servers.start(IslamicTimelineActivity.class, restart);
        // Only the first message under that tag is checked; it is the id the restarted screen
        // used.
        assertEquals("3", ShadowLog.getLogsForTag("LangID => ").get(0).msg);
    }

    @Test
    public void translatorAndPolicyPagesLoad() throws Exception {
        String translator = "https://translate.google.com/m/translate";
        WebViewActivity web = Servers.start(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("webview_url", translator));
        // The URL from the extra is loaded unchanged.
        assertEquals(translator, shadowOf((WebView) web.findViewById(R.id.WebView_View)).getLastLoadedUrl());
        PolicyActivity policy = Servers.start(PolicyActivity.class, new Intent(app, PolicyActivity.class));
        // The policy screen needs no extra and loads a fixed page.
        assertEquals("http://app-host.example/backend/app/android_policy.html",
                shadowOf((WebView) policy.findViewById(R.id.WebView_View)).getLastLoadedUrl());
    }
}
