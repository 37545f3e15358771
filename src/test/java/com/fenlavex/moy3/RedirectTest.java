package com.fenlavex.moy3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/** The cross-promotion screen, fed by stubs/redirect served on this machine. */
public class RedirectTest {
	@Test
	public void theScreenShowsAfterAMiniGameOpensItsStoreAndCloses() throws Exception {
		// Port 0 lets the system choose a free port, which is read back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Any request path is read from under stubs/redirect and sent whole with status 200.
			Path file = Paths.get("stubs/redirect", exchange.getRequestURI().getPath());
			byte[] body = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Set before startHatched, so the game that starts next downloads from this server.
		System.setProperty("moy3.redirect.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		GameHarness h = GameHarness.startHatched();
		RenderGame rg = h.rg();
		assertTrue("data and image downloaded", h.until(() -> h.game.redirectManager.shouldShowRedirect(), 500));

		// a mini-game left once the ad timer has run out
		h.run(() -> {
			rg.adTimer = -1;
			rg.loadGame(9);
		});
		h.seconds(0.5f);
		h.tap(139, 211);
		assertTrue(h.until(() -> h.game.redirectManager.active, 20));
		h.tap(436, 762);
		assertTrue(h.until(() -> !h.game.redirectManager.active, 20));
		assertFalse(h.recorder.calls.toString().contains("market://"));

		h.run(() -> {
			rg.adTimer = -1;
			rg.showInterstitial();
		});
		assertTrue(h.until(() -> h.game.redirectManager.active, 20));
		h.tap(240, 400);
		assertTrue(h.recorder.calls.contains("url:market://details?id=com.example.otherpet"));
		assertTrue(h.until(() -> !h.game.redirectManager.active, 20));
		assertFalse(h.recorder.calls.contains("interstitial"));

		// the next start does not offer that package again
		h.run(() -> h.game.redirectManager = new RedirectManager(h.game));
		h.seconds(2);
		assertFalse(h.call(() -> h.game.redirectManager.shouldShowRedirect()));
		server.stop(0);
	}
}
