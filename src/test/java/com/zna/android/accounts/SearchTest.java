/*
 * Tests the search box on the home screen as user 1: users are matched by name and posts by
 * content. search opens the home screen with the search fragment, checks the users or posts radio
 * button, types the word, sends the keyboard's search action, and starts the results screen that
 * was opened. The second test checks that post results show the searcher's own like and that a
 * like can be removed and given again from there.
 */
package com.zna.android.accounts;

import static com.zna.android.Servers.open;
import static com.zna.android.accounts.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sellevia.nourapp.activities.HomeActivity;
import com.sellevia.nourapp.activities.SearchPostsActivity;
import com.sellevia.nourapp.activities.SearchUsersActivity;
import com.sellevia.nourapp.fragments.SearchFragment;
import com.zna.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 39: SearchFragment (in HomeActivity) opens user or post results, signed in as Ahmed (1). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static Activity search(boolean users, String word) throws Exception {
        HomeActivity home = open(HomeActivity.class, "fragment", SearchFragment.class.getName());
        // button22 is used only to reach its RadioGroup; child 0 picks users and child 1 posts, as
        // the results checked below show.
        RadioButton usersButton = home.findViewById(R.id.button22);
        ((RadioButton) ((RadioGroup) usersButton.getParent()).getChildAt(users ? 0 : 1)).setChecked(true);
        EditText box = home.findViewById(R.id.EditText_Email);
        box.setText(word);
        // Sending IME_ACTION_SEARCH stands for pressing the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The box is emptied once the search is sent.
        assertEquals("", box.getText().toString());
        return openNext(home);
    }

    @Test
    public void usersByNameAndPostsByContent() throws Exception {
        signIn(1);
        // The mixed-case "fAt" still finds user 2, so the name match ignores case.
        Activity users = search(true, "fAt");
        assertEquals(SearchUsersActivity.class, users.getClass());
        assertEquals("Fatima Hassan", text(row(users, 0), R.id.TextView_Name));
        // The white followed icon shows that user 1 already follows user 2.
        assertEquals(R.drawable.followed_white, icon(row(users, 0), R.id.ImageView_Follow));

        Activity posts = search(false, "khatma");
        assertEquals(SearchPostsActivity.class, posts.getClass());
        assertEquals("Finished my khatma this month", text(row(posts, 0), R.id.TextView_Status));
        assertEquals("Ahmed Ali", text(row(posts, 0), R.id.TextView_Name));
        assertEquals(View.GONE, posts.findViewById(R.id.TextView_NoContent).getVisibility());

        // A word that matches nobody leaves the list empty and shows the no-content text.
        assertEquals(View.VISIBLE, search(true, "nobody").findViewById(R.id.TextView_NoContent).getVisibility());
    }

    @Test
    public void postResultsShowTheSearchersOwnLikeAndUnlikeIt() throws Exception {
        signIn(1); // Ahmed likes post 1, as Omar does
        Activity posts = search(false, "jumu");
        // This background marks a post the searcher has liked; the count then drops from 2 to 1 on
        // unlike and returns to 2 on like.
        assertEquals(R.drawable.rounded_rec_bg2, shadowOf(row(posts, 0).findViewById(R.id.TextView_LikesCount).getBackground()).getCreatedFromResId());
        click(row(posts, 0), R.id.TextView_LikesCount);
        assertEquals("1", text(row(posts, 0), R.id.TextView_LikesCount));
        click(row(posts, 0), R.id.TextView_LikesCount);
        assertEquals("2", text(row(posts, 0), R.id.TextView_LikesCount));
    }
}
