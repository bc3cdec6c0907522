// Stand-in for the Pangle/CSJ ad SDK (not served): the dislike callback of a template ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
