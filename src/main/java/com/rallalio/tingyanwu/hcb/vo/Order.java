/*
 * Declares no fields or methods, so an instance carries no data at all.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class Order {
}
