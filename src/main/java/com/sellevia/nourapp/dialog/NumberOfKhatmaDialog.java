/*
 * Lets the user pick one, two or three khatmas with radio buttons and passes that count to
 * KatmaInOneMonthActivity. onCreate inflates the layout, applies fonts, resets the count to 1 and
 * routes the radio buttons to this dialog's onClick, which updates the count. The OK button sends
 * the current count as the "numberOfKhatma" extra and dismisses the dialog.
 */
package com.sellevia.nourapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellevia.nourapp.activities.KatmaInOneMonthActivity;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class NumberOfKhatmaDialog extends Dialog implements View.OnClickListener {

    EditText numberOfKhatmah;
    TextView ok_button;
    RadioButton oneKhatma, twoKhatma, threeKhatma;
    /**
     * Count sent to the activity. It is 1 until a radio button changes it, so pressing OK without
     * touching anything sends 1.
     */
    int number;
    /**
     * Context given at construction. It is used for the fonts and also to start the activity,
     * since startActivity is called on it.
     */
    Context context;



    public NumberOfKhatmaDialog(@NonNull Context context) {
        super(context);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_number_of_khatma);
        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(),context,false);

        number = 1;
        numberOfKhatmah = findViewById(R.id.EditText_Number);

        ok_button = findViewById(R.id.ok);
        oneKhatma = findViewById(R.id.oneKhatma);
        twoKhatma = findViewById(R.id.twoKhatma);
        threeKhatma = findViewById(R.id.threeKhatma);

        oneKhatma.setOnClickListener(this);
        twoKhatma.setOnClickListener(this);
        threeKhatma.setOnClickListener(this);

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reads number at click time, so the last checked radio button decides the value
                // sent.
                Intent intent = new Intent(context, KatmaInOneMonthActivity.class);
                intent.putExtra("numberOfKhatma", number);
                context.startActivity(intent);
                NumberOfKhatmaDialog.this.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only a button that ends up checked changes the count, and its id chooses the value; for
        // example, tapping twoKhatma sets number to 2.
        boolean checked = ((RadioButton) v).isChecked();
        switch (v.getId()) {
            case R.id.oneKhatma:
                if (checked)
                    number = 1;
                break;
            case R.id.twoKhatma:
                if (checked)
                    number = 2;
                break;
            case R.id.threeKhatma:
                if (checked)
                    number = 3;
                break;
        }
    }
}
