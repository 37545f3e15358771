/*
 * Callback with one method per answer, passed to Communicator.confirm and showGDPR.
 */
package com.fenlavex.moy3;

/**
 * The answer to a question put through the Communicator.
 */
public interface ConfirmInterface {
	public void yes();

	public void no();
}
