/*
 * Plain holder for one verse's numbers, its text and an isSurah flag.
 */
package com.sellevia.nourapp.models;

public class Ayah {
    public int number, surah_number, juz2_number;
    public String text;
    public boolean isSurah;
}
