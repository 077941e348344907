/*
 * Callbacks for one module: bytes received from it, and whether a write to it succeeded.
 */
package com.melrelix.minewmodule;

public interface MinewModuleListener {
    void onReceiveData(byte[] bytes);
    void onWriteData(boolean writeSucess);
}
