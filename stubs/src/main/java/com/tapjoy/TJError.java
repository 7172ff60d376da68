// Stand-in for the Tapjoy SDK: only the members this project's adapters call; not the real library.
package com.tapjoy;

public class TJError {
    public String message;

    public TJError(String message) {
        this.message = message;
    }
}
