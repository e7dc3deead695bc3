/*
 * Pairs an integer id with a length value kept as text, with a getter and setter for each.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class CargoLong {

  private int id;
  private String longSize;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getLongSize() {
    return longSize;
  }

  public void setLongSize(String longSize) {
    this.longSize = longSize;
  }
}
