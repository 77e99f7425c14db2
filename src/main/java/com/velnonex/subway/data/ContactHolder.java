package com.velnonex.subway.data;

/**
 * A row of T_CONTACT. isContact: 1 a contact, 0 not, negative keeps the stored flag.
 */
public class ContactHolder {
	public long buildTime;
	public long updateTime;
	public String userId;
	public String nickName;
	public String iconUrl;
	public int isContact;
}
