/*
 * List of name-value pairs whose getValue scans in order and returns the first matching value, or
 * an empty string when no name matches.
 */
package com.rallalio.tingyanwu.hcb.vo;

import java.util.ArrayList;

public class ParameterResult extends ArrayList<Parameter> {
    public String getValue(String key) {
        for(Parameter parameter: this) {
            if(parameter.name.equals(key)) {
                return parameter.value;
            }
        }
        return "";
    }
}
