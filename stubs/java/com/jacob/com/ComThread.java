// Stand-in for JACOB's com.jacob.com.ComThread (not the real one): there is no COM to set up for a thread.
package com.jacob.com;

public class ComThread {

    /**
     * Does nothing here; JACOB initialises COM on the thread.
     */
    public static void InitSTA() {
    }

    public static void Release() {
    }
}
