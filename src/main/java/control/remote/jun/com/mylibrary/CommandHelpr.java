/*
 * Builds byte-array command frames for a device and parses colon-separated hex addresses into
 * bytes. The 13-byte builders each write a command byte, the two macId bytes, a sub-command and a
 * payload, then take the next value of the shared cycle_add counter and end with a SumCheck
 * checksum. setMacBytes must run before these builders, or macId stays 00 00. cycle_add is static
 * and shared by every builder, so each frame built, from any builder, advances the same sequence.
 */
package control.remote.jun.com.mylibrary;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * command send class
 */

public class CommandHelpr {

    /**
     * Each frame takes the current value and then increments it; once the increment passes 200 it
     * resets to 1, so the sequence is 0, 1 … 200, 1 … 200.
     */
    public static int cycle_add;

    /**
     * generate special command
     * arg1: comm
     * arg2: special command
     * arg3: state of switch
     * arg4: state of switch
     */
    public static byte[] sendCompilations(int comm, int specialComm, int stateSwitch1, int stateSwitch2){

        // Layout: 0 command, 1-2 macId, 3 sub-command, 4 zero, 5-6 switch states, 7-10 fixed
        // bytes, 11 counter, 12 checksum.
        byte[] msg = new byte[13];

        msg[0] = (byte)comm;
        msg[1] = macId[0];
        msg[2] = macId[1];
        msg[3] = (byte)specialComm;
        msg[4] = 0x00;
        msg[5] = (byte)stateSwitch1;
        msg[6] = (byte)stateSwitch2;

        msg[7] = (byte)0xff;
        msg[8] = (byte)0xf7;
        msg[9] = (byte)0xfe;
        msg[10] = (byte)0x01;

        msg[11] = (byte) cycle_add++;

        if (cycle_add > 200){
            cycle_add = 1;
        }
        // msg[12] is still 0 when summed, so the checksum covers bytes 0-11 only.
        msg[12] = SumCheck(msg);
        return msg;
    }

    /**
     * generate special command
     * arg1: comm
     * arg2: special command
     * arg3: state of switch
     * arg4: state of switch
     * arg5: state of switch
     */
    public static byte[] sendCompilations(int comm, int specialComm, int stateSwitch1, int stateSwitch2, int stateSwitch3){

        byte[] msg = new byte[13];

        msg[0] = (byte)comm;
        msg[1] = macId[0];
        msg[2] = macId[1];
        msg[3] = (byte)specialComm;
        // Unlike the four-argument form, byte 4 carries a switch state instead of 0x00.
        msg[4] = (byte)stateSwitch1;
        msg[5] = (byte)stateSwitch2;
        msg[6] = (byte)stateSwitch3;

        msg[7] = (byte)0xff;
        msg[8] = (byte)0xf7;
        msg[9] = (byte)0xfe;
        msg[10] = (byte)0x01;

        msg[11] = (byte) cycle_add++;

        if (cycle_add > 200){
            cycle_add = 1;
        }

        msg[12] = SumCheck(msg);
        return msg;
    }

    /**
     * generate special command which sends more data
     * arg1: comm
     * arg2: special command
     * arg3: data
     */
    public static byte[] sendCompilationsMore(int comm, int specialComm, byte[] values){
        byte[] msg = new byte[13];

        msg[0] = (byte)comm;
        msg[1] = macId[0];
        msg[2] = macId[1];
        msg[3] = (byte)specialComm;

        int index = 4;
        // values must hold at most 7 bytes so the counter and checksum stay inside the 13-byte
        // array; 7 values put the counter at 11 and the checksum at 12, while 3 values put them at
        // 7 and 8 and leave 9-12 zero.
        for (int i=0;i<values.length;i++){
            msg[index] = values[i];
            index++;
        }

        // counter and checksum follow directly after the data
        msg[index] = (byte) cycle_add++;

        if (cycle_add > 200){
            cycle_add = 1;
        }

        msg[index + 1] = SumCheck(msg);
        return msg;
    }

    //发送整宿的指令
    public static byte[] sendCompilationsColor(int comm, int specialComm, int stateSwitch1, int stateSwitch2,int stateSwitch3, int stateSwitch4){

        byte[] msg = new byte[13];

        msg[0] = (byte)0x86;
        msg[1] = macId[0];
        msg[2] = macId[1];
        // Four switch states fill bytes 5-8, leaving only bytes 9-10 for the fixed values before
        // the counter.
        msg[3] = (byte)specialComm;
        msg[4] = 0x00;
        msg[5] = (byte)stateSwitch1;
        msg[6] = (byte)stateSwitch2;
        msg[7] = (byte)stateSwitch3;
        msg[8] = (byte)stateSwitch4;

        msg[9] = (byte)0xfe;
        msg[10] = (byte)0x01;

        msg[11] = (byte) cycle_add++;

        if (cycle_add > 200){
            cycle_add = 1;
        }

        msg[12] = SumCheck(msg);
        return msg;
    }


