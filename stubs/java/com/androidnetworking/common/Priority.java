// Stand-in for Fast Android Networking (not served): request priority (only the value the app uses).
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
