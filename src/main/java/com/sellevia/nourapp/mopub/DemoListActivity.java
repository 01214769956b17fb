/*
 * Builds a vertical list inside a Toro Container and hands playback control to the library.
 * DemoListAdapter serves as adapter, player selector and cache manager at once. The dispatcher,
 * initializer and behavior callback set when players start, their first state, and when selection
 * reruns.
 */
package com.sellevia.nourapp.mopub;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.google.android.exoplayer2.C;
import com.zna.android.R;

import im.ene.toro.PlayerDispatcher;
import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;

public class DemoListActivity extends AppCompatActivity {

    Container container;
    RecyclerView.LayoutManager layoutManager;
    DemoListAdapter adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        container = findViewById(R.id.container);
        layoutManager = new LinearLayoutManager(this);
        // The adapter wraps the default selector and filters what it picks; registering it as
        // cache manager also makes adapter positions the keys for cached playback info.
        adapter = new DemoListAdapter(PlayerSelector.DEFAULT);
        container.setPlayerSelector(adapter);
        container.setCacheManager(adapter);
        container.setLayoutManager(layoutManager);
        container.setAdapter(adapter);
        container.setPlayerDispatcher(new PlayerDispatcher() {
            @Override public int getDelayToPlay(ToroPlayer player) {
                // Every selected player waits 500 ms before it starts.
                return 500;
            }
        });
        container.setPlayerInitializer(new Container.Initializer() {
            @Override @NonNull public PlaybackInfo initPlaybackInfo(int order) {
                final VolumeInfo volumeInfo = new VolumeInfo(true, 0.75f);
                // Unset window index and position start each new player from its default point,
                // muted with volume 0.75.
                return new PlaybackInfo(C.INDEX_UNSET, C.TIME_UNSET, volumeInfo);
            }
        });
        ToroUtil.wrapParamBehavior(container, new Container.BehaviorCallback() {
            @Override
            public void onFinishInteraction() {
                // Reporting an idle scroll makes the container run player selection again once the
                // wrapped behavior's interaction ends.
                container.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            }
        });
    }
}
