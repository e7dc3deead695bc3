/*
 * Name-value pair of public strings; the constructor takes the value first, then the name.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class Parameter {
    public Parameter(String value, String name) {
        this.name=name;
        this.value=value;
    }

    public String value;
    public String name;
}
