// Stand-in for the Tencent GDT ad SDK (not served): what a native ad shows.
package com.qq.e.comm.pi;

public interface AdData {
    int getAdPatternType();
}