    public static byte[] sendAuthorizedConnect(int comm, String MacAdr, int specialComm, byte[] passStr){
        // Length is password plus 6: four header bytes, the password, one byte left zero and the
        // checksum last, with no counter; an 8-byte password gives 14 bytes with the checksum at
        // 13. The two id bytes come from the given address, not from macId.
        byte[] msg = new byte[passStr.length + 6];

        msg[0] = (byte)comm;
        msg[1] = getAdrh(MacAdr)[0];
        msg[2] = getAdrh(MacAdr)[1];
        msg[3] = (byte)specialComm;



        for (int i=0;i<passStr.length;i++){
            msg[i + 4] = passStr[i];
        }

        msg[msg.length-1] = SumCheck(msg);
        return msg;
    }

    public static byte[] getAdrh(String MacAdr){
        byte[] bytes = new byte[6];
        // Needs at least six colon-separated parts, or indexing str fails; each byte is the first
        // byte BytesUtils.hexStringToBytes returns for its part.
        String[] str = MacAdr.split(":");
        bytes[0] = BytesUtils.hexStringToBytes(str[0])[0];
        bytes[1] = BytesUtils.hexStringToBytes(str[1])[0];
        bytes[2] = BytesUtils.hexStringToBytes(str[2])[0];
        bytes[3] = BytesUtils.hexStringToBytes(str[3])[0];
        bytes[4] = BytesUtils.hexStringToBytes(str[4])[0];
        bytes[5] = BytesUtils.hexStringToBytes(str[5])[0];
        return bytes;
    }

    /**
     * Reads the adapter's private mService field and calls its getAddress method by reflection;
     * returns null when the field is null, the call returns null, or one of the four caught
     * exceptions is thrown and printed.
     */
    public static String getBtAddressByReflection() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Field field = null;
        try {
            field = BluetoothAdapter.class.getDeclaredField("mService");
            field.setAccessible(true);
            Object bluetoothManagerService = field.get(bluetoothAdapter);
            if (bluetoothManagerService == null) {
                return null;
            }
            Method method = bluetoothManagerService.getClass().getMethod("getAddress");
            if (method != null) {
                Object obj = method.invoke(bluetoothManagerService);
                if (obj != null) {
                    return obj.toString();
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte SumCheck(byte[] msg){

        // Each byte is added as its unsigned value and the byte sum wraps, so 0x86 (134) plus 0x90
        // (144) gives 278, stored as 22.
        byte sum = 0;  // running checksum, modulo 256

        for (int i=0;i<msg.length;i++){
            if (msg[i]<0){
                sum+=msg[i]+256;
            }else{
                sum+=msg[i];
            }
        }
        return sum;
    }

    /**
     * Copied into bytes 1-2 of every 13-byte frame.
     */
    public static byte[] macId = new byte[2];

    private static final String HEX = "0123456789abcdef";

    /**
     * Lowercase digits only; one character maps to its index, two form high and low nibbles, so
     * "a3" gives 10<<4 | 3 = 163, stored as byte -93.
     */
    private static byte strToByte(String hexString) {
        byte result;
        if (hexString.length() == 1) {
            result = (byte) (HEX.indexOf(hexString) & 0xff);
        }
        else {
            int iTmp = charToByte( hexString.charAt(0)) << 4;
            iTmp |= (charToByte( hexString.charAt(1)));
            result = (byte) iTmp;
        }
        return result;
    }

    private static byte charToByte(char c) {
        return (byte) HEX.indexOf(c);
    }

    public static byte[] getMacBytes(String macStr) {
        if (macStr == null) {
            return null;
        }
        // Fewer than six parts leave trailing zeros; more than six overflow the array; "0A" parses
        // to 10.
        byte[] macByte = new byte[6];
        String[] macStrs = macStr.split(":");
        for (int i=0;i < macStrs.length;i++) {
            macByte[i] = (byte)Integer.parseInt(macStrs[i], 16);
        }
        return macByte;
    }

    public static void setMacBytes(Context context) {
        // Uses the first two bytes of the converted ANDROID_ID; a null id gives 00 01, and an id
        // whose two bytes are both zero has its second byte set to 1, so neither path leaves 00
        // 00.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            macId[0] = 0x00;
            macId[1] = 0x01;
        } else {
            byte[] temp = BytesUtils.StringToBytes(androidId);
            macId[0] = temp[0];
            macId[1] = temp[1];
            if (macId[0] == 0 && macId[1] == 0) {
                macId[1] = 0x01;
            }
        }
    }

}
