/*
 * Helpers shared by the accounts tests for reaching the stub API, storing a signed-in user,
 * starting the next screen and reading list rows. signIn asks the API for a user's own profile and
 * saves the first entry of its "user" array through DataUtil, as a login would. row scrolls the
 * list to a position and idles the main looper so its holder exists before it is read. click lets
 * pending work settle after clicking, and icon reports the drawable's source resource id so tests
 * can compare it with R.drawable values.
 */
package com.zna.android.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sellevia.nourapp.models.User;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.Servers;

import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the accounts tests share. Seed users: 1 Ahmed follows 2; 2 Fatima follows 1 and 3; 3 Omar. */
final class Steps {

    private Steps() {
    }

    /** The API's answer to a GET, as text. */
    static String get(String path) throws Exception {
        // The path is appended to apiBase as is, so it must not start with '/' unless the base
        // lacks one; the whole body is read and decoded as UTF-8.
        return new String(new URL(Servers.get().apiBase() + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Stores the seed user as a login would. */
    static void signIn(int id) throws Exception {
        String profile = get("users/profile/" + id + "?userId=" + id);
        // The profile body holds a "user" array; only its first entry is mapped to User.
        User user = new Gson().fromJson(new JsonParser().parse(profile).getAsJsonObject().getAsJsonArray("user").get(0), User.class);
        DataUtil.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    /** Starts the screen the activity opened last, with its intent. */
    static Activity openNext(Activity from) throws Exception {
        Intent next = Servers.next(from);
        // The intent must name an explicit component, whose class is resolved and started with
        // that same intent.
        return Servers.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(com.zna.android.R.id.RecyclerView_list);
        list.scrollToPosition(position);
        // Idling after the scroll lets the list lay out the row; before that the holder lookup can
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(View parent, int id) throws Exception {
        parent.findViewById(id).performClick();
        // Settling after the click means callers read the views only after the click's work has
        // run.
        Servers.settle();
    }

    static int icon(View parent, int id) {
        // The resource id the drawable was created from identifies the icon shown, for example
        // R.drawable.follow.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
