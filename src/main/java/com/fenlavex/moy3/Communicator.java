/*
 * Declares the platform services the shared game code calls: language and package name, confirm
 * and consent dialogs answered through ConfirmInterface, notifications, links, microphone
 * permission, orientation and interstitials.
 */
package com.fenlavex.moy3;

/**
 * What the game asks of the platform that starts it.
 */
public interface Communicator {
	public String getLanguage();

	public void confirm(ConfirmInterface c, String text, String title);

	public void showGDPR(ConfirmInterface c);

	public void postConstruct();

	public void cancelNotification();

	public void setNotification(String title, String msg, int timeInMinutes, int id);

	public void openURL(String url);

	public void requestPermissionMicrophone();

	public void setOrientation(boolean portrait);

	public void showInterstitial();

	public String getPackage();
}
