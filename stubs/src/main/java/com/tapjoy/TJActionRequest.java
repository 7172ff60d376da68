// Stand-in for the Tapjoy SDK: only the members this project's adapters call; not the real library.
package com.tapjoy;

public class TJActionRequest {
}
