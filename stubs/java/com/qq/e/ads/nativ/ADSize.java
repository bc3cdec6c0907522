// Stand-in for the Tencent GDT ad SDK (not served): the requested ad size, ignored.
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
