/*
 * Holds shared static LED state that other code reads and writes directly: the RGB channels and
 * brightness level, each with a backup copy, the white channel with its backup, and on/off flags.
 */
package com.bellazo.remote.control.util;

public class LedValue{
	public static final int CMD_DATA_LEN = 7;
	// 数据缓冲区
	public static final char data_table[][] = {};

	public LedValue() {
	}

	
	public static int MAX_COLOR_LEVLE = 100;
	public static int MAX_COLOR_VALUE = 255;
	public static float color_level_ratio = 1.0f;
	public static int colorLed[] = { MAX_COLOR_VALUE, 0, 0 };
	
	public static int colorLedBak[] = { MAX_COLOR_VALUE, 0, 0 };
	public static int colorLevel = MAX_COLOR_LEVLE;
	
	public static int colorLevelBak = MAX_COLOR_LEVLE;
	public static boolean colorLedOn = true;
	
	public static int whiteLedBak = 0;
	public static int whiteLed = 0;
	public static boolean whiteLedOn = true;

	
	/**
	 * Maps the 0–255 color range onto 0–19, since 255 × 19/255 = 19.
	 */
	public static float LEVEL_RATIO = 19.0f / MAX_COLOR_VALUE;

}
