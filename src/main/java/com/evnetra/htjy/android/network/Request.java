package com.evnetra.htjy.android.network;

/**
 * A finished trade request as handed to the screen that ran it.
 */
public class Request {
}
