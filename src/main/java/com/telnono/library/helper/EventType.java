/*
 * Three fixed categories that an event can be labelled with.
 */
package com.telnono.library.helper;

public enum EventType {
    EVENT,
    VIRAL,
    ERROR
}
