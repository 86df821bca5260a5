// Stand-in for Google Cast (play-services-cast-framework): the media client of a session. It keeps
// the MediaInfo it is asked to load and tells its listeners that the status changed.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();
    }

    private final List<Listener> listeners = new ArrayList<>();
    private MediaInfo mediaInfo;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns nothing, where the library returns a PendingResult; autoplay and position are
     * ignored and the media counts as loaded at once.
     */
    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSendingRemoteMediaRequest();
        }
        this.mediaInfo = mediaInfo;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.onMetadataUpdated();
                    listener.onStatusUpdated();
                }
            }
        });
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
