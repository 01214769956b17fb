package com.zna.android.billing;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sellevia.nourapp.activities.ParentActivity;
import com.zna.android.Servers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.Billing;

/** Steps shared by the billing tests. */
final class BillingSteps {

    private BillingSteps() {
    }

    static Billing billing() {
        Billing billing = Servers.get().billing();
        billing.last.clear();
        return billing;
    }

    /** A ParentActivity screen, as every gated entry is. */
    static ParentActivity host() throws Exception {
        return Servers.start(ParentActivity.class, new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class));
    }

    /** Types text into a field of the dialog shown last and presses its button, unsettled. */
    static Dialog enter(int field, String text, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
        return dialog;
    }
}
