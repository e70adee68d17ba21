/*
 * Converts IPv4 addresses between dotted strings and ints that hold the first octet in the lowest
 * byte.
 */
package com.bellazo.remote.control.util;

import java.net.UnknownHostException;

public class NetUtils {
    public static String ipIntToString( int addr )
    {
        // The low byte comes first: 0x0101A8C0 gives 0xC0, 0xA8, 0x01, 0x01, which is 192.168.1.1.
        return ( addr & 0xff ) + "." +
            ( addr >> 8 & 0xff ) + "." +
            ( addr >> 16 & 0xff ) + "." +
            ( addr >> 24 & 0xff );
    }
    public static int ipStringToInt( String ip ) throws UnknownHostException
    {
        // A null string maps to 0 rather than throwing.
        if ( ip == null ) return 0;
        
        try
        {
            String[] addr = ip.split( "\\." );
            if ( addr.length != 4 )
            	throw new UnknownHostException( ip );
            for ( String part : addr )
                if ( Integer.parseInt( part ) >>> 8 != 0 ) throw new UnknownHostException( ip );
            
            return (
                Integer.parseInt( addr[ 0 ] ) |
                Integer.parseInt( addr[ 1 ] ) << 8 |
                Integer.parseInt( addr[ 2 ] ) << 16 |
                Integer.parseInt( addr[ 3 ] ) << 24
            );
        }
        catch ( NumberFormatException e )
        {
            // Non-numeric parts are reported as UnknownHostException, so callers handle only one
            // exception type.
            throw new UnknownHostException( ip );
        }
    }
}
