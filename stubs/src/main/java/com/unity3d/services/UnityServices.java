// Stand-in for the Unity Ads SDK: only the members this project's adapters call; not the real library.
package com.unity3d.services;

public class UnityServices {
    public enum UnityServicesError {
        INVALID_ARGUMENT
    }
}
