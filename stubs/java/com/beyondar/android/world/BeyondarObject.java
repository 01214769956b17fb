// Stand-in for BeyondAR (com.beyondar.android), written for this project: that library is not
// served by Maven Central, and its camera + OpenGL renderer is not rebuilt here. Only the members
// this app uses are here.
package com.beyondar.android.world;

/**
 * Something shown in the AR view, with a name and an image. The id and the distance from the user
 * only matter to the AR renderer, which is not here.
 */
public class BeyondarObject {

    private String name;
    private int imageResource;

    public BeyondarObject(long id) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Drawable resource shown for this object; 0 means the world's default image. */
    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setDistanceFromUser(double distanceFromUser) {
    }
}
