/*
 * An empty activity that only inherits ParentActivity behavior.
 */
package com.sellevia.nourapp.activities;

public class IslamicTimelineActivity2 extends ParentActivity {

}
