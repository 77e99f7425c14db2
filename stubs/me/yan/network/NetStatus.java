// Stands in for me.yan.network's NetStatus.
package me.yan.network;

public enum NetStatus { GOOD, NONE }
