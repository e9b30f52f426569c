/*
 * Stand-in for the Smaato ad SDK's listener: told the outcome of each banner load.
 */
package com.smaato.soma;

public interface AdListenerInterface {
	void onReceiveAd(AdDownloaderInterface sender, ReceivedBannerInterface banner);
}
