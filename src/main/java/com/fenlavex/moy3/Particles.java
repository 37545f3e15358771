/*
 * Loads one smoke particle effect from data/smoke when constructed and draws it with the game's
 * shared SpriteBatch. Callers place it with setSmokePos, hide it with removeSmoke, and call
 * drawParticles each frame while the batch is begun.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class Particles {

    ParticleEffectPool effectPool;
    Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();
    protected static final int MAX_EFFECTS = 40;
    SpriteBatch batch;
    RenderGame g;
    float diamondX, diamondY;
    ParticleEffect smoke;

    public Particles(RenderGame g) {
        super();
        this.g = g;
        batch = g.batch;

        smoke = new ParticleEffect();
        smoke.load(Gdx.files.internal("data/smoke"), Gdx.files.internal("data"));
    }

    public void removeSmoke() {
        // Hiding works by moving the effect to (-999, -999), off the visible area, where it keeps
        // drawing unseen.
        smoke.setPosition(-999, -999);
    }

    public void setSmokePos(float x, float y) {
        smoke.setPosition(x, y);
    }
    public void drawParticles(float delta) {
        smoke.draw(batch, delta);
    }

}
