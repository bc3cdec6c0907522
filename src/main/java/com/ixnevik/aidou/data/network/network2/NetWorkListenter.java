/*
 * Callback pair for a tagged request: success2 gets JSON text, fail2 the error.
 */
package com.ixnevik.aidou.data.network.network2;

public interface NetWorkListenter {

    void success2(int tag, String json);

    void fail2(Throwable throwable, int tag);
}
