package com.fenlavex.moy3;

// Placeholder body: the game's play is written in its own issue.
public class JumpGame {
	RenderGame game;
	AssetLoader a;
	public boolean active;

	JumpGame(RenderGame gm) {
		this.game = gm;
		this.a = game.assets;
	}

	public void reset() {
	}

	public void dispose() {
		active = false;
		a.loadJumpGame(false);
		game.disposeMiniGame();
	}

	public void update(float delta) {
		dispose();
	}
}
