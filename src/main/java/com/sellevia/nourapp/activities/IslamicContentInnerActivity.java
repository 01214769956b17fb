/*
 * Shows the one content item held in the static NourApp.contentItem: its title, its content_text
 * rendered as bold HTML, and its content_media image when that name is not empty. The lock view
 * works as a share button. A tap passes the displayed text through nativeShare to sharePost, which
 * opens the system chooser with a plain-text ACTION_SEND intent.
 */
package com.sellevia.nourapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class IslamicContentInnerActivity extends ParentActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_inner_withimage);
        setTitle();

        ImageView icon      = findViewById(R.id.ImageView_Icon);
        TextView  title     = findViewById(R.id.TextView_ContentTitle);
        final TextView  content   = findViewById(R.id.TextView_Content);
        ImageView lock      = findViewById(R.id.ImageView_Lock);
        ImageView image     = findViewById(R.id.ImageView_Image);
        // Hidden by default and shown below only when content_media has characters.
        image.setVisibility(View.GONE);

        title.setText(NourApp.contentItem.title);

        String html = NourApp.contentItem.content_text;
        // The b tags make the whole text bold once Html.fromHtml parses it. The text stays
        // selectable so it can be copied.
        html = "<b>" + html + "</b>";
        content.setTextIsSelectable(true);
        content.setText(Html.fromHtml(html));

        icon.setImageResource(R.drawable.book);

        String imgPath = "http://media.example/backend/public/" + NourApp.contentItem.content_media;
        // content_media is a relative name added to the media base path. An empty name keeps the
        // image hidden and skips the load.
        if (NourApp.contentItem.content_media.length() > 0) {
            image.setVisibility(View.VISIBLE);

            NourApp.imageLoader.displayImage(imgPath, image, NourApp.options);
        }

        FontUtil.setTypeFace((ViewGroup)getWindow().getDecorView(), this, false);

        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the rendered text, so Html.fromHtml has already removed the tags.
                nativeShare(1, content.getText().toString());
            }
        });
    }

    private void nativeShare(int shareType, String text){
        // Types 1 to 4 each call sharePost with the same text; any other value does nothing.
        switch(shareType){
            case 1:
                sharePost(text);
                break;
            case 2:
                sharePost(text);
                break;
            case 3:
                sharePost(text);
                break;
            case 4:
                sharePost(text);
                break;
        }
    }

    private void sharePost(String data){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, data);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "IslamicTimline");
        startActivity(Intent.createChooser(sendIntent, "Share using"));
    }
}
