/*
 * Single-method callback that hands its implementer an int index.
 */
package com.obsato.quran;

public interface OnJozaFinish {
    void onFinish(int index);
}
