/*
 * Exercises the timeline screen that HomeActivity hosts as a PostFragment, chosen by the type
 * extra, together with its PostAdapter and the video detail screen its rows open. The helpers
 * fetch the fragment from the container, list its post ids in order, and build posts shaped like
 * server replies. The tests bind rows directly, toggle likes, and follow the play and share
 * buttons. They also check how further pages, failed pages and replaced lists reach the adapter,
 * and seed data from the test server decides the ids and texts of each type.
 */
package com.zna.android.posts;

import static com.zna.android.posts.PostSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellevia.nourapp.activities.HomeActivity;
import com.sellevia.nourapp.activities.VideoDetailsActivity;
import com.sellevia.nourapp.activities.VideoFullScreenActivity;
import com.sellevia.nourapp.activities.YoutubePlayerActivity;
import com.sellevia.nourapp.adapters.PostAdapter;
import com.sellevia.nourapp.fragments.PostFragment;
import com.sellevia.nourapp.models.responses.IslamicTimelineImagesResponse;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 44: PostFragment + PostAdapter (timeline_like / timeline_dislike) -> VideoDetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class TimelinePostsTest {

    /**
     * The fragment is looked up in container_view on each call, so tests see the instance attached
     * at that moment.
     */
    static PostFragment fragment(HomeActivity home) {
        return (PostFragment) home.getSupportFragmentManager().findFragmentById(R.id.container_view);
    }

    /**
     * Reads postID from each item of typeArray in list order, giving a snapshot that later calls
     * can be compared against.
     */
    static List<Integer> ids(PostFragment fragment) {
        List<Integer> ids = new ArrayList<>();
        for (IslamicTimelineResponse item : fragment.typeArray) ids.add(item.postID);
        return ids;
    }

    /** A timeline post as the server sends it: "" for what it lacks. */
    public static IslamicTimelineResponse post(String title, String text, String audio, String link, String... images) {
        IslamicTimelineResponse post = new IslamicTimelineResponse();
        post.postTitle = title;
        post.postContent = text;
        post.postAudioUrl = audio;
        // postVideoUrl is empty for every post built here, so any video such a post plays has to
        // come from the link.
        post.postVideoUrl = "";
        post.postVideoLink = link;
        post.postImages = new ArrayList<>();
        for (String path : images) {
            IslamicTimelineImagesResponse image = new IslamicTimelineImagesResponse();
            image.imageUrl = path;
            post.postImages.add(image);
        }
        post.liked = "0";
        return post;
    }

    /** A recycled text row shows its card again; a link with more parameters plays its own id. */
    @Test
    public void recycledRowsShowTheirPostAndLinksPlayTheirId() throws Exception {
        signIn(1);
        DataUtil.setSubscribed(RuntimeEnvironment.getApplication(), true);
        HomeActivity home = host(PostFragment.class, "type", "messages");
        RecyclerView list = list(home, R.id.recyclerview);
        // The adapter is built by hand over three posts: an empty one, a text-only one and one
        // whose video link carries a list parameter.
        PostAdapter adapter = new PostAdapter(home, home, list, new ArrayList<>(List.of(post("", "", "", ""), post("", "Peace", "", ""),
                post("", "", "", "https://www.youtube.com/watch?v=abc&list=x"))), null);
        // View types 1 and 3 are requested directly so that one text holder can be bound twice,
        // once for each post.
        RecyclerView.ViewHolder text = adapter.createViewHolder(list, 1), video = adapter.createViewHolder(list, 3);
        adapter.onBindViewHolder(text, 0);
        // Rebinding the holder that showed the empty post to the text post checks that the card is
        // made visible again rather than left as the empty post set it.
        adapter.onBindViewHolder(text, 1);
        assertEquals(View.VISIBLE, text.itemView.findViewById(R.id.posts_cardview).getVisibility());
        adapter.onBindViewHolder(video, 2);
        video.itemView.findViewById(R.id.ic_playvideo).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        // Class name and id are joined into one string so that a wrong target and a wrong id fail
        // in one message; the id must stop before "&list=x", giving "abc".
        assertEquals(YoutubePlayerActivity.class.getName() + " abc", play.getComponent().getClassName() + " " + play.getStringExtra("youtube_videoid"));
    }

    @Test
    public void videoPostLikesAndOpensTheDetailScreenThatPlaysIt() throws Exception {
        signIn(1);
        HomeActivity home = host(PostFragment.class, "type", "video");
        RecyclerView list = list(home, R.id.recyclerview);
        assertEquals(1, (int) ids(fragment(home)).get(0));
        // Each check calls row() again so it reads the view bound at position 0 after the click's
        // rebind.
        int likes = Integer.parseInt(text(row(list, 0), R.id.islamic_timeline_like));
        click(row(list, 0), R.id.islamic_timeline_like);
        // Whether the first tap likes or unlikes depends on the seed liked flag, so only a change
        // of exactly one is checked, and the second tap must restore the starting count.
        assertEquals(1, Math.abs(Integer.parseInt(text(row(list, 0), R.id.islamic_timeline_like)) - likes));
        click(row(list, 0), R.id.islamic_timeline_like);
        assertEquals(likes + "", text(row(list, 0), R.id.islamic_timeline_like));

        row(list, 0).performClick();
        // Tapping the row starts the detail screen for a result, so a like made there can be
        // reported back to the feed.
        Intent details = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        VideoDetailsActivity screen = Robolectric.buildActivity(VideoDetailsActivity.class, details).setup().get();
        assertEquals("فضل الصلاة", text(screen.getWindow().getDecorView(), R.id.title));
        click(screen.getWindow().getDecorView(), R.id.like);
        // A like on the detail screen sets RESULT_FIRST_USER as the result code the feed receives.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).getResultCode());
        click(screen.getWindow().getDecorView(), R.id.like);
        click(screen.getWindow().getDecorView(), R.id.playIcon);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoFullScreenActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://app-backend.example/backend/public/uploads/timeline/videos/1.mp4", play.getStringExtra("vurl"));
    }

    /** A linked video's id ends at the '&' after "v=", whatever parameter follows. */
    @Test
    public void linkedVideoPlaysTheIdWithoutTheParametersAfterIt() throws Exception {
        DataUtil.setSubscribed(RuntimeEnvironment.getApplication(), true);
        IslamicTimelineResponse post = new IslamicTimelineResponse();
        post.postTitle = post.postContent = "";
        post.liked = "0";
        post.postVideoLink = "https://www.youtube.com/watch?v=3a_bSur3R8I&list=PL1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("timeLine", post);
        VideoDetailsActivity screen = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        click(screen.getWindow().getDecorView(), R.id.playIcon);
        assertEquals("3a_bSur3R8I", shadowOf(screen).getNextStartedActivity().getStringExtra("youtube_videoid"));
    }

    @Test
    public void textPostSharesTheStoreLinkAndItsText() throws Exception {
        signIn(1);
        HomeActivity home = host(PostFragment.class, "type", "messages");
        RecyclerView list = list(home, R.id.recyclerview);
        // The share button is taken from the row of post 3, found by its index in the fragment's
        // ids rather than by a fixed position.
        click(row(list, ids(fragment(home)).indexOf(3)), R.id.islamic_timeline_dots);
        // The started intent is a chooser, and the share intent itself is carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.zna.android\nإنما الأعمال بالنيات", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A further page is appended after the items already shown, none dropped. */
    @Test
    public void aNewPageIsAppendedAfterTheShownPosts() throws Exception {
        signIn(1);
        HomeActivity home = host(PostFragment.class, "type", "messages");
        // twice starts as the ids of the first page, which begin with posts 1 to 3, and then gets
        // the same ids appended.
        List<Integer> twice = ids(fragment(home));
        assertEquals(List.of(1, 2, 3), twice.subList(0, 3));
        twice.addAll(ids(fragment(home)));
        // Asking for page 0 again returns the same posts, and the expected list has them after the
        // first copy, so nothing shown is replaced or dropped.
        fragment(home).loadIslamicTimelineContent(0);
        Servers.settle();
        assertEquals(twice, ids(fragment(home)));
        assertEquals(twice.size(), list(home, R.id.recyclerview).getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageEndsTheProgressBar() throws Exception {
        signIn(1);
        HomeActivity home = host(PostFragment.class, "type", "messages");
        // The next reply to this request is a body that is not JSON, so the load fails while
        // parsing.
        Servers.get().answerOnce("POST islamic_timeline", "not json"); // the reply cannot be read
        fragment(home).loadIslamicTimelineContent(1);
        Servers.settle();
        assertEquals(View.GONE, fragment(home).getView().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aListSetLaterIsTheOneShown() throws Exception {
        signIn(1);
        HomeActivity home = host(PostFragment.class, "type", "messages");
        ArrayList<IslamicTimelineResponse> first = new ArrayList<>(fragment(home).typeArray.subList(0, 2));
        // setTypeArray gets the first two posts after the first load, and the adapter must then
        // count only those two.
        fragment(home).setTypeArray(first);
        assertEquals(2, list(home, R.id.recyclerview).getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndShowsTheNextPage() throws Exception {
        signIn(1);
        DataUtil.setLanguage("ur", RuntimeEnvironment.getApplication()); // 25 text posts
        HomeActivity home = host(PostFragment.class, "type", "messages");
        assertEquals(20, ids(fragment(home)).size());
        // Bringing row 19, the last of the 20-post first page, into view is what triggers the next
        // request.
        row(list(home, R.id.recyclerview), 19);
        Servers.settle();
        // The next page appends posts 121 to 125 at indices 20 to 24, after the first 20.
        assertEquals(List.of(121, 122, 123, 124, 125), ids(fragment(home)).subList(20, 25));
    }
}
