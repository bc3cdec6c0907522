/*
 * Callbacks for applying a border size and color and showing an advert.
 */
package com.ixnevik.aidou.advert;

public interface PageListener {
    void updateStyle(int borderSize, int borderColor);
    void showAdv();
}
