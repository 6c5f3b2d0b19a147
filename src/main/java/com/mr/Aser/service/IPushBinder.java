package com.mr.Aser.service;

/**
 * What a bound screen asks of PService: subscribe quote codes for a push type, or stop the push.
 */
public interface IPushBinder {
	public void sendCode(String[] code, int autoPushType);

	public void StopPush();
}
