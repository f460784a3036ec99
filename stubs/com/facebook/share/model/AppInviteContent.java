package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's app invite content (a sign-in/social service): the app link.
 */
public final class AppInviteContent {
    private final String applinkUrl;

    private AppInviteContent(final String applinkUrl) {
        this.applinkUrl = applinkUrl;
    }

    public String getApplinkUrl() {
        return applinkUrl;
    }

    public static final class Builder {
        private String applinkUrl;

        public Builder setApplinkUrl(final String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(applinkUrl);
        }
    }
}
