package com.rallalio.tingyanwu.hcb.util;

/**
 * Callback that receives sp and city together in one call.
 */
public interface DoubleAction {
    void actionDouble(String sp, String city);
}
