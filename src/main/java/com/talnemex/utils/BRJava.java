/*
 * Copies four int constants from BR into public static final fields of this class.
 */
package com.talnemex.utils;

import com.talnemex.smartphone.BR;

public class BRJava {
	public final static int MODEL = BR.model;
	public final static int FULLSCREEN = BR.fullscreen;
	public final static int PLAYER_NAME = BR.playerName;
	public final static int MAXIMIZED = BR.maximized;
}
