// Stand-in for the myTarget SDK: only the members this project's adapters call; not the real library.
package com.my.target.common;

public class MyTargetVersion {
    /** Read by reflection. */
    public static final String VERSION = "5.1.2";
}
