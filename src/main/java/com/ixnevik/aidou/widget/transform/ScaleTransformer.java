/*
 * Shrinks an item evenly, from maxScale at position 0 down to minScale at a distance of 1 or more;
 * only minScale can be changed, through Builder.
 */
package com.ixnevik.aidou.widget.transform;

import android.view.View;

/**
 * 按离中心的距离缩放条目：position 为 -1..1（0 表示居中）
 */
public class ScaleTransformer {

    private float minScale = 0.8f;
    private float maxScale = 1f;

    public void transformItem(View item, float position) {
        // With the defaults, position 0.5 gives 1 - 0.2 * 0.5 = 0.9, and -3 is capped at distance
        // 1, which gives 0.8.
        float scale = maxScale - (maxScale - minScale) * Math.min(1f, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
