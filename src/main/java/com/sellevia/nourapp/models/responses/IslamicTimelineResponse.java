/*
 * Serializable Gson model for one timeline post: title, text, audio and video URLs, a video link
 * and thumbnail, language, attached images, like state and like count. getMainImage picks the
 * first image as the cover, and toString prints the JSON-mapped fields.
 */
package com.sellevia.nourapp.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IslamicTimelineResponse implements Serializable {

    @SerializedName("id")
    public int postID;

    @SerializedName("title")
    public String postTitle;

    @SerializedName("content_text")
    public String postContent;

    @SerializedName("content_audio")
    public String postAudioUrl;

    @SerializedName("content_video")
    public String postVideoUrl;

    @SerializedName("video_link")
    public String postVideoLink;

    @SerializedName("thumbnail")
    public String postVideoThumbnail;

    @SerializedName("language")
    public String postLang;

    @SerializedName("images")
    public List<IslamicTimelineImagesResponse> postImages;

    /**
     * Returns the first image's URL, or an empty string when the list is empty; postImages must be
     * non-null when this is called.
     */
    public String getMainImage() {
        if (postImages.size() > 0) {
            return postImages.get(0).imageUrl;
        }
        return "";
    }

    /**
     * Kept as a string, not a boolean, exactly as it arrives under the key liked.
     */
    @SerializedName("liked")
    public String liked;

    @SerializedName("number_of_likes")
    public int numOfLikes;


    @Override
    public String toString() {
        return "IslamicTimelineResponse{" +
                "postID=" + postID +
                ", postTitle='" + postTitle + '\'' +
                ", postContent='" + postContent + '\'' +
                ", postAudioUrl='" + postAudioUrl + '\'' +
                ", postVideoUrl='" + postVideoUrl + '\'' +
                ", postVideoLink='" + postVideoLink + '\'' +
                ", postVideoThumbnail='" + postVideoThumbnail + '\'' +
                ", postLang='" + postLang + '\'' +
                ", postImages=" + postImages +
                ", liked='" + liked + '\'' +
                ", numOfLikes=" + numOfLikes +
                '}';
    }

    public boolean videoIsPlaying = false;

}
