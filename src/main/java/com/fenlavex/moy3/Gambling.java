/*
 * Runs a coin-paid slot mini game on a 480x800 virtual screen. Each update call maps the touch
 * into that space, advances the button, coin and lottery animations, draws the frame, moves the
 * flying coins and then handles taps on the start/stop and exit buttons. A round costs 10 coins,
 * and startLottery decides its outcome up front. The cycling icon then fills the three slots in
 * order, and each slot locks only when the slowed icon lands on the chosen icon. loadGambling sets
 * up the scene and leaveGambling restores the normal wall and floor.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class Gambling {

    public boolean active;
    /**
     * visualCoins is the displayed balance, which moves toward game.coins at 60 coins per second
     * instead of jumping.
     */
    private float coinT, x, y, delta, completedT, gameEndedT, visualCoins;
    private float swapT, swapCD;
    protected static final float COIN_CD = 0.08f;
    /**
     * combo is -1 for a losing round; otherwise it is both the icon that must fill every slot and
     * the index into PRIZE.
     */
    private int crateIcon, coinF, combo;
    Random gen = new Random();
    /**
     * A slot value of -1 means the slot is still empty and is not drawn.
     */
    private int[] crate = new int[3];
    /**
     * The first two entries are equal and the third differs, so a losing row never shows three of
     * a kind.
     */
    private int[] lostIcons = new int[3]; // scenario where player loses
    private int[] PRIZE = {20, 50, 100, 200, 250, 500};
    private boolean stoppedSwap;
    public boolean gameStarted;

    private float buttonPulse, buttonDeg;
    private boolean justTouched;
    private float shineRot;

    Array<Coin> flyingCoins = new Array<Coin>();

    Circle buttonCirc = new Circle(240, 94, 50);
    protected static final float GRAVITY = 9f;
    RenderGame game;
    AssetLoader assets;
    SpriteBatch batch;
    Circle exitCirc = new Circle(449, 769, 35);

    public Gambling(RenderGame game) {
        this.game = game;
        assets = game.assets;
        batch = game.batch;
    }

    public void update(float delta) {
        this.delta = delta;
        // Converts to virtual coordinates and flips y, because input y grows downward. On a
        // 960x1600 screen, a touch at (480, 1500) gives x=240, y=50, which lies inside buttonCirc
        // (distance 44 from its centre).
        x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
        y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
        justTouched = Gdx.input.justTouched();
        if (Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched) {
            System.out.println("x: " + x + " y: " + y);
        }

        pulseButton();

        updateVisualCoins();
        updateCoin();
        updateLottery();
        draw();

        // Walks backwards so that removeIndex does not shift coins that have not been visited yet.
        for(int i = flyingCoins.size - 1; i >= 0; i--) {
            Coin coin = flyingCoins.get(i);
            coin.update();
            if (!coin.active) {
                flyingCoins.removeIndex(i);
            }
        }

        if (justTouched) {
            if(!gameStarted) {
                if (buttonCirc.contains(x, y)) {
                    // The check keeps the balance from going below zero, because startLottery
                    // always subtracts 10.
                    if(game.coins >= 10) {
                        startLottery();
                    }
                }
            } else {
                // The tap only asks the spin to slow down; updateLottery decides when a slot
                // actually locks.
                if(buttonCirc.contains(x, y)) {
                    if(game.soundOn) assets.casino_buttonS.play();
                    stoppedSwap = true;
                    assets.roll_casinoS.stop();
                }
            }

            // The exit is checked in every state, so leaving mid-round forfeits the 10 coins
            // already paid.
            if(exitCirc.contains(x, y)) {
                leaveGambling();
            }
        }
    }

    private void draw() {
        batch.begin();
        batch.disableBlending();
        batch.draw(assets.gamblingBk, 0, 0, 480, 800);
        batch.enableBlending();

        if(!gameStarted) {
            // Draws with the origin at the sprite centre so the pulse scales around the middle.
            batch.draw(assets.gamblingStartR, 240 - assets.w(assets.gamblingStartR)/2,
                    5, assets.w(assets.gamblingStartR)/2, assets.h(assets.gamblingStartR)/2,
                    assets.w(assets.gamblingStartR), assets.h(assets.gamblingStartR),
                    buttonPulse, buttonPulse, 0);

            for(Coin coin : flyingCoins) coin.draw();
        } else {
            drawShine();
            batch.draw(assets.gamblingStopR, 240 - assets.w(assets.gamblingStopR)/2,
                    5, assets.w(assets.gamblingStopR)/2, assets.h(assets.gamblingStopR)/2,
                    assets.w(assets.gamblingStopR), assets.h(assets.gamblingStopR),
                    buttonPulse, buttonPulse, 0);

            // The slots sit at x 87, 240 and 392, centred on y 447.
            if(crate[0] > -1) batch.draw(assets.gamblingR[crate[0]], 87 - assets.w(assets.gamblingR[crate[0]])/2,
                    447 - assets.h(assets.gamblingR[crate[0]])/2, assets.w(assets.gamblingR[crate[0]]), assets.h(assets.gamblingR[crate[0]]));
            if(crate[1] > -1) batch.draw(assets.gamblingR[crate[1]], 240 - assets.w(assets.gamblingR[crate[1]])/2,
                    447 - assets.h(assets.gamblingR[crate[1]])/2, assets.w(assets.gamblingR[crate[1]]), assets.h(assets.gamblingR[crate[1]]));
            if(crate[2] > -1) batch.draw(assets.gamblingR[crate[2]], 392 - assets.w(assets.gamblingR[crate[2]])/2,
                    447 - assets.h(assets.gamblingR[crate[2]])/2, assets.w(assets.gamblingR[crate[2]]), assets.h(assets.gamblingR[crate[2]]));

            for(Coin coin : flyingCoins) coin.draw();

            batch.draw(assets.gamblingCrateR, 240 - assets.w(assets.gamblingCrateR)/2, 200,
                    assets.w(assets.gamblingCrateR), assets.h(assets.gamblingCrateR));
            batch.draw(assets.gamblingR[crateIcon], 240 - assets.w(assets.gamblingR[crateIcon])/2,
                    277 - assets.h(assets.gamblingR[crateIcon])/2,
                    assets.w(assets.gamblingR[crateIcon]), assets.h(assets.gamblingR[crateIcon]));
        }

        batch.draw(assets.coinR[coinF], 130, 731, assets.w(assets.coinR[coinF]), assets.h(assets.coinR[coinF]));
        assets.font.draw(batch, Integer.toString((int) visualCoins), 180, 777, 200, Align.left, true);

        batch.draw(assets.exitButtonR, 420, 740, assets.w(assets.exitButtonR), assets.h(assets.exitButtonR));

        batch.end();
    }

    private void pulseButton() {
        if(!gameStarted) {
            buttonDeg += delta * 90f;
            // The scale oscillates between 0.88 and 1.04, with one full cycle every 4 seconds (360
            // degrees at 90 per second).
            buttonPulse = 0.96f + 0.08f * MathUtils.sinDeg(buttonDeg);
        } else {
            if (!stoppedSwap) {
                buttonDeg += delta * 90f;
                buttonPulse = 0.96f + 0.08f * MathUtils.sinDeg(buttonDeg);
            } else {
                // Once stopped, a pulse above 1 eases down at 0.1 per second and snaps to exactly
                // 1. A pulse at or below 1 simply freezes.
                if (buttonPulse > 1) {
                    buttonPulse -= delta * 0.1f;
                    if (buttonPulse < 1) {
                        buttonPulse = 1;
                        buttonDeg = 45;
                    }
                }
            }
        }
    }

    public void updateCoin() {
        coinT += delta;

        // Resetting to zero rather than subtracting drops any leftover time, so frames step at
        // slightly slower than 0.08 s.
        if(coinT >= COIN_CD) {
            coinT = 0;
            coinF++;
            if(coinF > 9) coinF = 0;
        }
    }

    private void drawShine() {
        // Two copies counter-rotate at 60 and 48 degrees per second at different scales to give a
        // layered glow.
        shineRot += delta * 60;
        batch.draw(assets.gamblingShineR, 240 - assets.w(assets.gamblingShineR)/2,
                160, assets.w(assets.gamblingShineR)/2, assets.h(assets.gamblingShineR)/2,
                assets.w(assets.gamblingShineR), assets.h(assets.gamblingShineR),
                1.2f, 1.2f, shineRot);
        batch.draw(assets.gamblingShineR, 240 - assets.w(assets.gamblingShineR)/2,
                160, assets.w(assets.gamblingShineR)/2, assets.h(assets.gamblingShineR)/2,
                assets.w(assets.gamblingShineR), assets.h(assets.gamblingShineR),
                1.3f, 1.3f, -shineRot * .8f);
    }

    public void loadGambling() {
        assets.loadGambling(true);
        assets.loadWall(-1);
        assets.loadFloor(-1);
        game.miniGame = true;
        active = true;
        // Syncing here stops the counter from animating from a stale value left by an earlier
        // visit.
        visualCoins = game.coins;
    }

    // spins the crate icon and fills the three slots one after another
    private void updateLottery() {
        swapT += delta;

        // After the third slot fills there is a 2-second pause, then the start button returns. The
        // return keeps the icon from spinning during the pause.
        if(gameEndedT > 0) {
            gameEndedT -= delta;
            if (gameEndedT <= 0) gameStarted = false;
            return;
        }

        // While completedT runs, the else branch is skipped, so the matched icon holds still for 1
        // second before dropping into the first empty slot. Slots 0 and 1 restart a fast spin,
        // which needs another stop tap. Slot 2 ends the round and pays out; for example, combo 2
        // adds 100 coins.
        if(completedT > 0) {
            completedT -= delta;
            if(completedT <= 0) {
                for(int i = 0; i < 3; i++) {
                    if(crate[i] == -1) {
                        crate[i] = crateIcon;
                        if(game.soundOn) assets.casino_crateS.play();
                        if(i == 2) {
                            gameEndedT = 2f;
                            if(combo > -1) {
                                if(game.soundOn) assets.win_casinoS.play();
                                addCoins(PRIZE[combo]);
                                createCoinRain();
                            }
                        } else {
                            resetSwap();
                        }
                        break;
                    }
                }
            }
        } else {
            if (swapT >= swapCD) {
                crateIcon++;
                swapT = 0;
                if (crateIcon > 5) crateIcon = 0;
            }

            // After a stop tap, the interval grows by 0.138 s per second. From 0.05 it passes 0.3
            // after about 1.8 s, which is when a slot can lock.
            if (stoppedSwap) swapCD += delta * 0.0023f * 60f;

            if (swapCD > 0.3f) {
                if (combo > -1) {
                    if (crateIcon == combo) {
                        completedT = 1;
                    }
                } else {
                    // Slots fill left to right, so only the first empty slot's losing icon is
                    // compared.
                    for (int i = 0; i < 3; i++) {
                        if (crate[i] == -1) {
                            if(lostIcons[i] == crateIcon) {
                                completedT = 1;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private void createCoinRain() {
        // Spawns 15 coins at once; each removes itself after falling off screen.
        for(int i = 0; i < 15; i++) {
            flyingCoins.add(new Coin());
        }
    }

    private void addCoins(int amount) {
        game.coins += amount;
    }

    private void updateVisualCoins() {
        if(visualCoins < game.coins) {
            // A 100-coin win takes about 1.7 s to count up on screen.
            visualCoins += delta * 60f;
            if(visualCoins >= game.coins) {
                visualCoins = game.coins;
            }
        } else if(visualCoins > game.coins) {
            visualCoins -= delta * 60f;
            if(visualCoins <= game.coins) {
                visualCoins = game.coins;
            }
        }
    }

    /**
     * A decorative coin launched from the crate centre under gravity. It keeps its own animation
     * frame so the coins do not flip in step.
     */
    private class Coin {
        Vector2 pos = new Vector2(), vel = new Vector2();
        boolean active = true;
        private int coinFrame;
        private float coinTime;

        Coin() {
            pos.set(240, 275);
            vel.x = gen.nextFloat() * 140 + 60; // 60..200
            if(gen.nextInt(2) == 0) vel.x *= -1;
            vel.y = gen.nextFloat() * 300 + 220; // 220..520
        }

        public void update() {
            // Gravity is 540 units/s², and falling speed is capped at 600. A coin launched at 520
            // peaks after about 0.96 s.
            vel.y -= delta * GRAVITY * 60;
            if(vel.y < -600) vel.y = -600;
            // The check runs before the move, so a coin moves one more frame after crossing -140.
            if(pos.y < -140) active = false;
            pos.x += vel.x * delta;
            pos.y += vel.y * delta;
            updateCoin();
        }

        public void updateCoin() {
            coinTime += delta;

            if(coinTime >= COIN_CD) {
                coinTime = 0;
                coinFrame++;
                if(coinFrame > 9) coinFrame = 0;
            }
        }

        public void draw() {
            batch.draw(assets.coinR[coinFrame], pos.x - assets.w(assets.coinR[coinFrame])/2, pos.y - assets.h(assets.coinR[coinFrame])/2,
                    assets.w(assets.coinR[coinFrame])/2, assets.h(assets.coinR[coinFrame])/2, assets.w(assets.coinR[coinFrame]), assets.h(assets.coinR[coinFrame]),
                    1, 1, 0);
        }
    }

    /**
     * Restarts the fast spin at 20 icons per second and resumes the looping roll sound.
     */
    private void resetSwap() {
        swapCD = 0.05f;
        swapT = 0;
        stoppedSwap = false;
        if(game.soundOn) assets.roll_casinoS.loop();
    }

    private void startLottery() {
        addCoins(-10);
        resetSwap();
        // Clears all slots so that the first empty slot is slot 0 again.
        for(int i = 0; i < 3; i++) crate[i] = -1;
        gameStarted = true;
        combo = -1;
        // 40% of rounds win. Of those, 70/10/10/5/3/2 percent go to prizes 20/50/100/200/250/500,
        // so the average payout is 0.4 × 56.5 = 22.6 coins per 10-coin round.
        if(gen.nextFloat() < 0.4f) {  // winning lottery
            float num = gen.nextFloat();
            if(num < 0.7f) combo = 0;
            else if (num < 0.8f) combo = 1;
            else if (num < 0.9f) combo = 2;
            else if (num < 0.95f) combo = 3;
            else if (num < 0.98f) combo = 4;
            else combo = 5;
        } else {
            lostIcons[0] = gen.nextInt(6);
            lostIcons[1] = lostIcons[0];
            int num = gen.nextInt(6);
            while(num == lostIcons[0]) num = gen.nextInt(6);
            lostIcons[2] = num;
        }
    }

    private void leaveGambling() {
        // Stops the roll loop first, since it may still be looping mid-spin.
        assets.roll_casinoS.stop();
        active = false;
        game.miniGame = false;
        assets.loadGambling(false);
        assets.loadWall(game.wall);
        assets.loadFloor(game.floor);
        // Shows an interstitial ad on the way out.
        game.showInterstitial();
    }
}
