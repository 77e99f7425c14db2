package com.velnonex.subway.plugin;

/**
 * Keeps the IM session's state for the app: ConnectSuccessRunnable reports the connection here.
 */
public class ChatSessionManager {
	private static ChatSessionManager instance;
	public boolean connected = false;

	public static ChatSessionManager getInstance() {
		if (instance == null) {
			instance = new ChatSessionManager();
		}
		return instance;
	}

	public void onConnected() {
		connected = true;
	}
}
