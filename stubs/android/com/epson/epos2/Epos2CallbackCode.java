/*
 * Stand-in for the Epson ePOS2 SDK (device): the result codes handed to ReceiveListener.
 */
package com.epson.epos2;

public class Epos2CallbackCode {

    public static final int CODE_SUCCESS = 0;
}
