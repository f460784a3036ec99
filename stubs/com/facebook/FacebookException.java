package com.facebook;

/**
 * Stand-in for the Facebook SDK's exception (a sign-in/social service).
 */
public class FacebookException extends RuntimeException {

    public FacebookException(final String message) {
        super(message);
    }
}
