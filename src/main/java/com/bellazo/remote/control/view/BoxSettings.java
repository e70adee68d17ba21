/*
 * Holds a box's color, effect and side/top light as ints that start at 0, each with a getter and
 * setter.
 */
package com.bellazo.remote.control.view;

public class BoxSettings {

	private int color = 0;
	private int effect = 0;
	private int side_top_light = 0;
	
	public BoxSettings() {
		
	}

	public void setColor(int c) {
		color = c;
	}
	
	public int getColor() {
		return color;
	}
	
	public void setEffect(int e) {
		effect = e;
	}
	
	public int getEffect() {
		return effect;
	}
	
	
	public void setSideTopLight(int s) {
		side_top_light = s;
	}
	
	public int getSideTopLight() {
		return side_top_light;
	}
	
	
	
}
