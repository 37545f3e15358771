/*
 * Declares a single callback, onEvent, that receives a string tag.
 */
package com.fenlavex.moy3;

public interface SpineListener {
    public void onEvent(String tag);
}
