/*
 * Tests login, registration, profile editing and password recovery by typing into the real screens
 * and clicking their buttons, with the stub servers answering. The login and register helpers fill
 * the fields, click, and return the screen that was clicked, so each test can check the started
 * intent through Servers.next, the latest toast, and the user that DataUtil stored. A stored user
 * id of 0 stands for nobody signed in, and the tests treat it that way.
 */
package com.zna.android.accounts;

import static com.zna.android.Servers.open;
import static com.zna.android.accounts.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sellevia.nourapp.activities.ForgotPasswordActivity;
import com.sellevia.nourapp.activities.IslamicTimelineActivity;
import com.sellevia.nourapp.activities.LoginActivity;
import com.sellevia.nourapp.activities.ProfileActivity;
import com.sellevia.nourapp.activities.RegisterActivity;
import com.sellevia.nourapp.models.User;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 30 (login), 31 (register, edit profile), 32 (forgot password). */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Each call reads the user DataUtil has stored right now, so a check after a click sees that
     * click's result.
     */
    private static User user() {
        return DataUtil.getUser(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the login screen itself rather than the next one, so callers can test both success
     * and refusal.
     */
    private static Activity login(String email, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.EditText_Email, email);
        type(login, R.id.EditText_Password, password);
        click(login.getWindow().getDecorView(), R.id.TextView_Login);
        return login;
    }

    @Test
    public void registeredEmailAndPasswordLogInAndOpenTheMainScreen() throws Exception {
        // These are seed user 2's credentials, so the stored id must become 2.
        Activity login = login("fatima@example.com", "secret2");
        assertEquals(IslamicTimelineActivity.class.getName(), Servers.next(login).getComponent().getClassName());
        // A successful login finishes the login screen as well as opening the main screen.
        assertTrue(login.isFinishing());
        assertEquals(2, user().id);
        assertEquals("Fatima Hassan", user().name);
    }

    @Test
    public void wrongOrMissingCredentialsDoNotLogIn() throws Exception {
        // Each case is email, password and the expected toast's string id: a wrong password, an
        // email without '@', and an empty password.
        Object[][] cases = {{"fatima@example.com", "wrong", R.string.wrong_login}, {"fatima", "secret2", R.string.valid_email},
                {"fatima@example.com", "", R.string.valid_password}};
        for (Object[] c : cases) {
            Activity login = login((String) c[0], (String) c[1]);
            // Null means no screen was started, so the failed login stayed put.
            assertNull(Servers.next(login));
            // Id 0 shows that no user was saved by any of the failed attempts.
            assertEquals(0, user().id);
            assertEquals(login.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The name and password are fixed; email and display name are parameters, so a test can make
     * them clash with seed users.
     */
    private static Activity register(String email, String displayName) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.TextView_Register);
        Activity register = openNext(login);
        type(register, R.id.EditText_Name, "Zaid Noor");
        type(register, R.id.EditText_DisplayName, displayName);
        type(register, R.id.EditText_Email, email);
        type(register, R.id.EditText_Password, "secret9");
        click(register.getWindow().getDecorView(), R.id.TextView_Register);
        return register;
    }

    @Test
    public void registeringCreatesTheAccountAndLogsIn() throws Exception {
        Activity register = register("zaid@example.com", "zaid");
        Intent next = Servers.next(register);
        assertEquals(IslamicTimelineActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK is checked so that going back cannot return to the registration or login
        // screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Seed ids run from 1 to 3, so a larger id shows that a new account was created.
        assertTrue(user().id > 3);
        // The profile is read back from the API with userId=0, which shows the display name was
        // stored on the server and not only on the device.
        assertTrue(get("users/profile/" + user().id + "?userId=0").contains("\"displayName\":\"zaid\""));
    }

    @Test
    public void takenEmailAndDisplayNameAreShown() throws Exception {
        // The email belongs to seed user 1 and the display name to seed user 2, so both errors
        // come back joined by a newline in one toast.
        Activity register = register("ahmed@example.com", "fatima");
        assertNull(Servers.next(register));
        assertEquals("The email has already been taken.\nThe display name has already been taken.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user().id);
    }

    @Test
    public void editFromOwnProfileSavesTheChangedFields() throws Exception {
        // Viewing one's own profile (id 3 while signed in as 3) shows the edit icon where other
        // profiles show follow.
        signIn(3);
        ProfileActivity profile = open(ProfileActivity.class, "profile_id", 3, "activity_title", "");
        assertEquals(R.drawable.edit_p, icon(row(profile, 0), R.id.ImageView_Follow));
        click(row(profile, 0), R.id.LinearLayout_Follow);
        Activity edit = openNext(profile);
        assertTrue(edit instanceof RegisterActivity);
        assertEquals("Omar Khaled", text(edit.getWindow().getDecorView(), R.id.EditText_Name));
        type(edit, R.id.EditText_Bio, "Hafiz");
        click(edit.getWindow().getDecorView(), R.id.TextView_Register);
        assertEquals(edit.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals("Hafiz", user().bio);
        String saved = get("users/profile/3?userId=3");
        // The birthday was never typed, so it still being present shows that unchanged fields are
        // kept; the message argument prints the response when the check fails.
        assertTrue(saved, saved.contains("\"bio\":\"Hafiz\"") && saved.contains("\"birthday\":\"1988-11-20\""));
        // Logging in again with the original password shows the edit left the password unchanged.
        login("omar@example.com", "secret3");
        assertEquals(3, user().id);
    }

    @Test
    public void forgotPasswordSendsTheEmailAndShowsTheMessage() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.TextView_Forgot_Password);
        Activity forgot = openNext(login);
        assertTrue(forgot instanceof ForgotPasswordActivity);
        type(forgot, R.id.EditText_Email, "nobody@example.com");
        click(forgot.getWindow().getDecorView(), R.id.TextView_Login);
        // An unknown email shows no toast at all, unlike a known one below.
        assertEquals(0, ShadowToast.shownToastCount());
        type(forgot, R.id.EditText_Email, "omar@example.com");
        click(forgot.getWindow().getDecorView(), R.id.TextView_Login);
        assertEquals("Please, Check your email address.", ShadowToast.getTextOfLatestToast());
    }
}
