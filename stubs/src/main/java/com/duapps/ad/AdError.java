// Stand-in for the DU Ad Platform SDK (Baidu): only the members this project's adapters call; not the real library.
package com.duapps.ad;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
