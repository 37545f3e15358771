/*
 * Follows a first start from a fresh save. It checks that the privacy notice appears and holds the
 * egg until accepted, that a tap hatches the pet and asks for a name, and that a long name is cut.
 * It then renames the pet and answers yes to the rating prompt, which opens the store address.
 */
package com.fenlavex.moy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A first start as a new user sees it: privacy notice, the egg, hatching and naming. */
public class DesktopStartTest {
	@Test
	public void firstStartHatchesTheEggAndNamesThePet() throws Exception {
		GameHarness h = GameHarness.start();
		// Both are recorded during start-up, before any input.
		assertTrue(h.recorder.calls.contains("postConstruct"));
		assertTrue(h.recorder.calls.contains("gdpr"));
		assertTrue(h.call(() -> h.rg().moy.egg));
		// the notice holds the game until it is accepted
		h.tap(240, 400);
		assertTrue(h.call(() -> h.rg().moy.egg));
		h.run(() -> h.recorder.gdpr.yes());
		assertTrue(h.rg().prefs.getBoolean("shownGDPR"));

		h.tap(240, 400);
		assertFalse(h.call(() -> h.rg().moy.egg));
		assertTrue("the hatch asks for a name", h.until(() -> h.textTitle() != null, 100));
		assertEquals(h.rg().lang.name_pet, h.textTitle());
		h.answerText("Bartholomew the Great");
		// The name is cut to its first ten characters, and the stored copy matches.
		assertEquals("Bartholome", h.call(() -> h.rg().name));
		assertEquals("Bartholome", h.rg().prefs.getString("name"));

		h.frames(30);
		// After 30 frames, a tap near the top-left corner brings up the name prompt again.
		h.tap(30, 767);
		h.answerText("Rex");
		assertEquals("Rex", h.call(() -> h.rg().name));

		// This tap leads to the rating confirm; yes opens an address built from the Recorder's
		// getPackage.
		h.tap(429, 336);
		assertTrue(h.recorder.calls.contains("confirm:Thanks for playing!:Would you like to help us by rating Moy 3?"));
		h.run(() -> h.recorder.confirm.yes());
		assertTrue(h.recorder.calls.contains("url:market://details?id=com.fenlavex.moy3.android"));
	}
}
