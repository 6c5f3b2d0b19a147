package com.evnetra.htjy.android.exception;

/**
 * A request the trade server refused, with the server's message.
 */
public class TransactionException extends Exception {

	public TransactionException(String message) {
		super(message);
	}
}
