/*
 * Stand-in for the Smaato ad SDK's downloader type: what loaded a banner.
 */
package com.smaato.soma;

public interface AdDownloaderInterface {
}
