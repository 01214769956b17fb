package com.sellevia.nourapp.activities;

/**
 * Adds nothing of its own; all behaviour comes from ParentActivity.
 */
public class HomeActivity extends ParentActivity
{
}
