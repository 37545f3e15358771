/*
 * Desktop entry point: main opens a 480x800 LWJGL3 window at 60 fps and runs Game with this
 * launcher as its Communicator. The input is swapped for SwingTextInput, which answers text
 * prompts and treats Escape as BACK. Every dialog runs on the Swing event thread, and its result
 * is posted back with Gdx.app.postRunnable, so the game's callbacks always run on the render
 * thread. The ad, notification and permission calls are empty here.
 */
package com.fenlavex.moy3.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.fenlavex.moy3.Communicator;
import com.fenlavex.moy3.ConfirmInterface;
import com.fenlavex.moy3.Game;

import java.awt.EventQueue;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Starts the game in a 480x800 desktop window and answers its Communicator with Swing dialogs.
 */
public class DesktopLauncher implements Communicator {
	/**
	 * Text of the privacy notice that showGDPR shows.
	 */
	static final String GDPR_TEXT = "We care about your data privacy and keep this app free by showing you non-personalized ads.\n"
			+ "Please accept that our partners will obtain a unique identifier to show you ads.\n"
			+ "Learn more by reading our Privacy Policy";

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Moy 3");
		config.setWindowedMode(480, 800);
		config.setForegroundFPS(60);
		// An anonymous subclass swaps in SwingTextInput when the window creates its input.
		new Lwjgl3Application(new Game(new DesktopLauncher()), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new SwingTextInput(window);
			}
		};
	}

	/**
	 * LWJGL3's own input cancels text requests at once; this one asks in a Swing dialog and
	 * answers on the render thread.
	 */
	public static class SwingTextInput extends DefaultLwjgl3Input {
		public SwingTextInput(Lwjgl3Window window) {
			super(window);
		}

		/** Escape is the phone's BACK key. */
		@Override
		public boolean isKeyPressed(int key) {
			return super.isKeyPressed(key == Input.Keys.BACK ? Input.Keys.ESCAPE : key);
		}

		@Override
		public void getTextInput(final Input.TextInputListener listener, final String title, final String text,
				String hint) {
			// The modal dialog runs on the Swing thread, so the render loop keeps running. A null
			// answer (Cancel or closing the dialog) reports canceled.
			EventQueue.invokeLater(() -> {
				final String answer = (String) JOptionPane.showInputDialog(null, title, "Moy 3",
						JOptionPane.QUESTION_MESSAGE, null, null, text);
				Gdx.app.postRunnable(() -> {
					if (answer == null) {
						listener.canceled();
					} else {
						listener.input(answer);
					}
				});
			});
		}
	}

	@Override
	public String getLanguage() {
		// The default locale's language code, such as "en".
		return Locale.getDefault().getLanguage();
	}

	@Override
	public void confirm(final ConfirmInterface c, final String text, final String title) {
		EventQueue.invokeLater(() -> {
			// Closing the dialog returns CLOSED_OPTION rather than YES_OPTION, so it counts as no.
			final boolean yes = JOptionPane.showConfirmDialog(null, text, title,
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			Gdx.app.postRunnable(() -> {
				if (yes) {
					c.yes();
				} else {
					c.no();
				}
			});
		});
	}

	@Override
	public void showGDPR(final ConfirmInterface c) {
		EventQueue.invokeLater(() -> {
			// The call blocks the Swing thread until the dialog closes, and its result is not
			// read.
			JOptionPane.showOptionDialog(null, GDPR_TEXT, "Ready to Play?", JOptionPane.DEFAULT_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, new String[] { "I Accept" }, "I Accept");
			// Closing the dialog counts as accepting, as on Android.
			Gdx.app.postRunnable(c::yes);
		});
	}

	@Override
	public void openURL(String url) {
		Gdx.net.openURI(url);
	}

	@Override
	public void setOrientation(boolean portrait) {
		// Orientation is imitated by swapping the window's width and height.
		if (portrait) {
			Gdx.graphics.setWindowedMode(480, 800);
		} else {
			Gdx.graphics.setWindowedMode(800, 480);
		}
	}

	@Override
	public String getPackage() {
		// The package of this launcher class.
		return getClass().getPackage().getName();
	}

	// The desktop has no ads, notifications or permission prompts: these do nothing here.
	@Override
	public void postConstruct() {
	}

	@Override
	public void cancelNotification() {
	}

	@Override
	public void setNotification(String title, String msg, int timeInMinutes, int id) {
	}

	@Override
	public void requestPermissionMicrophone() {
	}

	@Override
	public void showInterstitial() {
	}
}
