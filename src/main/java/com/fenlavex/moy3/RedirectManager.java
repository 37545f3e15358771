/*
 * Shows the downloaded promotion image full screen over a 480x800 view once it is both ready and
 * active, and handles taps on it. showRedirect and hideRedirect only request a change, which
 * update applies five calls later. A tap on the close circle hides the image. Any other tap stores
 * the package name in prefs, which stops RedirectDownloader from preparing it again, and opens its
 * store page.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;

public class RedirectManager extends BaseClass {

    public static final boolean PORTRAIT = true;
    private static final float WIDTH = 480, HEIGHT = 800;

    public RedirectDownloader downloader;
    public boolean active;
    private boolean redirectReady, toBeActivated;
    private int frameCounter;
    private float chanceToShow;

    private Circle closeBounds = new Circle();

    public RedirectManager(Game game) {
        super(game);

        downloader = new RedirectDownloader(game, this);

        closeBounds.set(529 - 93, 839 - 77, 45);
    }

    public void update() {
        // For example, after showRedirect sets frameCounter to 5, the fifth update call copies
        // toBeActivated into active.
        if (frameCounter > 0 && --frameCounter <= 0) {
            active = toBeActivated;
        }
        if (!redirectReady || !active) return;
        if (Gdx.input.justTouched()) {
            // Close
            if (closeBounds.contains(g.x, g.y)) hideRedirect();
                // Redirect
            else {
                prefs.putBoolean(downloader.packageName, true);
                communicator.openURL("market://details?id=" + downloader.packageName);

                hideRedirect();
            }
        }
    }

    private void hideRedirect() {
        toBeActivated = false;
        frameCounter = 5;
    }

    public void showRedirect() {
        toBeActivated = true;
        frameCounter = 5;
    }

    public void draw() {
        if (!active || !redirectReady) return;
        b.setColor(Color.WHITE);
        b.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
        b.begin();
        b.draw(downloader.houseAdT, 0, 0, WIDTH, HEIGHT);
        b.end();
    }

    void setRedirectReady(boolean redirectReady) {
        this.redirectReady = redirectReady;
    }

    void setChance(float chanceToShow) {
        this.chanceToShow = chanceToShow;
    }

    public boolean shouldShowRedirect() {
        // chanceToShow comes from the data file's percentage, so 0.25 gives true about a quarter
        // of the time while an image is ready.
        return redirectReady && MathUtils.randomBoolean(chanceToShow);
    }
}
