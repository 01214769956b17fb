/*
 * Content item read from JSON by Gson, with a title, type, text, media, names under ar_name,
 * en_name and urdu_name, a language name and a lock flag, plus a playState kept on the client.
 * Items come either from Gson through the no-argument constructor or from the ten-argument
 * constructor, which sets every annotated field but leaves playState at PLAY.
 */
package com.sellevia.nourapp.models;

import com.google.gson.annotations.SerializedName;

public class Content {
    @SerializedName("item_id")
    public String item_id;
    @SerializedName("title")
    public String title;
    @SerializedName("type")
    public String type;
    @SerializedName("content_text")
    public String content_text;
    @SerializedName("content_media")
    public String content_media;
    @SerializedName("ar_name")
    public String ar_name;
    @SerializedName("en_name")
    public String en_name;
    @SerializedName("urdu_name")
    public String urdu_name;
    @SerializedName("language_name")
    public String language_name;
    /**
     * Defaults to true, so JSON without is_locked gives a locked item; the full constructor
     * replaces it with its argument.
     */
    @SerializedName("is_locked")
    public boolean is_locked = true;

    public PlayState playState = PlayState.PLAY;

    /**
     * Only these three states exist; nothing here switches between them, so callers set playState
     * themselves.
     */
    public enum PlayState {
        PLAY,
        LOADING,
        PAUSE
    }

    /**
     * Gson builds items from JSON through this constructor, so they too start with the
     * initializers' values (playState PLAY).
     */
    public Content() {
    }

    public Content(String item_id, String title, String type, String content_text, String content_media, String ar_name, String en_name, String urdu_name, String language_name, boolean is_locked) {
        this.item_id = item_id;
        this.title = title;
        this.type = type;
        this.content_text = content_text;
        this.content_media = content_media;
        this.ar_name = ar_name;
        this.en_name = en_name;
        this.urdu_name = urdu_name;
        this.language_name = language_name;
        this.is_locked = is_locked;
    }
}
