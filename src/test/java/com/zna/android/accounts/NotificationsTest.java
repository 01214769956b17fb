/*
 * Checks that the notifications screen shows each notification's sender and action text, newest
 * first, and that tapping a row opens the screen that fits its type. Signed in as user 3 with
 * English texts, the test adds four notifications through the stub social server, opens the list,
 * and taps rows through tap, which returns the intent the tap started.
 */
package com.zna.android.accounts;

import static com.zna.android.Servers.open;
import static com.zna.android.accounts.Steps.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.ChatInnerActivity;
import com.sellevia.nourapp.activities.CommentsActivity;
import com.sellevia.nourapp.activities.NotificationsActivity;
import com.sellevia.nourapp.activities.ProfileActivity;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Social;

/** Job 42: NotificationsActivity lists Omar's (3) notifications, newest first, and routes a tap by type. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Unlike Steps.click, this does not call Servers.settle before reading the started intent.
     */
    private static Intent tap(NotificationsActivity activity, int position) {
        View row = row(activity, position);
        row.performClick();
        return Servers.next(activity);
    }

    @Test
    public void listAndTapOpensProfileCommentsOrConversation() throws Exception {
        signIn(3);
        // English is set so the action texts can be compared with literal English strings.
        DataUtil.setLanguage("en", NourApp.getAppContext());
        Social social = Servers.get().social();
        // Added oldest first; the list is newest first, so row 0 is the message and row 3 the
        // follow.
        social.notify(3, 1, "follow", 1);
        social.notify(3, 2, "like", 2);
        social.notify(3, 2, "comment", 2);
        social.notify(3, 1, "message", 7);
        NotificationsActivity list = open(NotificationsActivity.class, "activity_title", "");
        assertEquals("Ahmed Ali", text(row(list, 0), R.id.TextView_Name));
        assertEquals("sent you a message.", text(row(list, 0), R.id.TextView_Action));
        assertEquals("follows you.", text(row(list, 3), R.id.TextView_Action));

        Intent chat = tap(list, 0);
        assertEquals(ChatInnerActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("receiver_id", 0));
        Intent comments = tap(list, 1);
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(2, comments.getIntExtra("post_id", 0));
        // Each pair is a row and the expected profile id: row 2 (the like from user 2) opens
        // profile 2, row 3 (the follow from user 1) opens profile 1.
        for (int[] profile : new int[][]{{2, 2}, {3, 1}}) {
            Intent intent = tap(list, profile[0]);
            assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(profile[1], intent.getIntExtra("profile_id", 0));
        }
    }
}
