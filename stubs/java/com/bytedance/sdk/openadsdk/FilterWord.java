// Stand-in for the Pangle/CSJ ad SDK (not served): a dislike reason of a template ad.
package com.bytedance.sdk.openadsdk;

public class FilterWord {

    private String name;

    public String getName() {
        return name;
    }
}
