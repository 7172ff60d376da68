// Stand-in for the Ogury (Presage) SDK: only the members this project's adapters call; not the real library.
package io.presage.common.network.models;

/**
 * Passed to onAdRewarded; tests may pass a new one.
 */
public class RewardItem {
}
