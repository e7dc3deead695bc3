package com.rallalio.tingyanwu.hcb.util;

import android.view.View;

/**
 * findViewById with the result cast to the type the caller assigns it to.
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
