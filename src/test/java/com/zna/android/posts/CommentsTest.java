/*
 * Signed in as user 1, opens the comments for post 1 and checks the two existing comments in
 * order. It then posts a new comment and checks that it is appended last under the signed-in
 * user's name. A second send with the box now empty must not reach the server, which serverCount
 * checks by asking the API directly.
 */
package com.zna.android.posts;

import static com.zna.android.Servers.open;
import static com.zna.android.posts.PostSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sellevia.nourapp.activities.CommentsActivity;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.zna.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 36: CommentsActivity lists a post's comments, newest last, and adds a new one. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    static int serverCount() throws Exception {
        // A blocking API call fetches post 1's comments, so the count is the server's, not the
        // list's.
        return ConnectionManager.getApiManager().listComments(1, 1).execute().body().comments.size();
    }

    @Test
    public void commentsShowNewestLastAndOnlyANonEmptyCommentIsSent() throws Exception {
        signIn(1);
        CommentsActivity screen = open(CommentsActivity.class, "activity_title", "Comments", "post_id", 1);
        RecyclerView list = list(screen, R.id.RecyclerView_list);
        int count = list.getAdapter().getItemCount();
        assertEquals("Ameen, to you too", text(row(list, 0), R.id.TextView_Status));
        assertEquals("Jazak Allah khair", text(row(list, 1), R.id.TextView_Status));

        EditText comment = screen.findViewById(R.id.EditText_Comment);
        shadowOf(screen).setCurrentFocus(comment);
        comment.setText("Barak Allah feekum");
        click(screen.getWindow().getDecorView(), R.id.ImageView_Send);
        // The new comment sits at index count, the old size, so it is the last row.
        assertEquals(count + 1, list.getAdapter().getItemCount());
        assertEquals("Barak Allah feekum", text(row(list, count), R.id.TextView_Status));
        assertEquals("Ahmed Ali", text(row(list, count), R.id.TextView_Name));

        // This send runs with the box emptied by the first send, so the server count must still be
        // count + 1.
        click(screen.getWindow().getDecorView(), R.id.ImageView_Send);
        assertEquals(count + 1, serverCount());
    }
}
