/*
 * A checked exception with only a no-argument constructor and no message.
 */
package com.welnonia.ads;

public class StatisticsException extends Exception {

    public StatisticsException() {
        super();
    }

}
