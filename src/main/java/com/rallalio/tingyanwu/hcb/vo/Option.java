/*
 * Value and text pair in public mutable fields, both assigned by the only constructor.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class Option {
    public Option(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public String value;
    public String text;
}
