package com.sellevia.nourapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sellevia.nourapp.OnRecyclerItemClick;
import com.sellevia.nourapp.adapters.DayAdapter;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

/**
 * Shows the month's days in a grid. Tapping a day opens the Quran reader at the page where that
 * day's reading starts.
 */
public class KatmaInOneMonthActivity extends ParentActivity {

    Context context;
    RecyclerView recyclerView;
    LinearLayoutManager layout;
    int pageNumber;
    int numberOfKhtmaPerMonth=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_katma_in_one_month);
        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), KatmaInOneMonthActivity.this, false);
        context = this;
        //getting number of khtma in one month
        numberOfKhtmaPerMonth=getIntent().getIntExtra("numberOfKhatma",1);
        setTitle();
        setTextView(getResources().getString(R.string.qur2an_5atma));
        recyclerView = findViewById(R.id.recycler_view);
        setRecyclerView();
    }

    /**
     * populate days in recycle view
     */
    private void setRecyclerView(){
        layout = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);

        // Three columns. The layout manager created above is not the one attached.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        DayAdapter dayAdapter=new DayAdapter(context, new OnRecyclerItemClick() {
            @Override
            public void OnClick(Object object, String type) {

                String day = (String) object;
                // start khtma from the selected day
                for (int i = 0; i <= 29; i++) {
                    // Only the first 30 entries of R.array.Days are compared, and the array must
                    // hold at least 30. A label with no match opens nothing.
                    if (day.equals(context.getResources().getStringArray(R.array.Days)[i])) {
                        // Day i reads juz i*numberOfKhtmaPerMonth of the khatmas, counted from 0
                        // and taken modulo 30: juz 0 starts on page 1, juz j on page j*20+2.
                        // Worked example: with two per month, i=14 gives juz 28, page 562, and
                        // i=15 gives juz 0, page 1.
                        if (i*numberOfKhtmaPerMonth%30==0) {
                            pageNumber=1;
                        } else {
                            pageNumber= (i*numberOfKhtmaPerMonth%30*20) + 2; // 20 is number of pages that should read every day
                        }
                        Intent intent;
                        try {
                            // The reader screen is loaded by class name. If it is not present, the
                            // exception below is only logged and nothing opens.
                            intent = new Intent(context,
                                    Class.forName("com.obsato.quran.UI.Activities.MainActivity"));
                            // The reader receives the page counted from the other end:
                            // 604-pageNumber, so the first day sends 603.
                            intent.putExtra("PageNumber", 604-pageNumber);
                            intent.putExtra("openActivity", "Khatma");
                            intent.putExtra("NumberOfKahtma",numberOfKhtmaPerMonth);
                            startActivity(intent);


                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        });
        recyclerView.setAdapter(dayAdapter);


    }
}
