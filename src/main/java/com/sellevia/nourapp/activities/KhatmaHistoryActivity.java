/*
 * Displays the user's group, event and individual khatma counts, read once from DataUtil at
 * creation. Because nothing is loaded asynchronously, the progress indicator is hidden at once,
 * and the numbers are not refreshed while the screen stays open.
 */
package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

public class KhatmaHistoryActivity extends ParentActivity {

    private TextView group_count,events_count,individual_count;
    private CircularProgressView progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_khatma_history);
        setTitle();

        group_count=findViewById(R.id.TextView_GroupKhatmaCount);
        events_count=findViewById(R.id.TextView_EventKhatmaCount);
        individual_count=findViewById(R.id.TextView_IndividualKhatmaCount);

        // Concatenating with an empty string hands setText a CharSequence. A bare int argument
        // would be read as a string resource id.
        group_count.setText(DataUtil.getGroupKhatmaCount(this)+"");
        events_count.setText(DataUtil.getEventKhatmaCount(this)+"");
        individual_count.setText(DataUtil.getPersonalKhatmaCount(this)+"");

        progress=findViewById(R.id.progress_bar);
        progress.setVisibility(View.GONE);
        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), KhatmaHistoryActivity.this, false);


    }



}
