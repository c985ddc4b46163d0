/*
 * Stand-in for the StarIO port layer (device): the exception its port calls throw.
 */
package com.starmicronics.stario;

public class StarIOPortException extends Exception {

    public StarIOPortException(String message) {
        super(message);
    }
}
