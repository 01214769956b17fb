/*
 * Zakat calculator: the user enters four amounts, and tapping the calculate view checks that none
 * is empty, sums them and shows the total together with 2.5% of it.
 */
package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class ZakaaCalculatorActivity extends ParentActivity{
	
	private EditText zakaa1,zakaa2,zakaa3,zakaa4;
	private TextView calculate,total;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zakaa_calculator);
		setTitle();

		zakaa1 = findViewById(R.id.EditText_Amount1);
		zakaa2 = findViewById(R.id.EditText_Amount2);
		zakaa3 = findViewById(R.id.EditText_Amount3);
		zakaa4 = findViewById(R.id.EditText_Amount4);
		
		calculate = findViewById(R.id.TextView_Calculate);
		total = findViewById(R.id.TextView_Total);
		
		calculate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculate();
			}
		});

        FontUtil.setTypeFace((ViewGroup)getWindow().getDecorView(), ZakaaCalculatorActivity.this, false);
	}

	private void calculate() {
		// Nothing is shown unless isValid passes; each field must also hold text that
		// Long.parseLong accepts.
		if(isValid())
		{
			long value1 = Long.parseLong(zakaa1.getText().toString());
			long value2 = Long.parseLong(zakaa2.getText().toString());
			long value3 = Long.parseLong(zakaa3.getText().toString());
			long value4 = Long.parseLong(zakaa4.getText().toString());
			
			// Summed as long, then widened to double for the two-decimal formatting.
			double tot = value1 + value2 + value3 + value4;
			// Example: 1000, 2000, 500 and 500 give a total of 4000.00 and a zakat of 2.5 × 4000 /
			// 100 = 100.00. String.format uses the default locale, so the decimal separator
			// follows the device.
			total.setText(getResources().getString(R.string.total)+" "+String.format("%.2f", tot)+"\n"+getResources().getString(R.string.zakaa_amount)+" "+String.format("%.2f", 2.5 * tot / 100.0));
			total.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks the fields in order and stops at the first empty one, showing the same toast for
	 * each; text of spaces only counts as filled.
	 */
	private boolean isValid() {
		if(zakaa1.getText().toString().length() == 0)
		{
			Toast.makeText(this, getResources().getString(R.string.valid_all_fields), Toast.LENGTH_LONG).show();
			return false;
		}
		else if(zakaa2.getText().toString().length() == 0)
		{
			Toast.makeText(this, getResources().getString(R.string.valid_all_fields), Toast.LENGTH_LONG).show();
			return false;
		}
		else if(zakaa3.getText().toString().length() == 0)
		{
			Toast.makeText(this, getResources().getString(R.string.valid_all_fields), Toast.LENGTH_LONG).show();
			return false;
		}
		else if(zakaa4.getText().toString().length() == 0)
		{
			Toast.makeText(this, getResources().getString(R.string.valid_all_fields), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
}
