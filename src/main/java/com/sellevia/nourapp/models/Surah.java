/*
 * Surah entry whose index, title and start_page are set once in the constructor and only read
 * through getters afterwards.
 */
package com.sellevia.nourapp.models;

public class Surah {
    private int index, start_page;
    private String title;

    public Surah(int index, String title, int start_page) {
        this.index = index;
        this.title = title;
        this.start_page = start_page;
    }

    public int getIndex() {
        return index;
    }

    public int getStart_page() {
        return start_page;
    }

    public String getTitle() {
        return title;
    }
}
