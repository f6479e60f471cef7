/*
 * A base class whose only state is a public, mutable context that stays null until assigned.
 */
package app.app;

import android.content.Context;

/**
 * Something that holds a context.
 */
public class ContextOwner {
    public Context context;
}
