// Stand-in for Autobahn|Android's websocket error.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    public WebSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
