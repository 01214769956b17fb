// Stand-in for ExoPlayer's com.google.android.exoplayer2.C, written for this project: the ExoPlayer
// versions this code was written against are not served by Maven Central. Only the constants the
// app uses are here.
package com.google.android.exoplayer2;

public final class C {

    private C() {
    }

    /** An unset index, such as no window or no player order. */
    public static final int INDEX_UNSET = -1;

    /** An unset time or position, in milliseconds. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
}
