/*
 * Shows a fixed status screen saying the server is down, with fonts applied to its texts, and lets
 * the user write an email by tapping an info text. ButterKnife binds openEmail to that view's
 * clicks, while the three fields are looked up directly.
 */
package com.sellevia.nourapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class BlockApplicationActivity extends AppCompatActivity {

	TextView serverDownTextView;
	RelativeLayout forMoreInfoLayout;
	RelativeLayout selleViaLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_status);
		ButterKnife.bind(this);
		serverDownTextView = findViewById(R.id.server_down_textView);
		forMoreInfoLayout = findViewById(R.id.formoreinfo_layout);
		selleViaLayout = findViewById(R.id.sellevia_layout);

		FontUtil.setTypeFaceBig(serverDownTextView);
		FontUtil.setTypeFaceSmall(forMoreInfoLayout);
		FontUtil.setTypeFaceSmall(selleViaLayout);

	}

	@OnClick(R.id.info_textView)
	public void openEmail(View view) {

		// The "message/rfc822" type and the chooser let the user pick an email app to send a
		// message with the prefilled recipient and subject.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "info@vendor.example" });
		intent.putExtra(Intent.EXTRA_SUBJECT, "Server Is Down - SampleClient");
		startActivity(Intent.createChooser(intent, "Send Email"));

	}

}
