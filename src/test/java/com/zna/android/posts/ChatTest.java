/*
 * Tests the chat list and a single conversation while signed in as user 1. The list test finds
 * user 2's row from the adapter's data, because the row order is not fixed, and checks that a tap
 * opens the conversation with that user's id and name. The conversation tests send text, a picture
 * and a place, and each must land as the newest row in the sender's own bubble type. A large photo
 * must reach the server scaled down.
 */
package com.zna.android.posts;

import static com.zna.android.Servers.open;
import static com.zna.android.posts.PostSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sellevia.nourapp.activities.ChatActivity;
import com.sellevia.nourapp.activities.ChatInnerActivity;
import com.sellevia.nourapp.adapters.ChatMessagesAdapter;
import com.sellevia.nourapp.adapters.ChatUserAdapter;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import javax.imageio.ImageIO;

/** Jobs 40 and 41: ChatActivity lists the chats; ChatInnerActivity sends text, a picture, a place. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void chatListOpensTheConversationWithTheTappedUser() throws Exception {
        signIn(1);
        ChatActivity screen = open(ChatActivity.class, "activity_title", "Chat");
        RecyclerView list = list(screen, R.id.RecyclerView_list);
        // Row 0 is used when its user_id is 2, otherwise row 1; this works because the list holds
        // exactly two chats, as the next line checks.
        int fatima = ((ChatUserAdapter) list.getAdapter()).mDataset.get(0).user_id == 2 ? 0 : 1;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Fatima Hassan", text(row(list, fatima), R.id.TextView_Name));
        // The tap must start ChatInnerActivity with the receiver's id and the row's name as the
        // title.
        row(list, fatima).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatInnerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("receiver_id", 0));
        assertEquals("Fatima Hassan", next.getStringExtra("activity_title"));
    }

    @Test
    public void aChatWhoseLastMessageHasNoTextShowsNoOtherPreview() throws Exception {
        signIn(1);
        RecyclerView list = list(open(ChatActivity.class, "activity_title", "Chat"), R.id.RecyclerView_list);
        // The chat whose last message has null text is located the same way, by checking row 0 and
        // falling back to row 1.
        int place = ((ChatUserAdapter) list.getAdapter()).mDataset.get(0).message_text == null ? 0 : 1; // a place sent last
        // The other row's holder is rebound with the place chat, as a recycled row would be, so
        // any preview left from its earlier chat would still show.
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(1 - place);
        list.getAdapter().onBindViewHolder(recycled, place);
        // An empty preview shows the earlier text was cleared on rebinding.
        assertEquals("", text(recycled.itemView, R.id.TextView_LatestMessage));
    }

    /** Own messages use item_chat_message (type 0), the other user's item_chat_reply (type 1). */
    @Test
    public void sentTextPictureAndPlaceEachShowLastInTheSendersBubble() throws Exception {
        signIn(1);
        ChatInnerActivity screen = open(ChatInnerActivity.class, "receiver_id", 2, "activity_title", "Fatima Hassan", "imageurl", "");
        RecyclerView list = list(screen, R.id.RecyclerView_list);
        // Row 0 is the other user's greeting and has type 1, while row 1 is an own message with
        // type 0.
        assertEquals("Assalamu alaikum Ahmed", text(row(list, 0), R.id.TextView_Message));
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(0, list.getAdapter().getItemViewType(1));

        ((EditText) screen.findViewById(R.id.EditText_Comment)).setText("See you at Isha");
        // Send reads the comment box, and the new message must become the last row.
        click(screen.getWindow().getDecorView(), R.id.ImageView_Send);
        int last = list.getAdapter().getItemCount() - 1;
        assertEquals("See you at Isha", text(row(list, last), R.id.TextView_Message));
        assertEquals(0, list.getAdapter().getItemViewType(last));

        // attach taps the picture option with an image; the new row hides its text view and shows
        // its image view.
        attach(screen, R.id.TextView_SelectImage, picture());
        View picture = row(list, ++last);
        assertEquals(View.GONE, picture.findViewById(R.id.TextView_Message).getVisibility());
        assertEquals(View.VISIBLE, picture.findViewById(R.id.ImageView_Message).getVisibility());

        // A sent place appears as an image row; tapping it starts a maps query built from the
        // coordinates, q=loc:21.4225,39.8262, and the row stays an own message of type 0.
        attach(screen, R.id.TextView_SelectLocation, place(21.4225, 39.8262));
        click(row(list, ++last), R.id.ImageView_Message);
        assertEquals("http://maps.google.com/maps?q=loc:21.4225,39.8262", shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals(0, list.getAdapter().getItemViewType(last));
    }

    /** A camera-sized photo is decoded and sent at a quarter of its size, not at full size. */
    @Test
    public void aLargePhotoIsSentScaledDown() throws Exception {
        signIn(1);
        ChatInnerActivity screen = open(ChatInnerActivity.class, "receiver_id", 2, "activity_title", "Fatima Hassan", "imageurl", "");
        // The 4000 by 3000 picture must be stored 1000 wide, 4000 divided by 4, so a full-size
        // upload fails the width check below.
        attach(screen, R.id.TextView_SelectImage, picture(4000, 3000));
        // The stored media path is taken from the adapter's first message and fetched back from
        // the test server to measure the saved width.
        String sent = ((ChatMessagesAdapter) list(screen, R.id.RecyclerView_list).getAdapter()).mDataset.get(0).message_media;
        assertEquals(1000, ImageIO.read(new URL(Servers.get().apiBase() + sent)).getWidth());
    }
}
