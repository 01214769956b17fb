// Stand-in for Twitter Kit's TweetComposer (com.twitter.sdk.android.tweetcomposer), written for
// this project: Twitter Kit is not served by Maven Central. Only the members this app uses are
// here.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

import java.net.URL;

public class TweetComposer {

    private TweetComposer() {
    }

    /**
     * Builds a tweet from text and a link, and hands it to the apps that can share text
     * (ACTION_SEND) with the text and link as one line.
     */
    public static class Builder {

        private final Context context;
        private String text;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public void show() {
            context.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text + " " + url));
        }
    }
}
