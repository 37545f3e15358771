/*
 * Holds the batch, communicator, assets and preferences taken from a Game at construction, plus
 * frame-delta and touch-state fields that this class leaves at their defaults.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BaseClass {

    protected SpriteBatch b;
    protected Game g;
    protected Communicator communicator;
    protected AssetLoader a;
    protected Preferences prefs;
    protected float delta;

    protected boolean isTouched;
    protected boolean justTouched;
    protected float x, y;

    protected BaseClass(Game g) {
        this.g = g;
        b = g.batch;
        communicator = g.communicator;
        a = g.assets;
        prefs = g.prefs;
    }
}
