/*
 * A plain ContextWrapper that adds nothing, so every call goes straight to the wrapped base
 * context.
 */
package com.telnono.library.ui.custom;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Wraps the context that LocaleActivity made for the chosen locale.
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(final Context base) {
        super(base);
    }
}
