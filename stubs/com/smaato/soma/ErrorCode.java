/*
 * Stand-in for the Smaato ad SDK's load outcomes.
 */
package com.smaato.soma;

public enum ErrorCode {
	NO_ERROR, NO_AD_AVAILABLE
}
