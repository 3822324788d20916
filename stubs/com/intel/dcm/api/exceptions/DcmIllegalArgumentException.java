/*
 * Stand-in for the host's API: an illegal argument, with the reason it is illegal.
 */
package com.intel.dcm.api.exceptions;

public class DcmIllegalArgumentException extends Exception {
	public enum DcmIllegalArgumentExceptionReason {
		ILLEGAL_VALUE
	}

	public DcmIllegalArgumentException(String message, DcmIllegalArgumentExceptionReason reason) {
		super(message);
	}
}
