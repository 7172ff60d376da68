// Stand-in for the Vungle SDK: only the members this project's adapters call; not the real library.
package com.vungle.warren;

public interface InitCallback {

    void onSuccess();

    void onError(Throwable throwable);
}
