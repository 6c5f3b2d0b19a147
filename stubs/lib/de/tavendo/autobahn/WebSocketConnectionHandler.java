// Stand-in for Autobahn|Android's connection callbacks, delivered on the main thread.
package de.tavendo.autobahn;

public class WebSocketConnectionHandler {
    public void onOpen() {
    }

    public void onTextMessage(String payload) {
    }

    public void onClose(int code, String reason) {
    }
}
