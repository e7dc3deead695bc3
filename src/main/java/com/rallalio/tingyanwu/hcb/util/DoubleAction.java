package com.rallalio.tingyanwu.hcb.util;

/**
 * Callback that receives the chosen item's title and value together in one call.
 */
public interface DoubleAction {
    void actionDouble(String title, String value);
}
