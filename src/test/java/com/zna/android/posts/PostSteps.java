package com.zna.android.posts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePickerActivity;
import com.sellevia.nourapp.activities.HomeActivity;
import com.sellevia.nourapp.models.User;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** Steps the posts tests share: sign in as a seed user, open a screen, reach rows and dialogs. */
final class PostSteps {

    private PostSteps() {
    }

    /** Signs in as the seed user (1 Ahmed follows 2 Fatima; 3 Omar). */
    static void signIn(int id) throws Exception {
        User user = new User();
        user.id = id;
        DataUtil.saveUser(RuntimeEnvironment.getApplication(), user);
        Servers.get();
        Servers.grantAll();
    }

    /** HomeActivity hosting the fragment, with the other extras as its arguments. */
    static HomeActivity host(Class<?> fragment, Object... extras) throws Exception {
        Object[] all = new Object[extras.length + 2];
        all[0] = "fragment";
        all[1] = fragment.getName();
        System.arraycopy(extras, 0, all, 2, extras.length);
        return Servers.open(HomeActivity.class, all);
    }

    static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View click(View parent, int id) throws Exception {
        View view = parent.findViewById(id);
        view.performClick();
        Servers.settle();
        return view;
    }

    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Opens the attachment dialog, taps the option and answers the screen it starts. */
    static void attach(Activity screen, int option, Intent result) throws Exception {
        click(screen.getWindow().getDecorView(), R.id.ImageView_Attache);
        click(dialog(), option);
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (option == R.id.TextView_SelectLocation) assertEquals(PlacePickerActivity.class.getName(), started.getComponent().getClassName());
        else assertEquals(Intent.ACTION_PICK, started.getAction());
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, result);
        Servers.settle();
    }

    /** A place picked in the PlacePicker stand-in. */
    static Intent place(double latitude, double longitude) {
        return new Intent().putExtra("latitude", latitude).putExtra("longitude", longitude);
    }

    /** A gallery pick: a small JPEG behind a content URI. */
    static Intent picture() throws Exception {
        return picture(8, 8);
    }

    /** A gallery pick: a JPEG of the given size behind a content URI that can be opened again. */
    static Intent picture(int width, int height) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        return new Intent().setData(uri);
    }
}
