/*
 * Reads the link, episode and linkEpisode extras and shows the episode text. It then records
 * linkEpisode as watched through MyDatabaseHelper and plays link in a VideoView with a
 * MediaController anchored to it.
 */
package com.sylatec.flvanime.Exo;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylatec.flvanime.Database.MyDatabaseHelper;
import com.sylatec.flvanime.R;

/**
 * Plays an episode's video file with playback controls and records the episode as watched.
 */
public class ExoPlayerActivity extends AppCompatActivity {
    private VideoView videoView;
    private TextView textViewEpisode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);

        videoView = findViewById(R.id.videoView);
        textViewEpisode = findViewById(R.id.textViewEpisode);

        // link is the video file to play. linkEpisode, the episode's page, is the key stored as
        // watched.
        String link = getIntent().getStringExtra("link");
        String episode = getIntent().getStringExtra("episode");
        textViewEpisode.setText(episode);
        Log.i("getPlay", link);

        // DetailActivity highlights the episode's row from now on.
        new MyDatabaseHelper(this).tambahTonton(episode, getIntent().getStringExtra("linkEpisode"));

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The controller is attached before the URI is set and playback starts right away, so the
        // controls belong to this video from its first frame.
        videoView.setVideoURI(Uri.parse(link));
        videoView.start();
    }
}
