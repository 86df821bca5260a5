// Stand-in for Google Cast (play-services-cast), whose only served version lacks members the app
// calls and can't load under Robolectric: a title to load on a Cast device.
package com.google.android.gms.cast;

import org.json.JSONObject;

import java.util.List;

public class MediaInfo {

    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String contentId;
    private JSONObject customData;
    private List<MediaTrack> mediaTracks;
    private MediaMetadata metadata;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public List<MediaTrack> getMediaTracks() {
        return mediaTracks;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public static class Builder {
        private final MediaInfo mediaInfo;

        public Builder(String contentId) {
            mediaInfo = new MediaInfo(contentId);
        }

        /** The stand-in device plays any stream, so its type is not kept. */
        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setContentType(String contentType) {
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            mediaInfo.customData = customData;
            return this;
        }

        public Builder setMediaTracks(List<MediaTrack> mediaTracks) {
            mediaInfo.mediaTracks = mediaTracks;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mediaInfo.metadata = metadata;
            return this;
        }

        public MediaInfo build() {
            return mediaInfo;
        }
    }
}
