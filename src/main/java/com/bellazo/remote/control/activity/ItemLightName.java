/*
 * Plain record of one light's settings: number, name, visibility, com ids, channel, brightness,
 * hue, profile and timer. Its step methods keep brightness and hue within 0 to 10.
 */
package com.bellazo.remote.control.activity;

public class ItemLightName {

    private String number = "";
    private String name = "";
    private boolean show = true;
    /**
     * setComId keeps the caller's array and getComId hands back that same array, so changes made
     * through either reference are seen by both.
     */
    private int com_id[] = {0};
    private int channel = 0;
    private int lumin = 0;
    private int hue = 0;
    private int profile = 2;
    private int timer = 0;

    public void setNumber(String num) {
        number = num;
        return;
    }

    public String getNumber() {
        return number;
    }

    public void setName(String n) {
        name = n;
        return;
    }

    public String getName() {
        return name;
    }

    public void setShow(boolean s) {
        show = s;
        return;
    }

    public boolean getShow() {
        return show;
    }

    public void setComId(int[] c) {
        com_id = c;
        return;
    }

    public int[] getComId() {
        return com_id;
    }

    public void setChannel(int c) {
        channel = c;
        return;
    }

    public int getChannel() {
        return channel;
    }

    public void setLumin(int l) {
        lumin = l;
        return;
    }

    public int getLumin() {
        return lumin;
    }

    /**
     * The clamp applies only after a step. At 10, ++ gives 11 and the method returns 10. setLumin
     * does not clamp, so after setLumin(15) a call to luminDec returns 14.
     */
    public int luminInc() {
        ++lumin;
        if (lumin > 10) lumin = 10;

        return lumin;
    }

    public int luminDec() {
        --lumin;
        if (lumin < 0) lumin = 0;

        return lumin;
    }

    public void setHue(int h) {
        hue = h;
        return;
    }

    public int getHue() {
        return hue;
    }

    /**
     * Clamps hue to 0 to 10 after each step, the same way luminInc and luminDec clamp brightness.
     */
    public int hueInc() {
        ++hue;
        if (hue > 10) hue = 10;

        return hue;
    }

    public int hueDec() {
        --hue;
        if (hue < 0) hue = 0;

        return hue;
    }

    public void setProfile(int m) {
        profile = m;
        return;
    }

    public int getProfile() {
        return profile;
    }

    public void setTimer(int t) {
        timer = t;
        return;
    }

    public int getTimer() {
        return timer;
    }
}
