/*
 * Builds one MediaItem from the intent's extras, hands it to an ExoPlayer shown in the player
 * view, and starts playback as soon as it is prepared. The player lives from onCreate to
 * onDestroy, where it is released.
 */
package com.belvilio.player.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvilio.dspree.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays a title on the phone: the stream named by the intent's data (of the type its "extension"
 * gives), protected by Widevine with the title's "authtoken", under its "title", with the
 * subtitles of the parallel lists "subtitleurls", "names" and "languages".
 */
public class PlayerActivity extends AppCompatActivity {

    private static final String LICENSE_URL = "https://drm.example:443/widevine/license";

    private ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.player_title)).setText(intent.getStringExtra("title"));

        List<String> urls = intent.getStringArrayListExtra("subtitleurls");
        List<String> names = intent.getStringArrayListExtra("names");
        List<String> languages = intent.getStringArrayListExtra("languages");
        List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();
        // The three lists are read by the same index, so "subtitleurls" must be present and
        // "names" and "languages" must hold at least as many entries; each track is declared as
        // TTML.
        for (int i = 0; i < urls.size(); i++) {
            subtitles.add(new MediaItem.SubtitleConfiguration.Builder(Uri.parse(urls.get(i)))
                    .setMimeType(MimeTypes.APPLICATION_TTML)
                    .setLabel(names.get(i))
                    .setLanguage(languages.get(i))
                    .build());
        }
        MediaItem media = new MediaItem.Builder()
                .setUri(intent.getData())
                .setMimeType(Util.getAdaptiveMimeTypeForContentType(
                        Util.inferContentTypeForExtension(intent.getStringExtra("extension"))))
                .setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                        .setLicenseUri(LICENSE_URL)
                        .setLicenseRequestHeaders(Collections.singletonMap("Authorization", intent.getStringExtra("authtoken")))
                        .build())
                .setSubtitleConfigurations(subtitles)
                .build();

        player = new ExoPlayer.Builder(this).build();
        ((StyledPlayerView) findViewById(R.id.player_view)).setPlayer(player);
        player.setMediaItem(media);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoders and loaders the player holds, which would otherwise outlive the
        // screen.
        player.release();
    }
}
