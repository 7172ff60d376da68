// Stand-in for the ironSource SDK: only the members this project's adapters call; not the real library.
package com.ironsource.mediationsdk.model;

/** Only passed through to the rewarded listener. */
public class Placement {
}
