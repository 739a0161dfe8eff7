/*
 * Wraps a single Android Context in a public, reassignable field for sharing.
 */
package ui;

import android.content.Context;

/**
 * Context holder
 */
@SuppressWarnings({"WeakerAccess"})
public final class ContextHolder {

    /**
     * Held context
     */
    public Context context;

    /**
     *  Constructor
     */
    public ContextHolder(Context ctx){
        this.context = ctx;
    }
}
