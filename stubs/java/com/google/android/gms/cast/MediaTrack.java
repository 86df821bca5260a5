// Stand-in for Google Cast (play-services-cast): a track of loaded media, such as a subtitle.
package com.google.android.gms.cast;

public class MediaTrack {

    public static final int TYPE_TEXT = 1;
    public static final int SUBTYPE_SUBTITLES = 1;

    private String language;
    private String contentId;
    private String name;

    public String getLanguage() {
        return language;
    }

    public String getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }

    public static class Builder {
        private final MediaTrack track = new MediaTrack();

        /** The stand-in device shows every text track as subtitles, so kinds and ids are not kept. */
        public Builder(long trackId, int trackType) {
        }

        public Builder setSubtype(int subtype) {
            return this;
        }

        public Builder setLanguage(String language) {
            track.language = language;
            return this;
        }

        public Builder setContentId(String contentId) {
            track.contentId = contentId;
            return this;
        }

        public Builder setName(String name) {
            track.name = name;
            return this;
        }

        public Builder setContentType(String contentType) {
            return this;
        }

        public MediaTrack build() {
            return track;
        }
    }
}
