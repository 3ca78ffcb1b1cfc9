package com.aliyun.vodplayer.media;

/**
 * Stand-in for the Aliyun VOD player SDK's local source (the SDK is not served by any registry): the URL or path
 * that the player view plays.
 */
public class AliyunLocalSource {

    private final String source;

    private AliyunLocalSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public static class AliyunLocalSourceBuilder {

        private String source;

        public void setSource(String source) {
            this.source = source;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(source);
        }
    }
}
