/*
 * Stand-in for the Smaato ad SDK's banner view, not the SDK itself: no ad network is reachable
 * here, so it only keeps the settings it is given and answers every load with "no ad".
 */
package com.smaato.soma;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends View implements AdDownloaderInterface {
	private final AdSettings adSettings = new AdSettings();
	private final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();
	private int autoReloadFrequency;
	private boolean autoReloadEnabled;

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void setAutoReloadFrequency(int seconds) {
		autoReloadFrequency = seconds;
	}

	public void setAutoReloadEnabled(boolean enabled) {
		autoReloadEnabled = enabled;
	}

	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	/** Answers each listener at once with an empty banner: there is no ad to show. */
	public void asyncLoadNewBanner() {
		ReceivedBannerInterface noAd = new ReceivedBannerInterface() {
			public ErrorCode getErrorCode() {
				return ErrorCode.NO_AD_AVAILABLE;
			}
		};
		for (AdListenerInterface listener : listeners) {
			listener.onReceiveAd(this, noAd);
		}
	}
}
