// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): core.SubtitleInfo
// and its Builder, a subtitle track (URL, label, language) attached to a MediaInfo.
package com.connectsdk.core;

/**
 * Has no getters and no MIME type, unlike the library's SubtitleInfo.
 */
public class SubtitleInfo {
    private final String url;
    private final String label;
    private final String language;

    private SubtitleInfo(Builder builder) {
        this.url = builder.url;
        this.label = builder.label;
        this.language = builder.language;
    }

    public static class Builder {
        private final String url;
        private String label;
        private String language;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public SubtitleInfo build() {
            return new SubtitleInfo(this);
        }
    }
}
