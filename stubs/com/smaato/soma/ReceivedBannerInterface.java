/*
 * Stand-in for the Smaato ad SDK's received banner: its outcome.
 */
package com.smaato.soma;

public interface ReceivedBannerInterface {
	ErrorCode getErrorCode();
}
