package com.obsato.quran.UI.Activities;

import com.sellevia.nourapp.activities.Qur2anInnerActivity;

/**
 * The Quran reader that the drawer and KatmaInOneMonthActivity open by class name
 * (Class.forName("com.obsato.quran.UI.Activities.MainActivity")). It is a
 * Qur2anInnerActivity, whose Qur2anFragment receives the intent's extras ("PageNumber").
 */
public class MainActivity extends Qur2anInnerActivity {
}
