package com.velnonex.subway.data;

/**
 * A chat room (group) or service entry of the chat room screen.
 */
public class ChatRoomHolder {
	public String identifier;
	public String name;
}
