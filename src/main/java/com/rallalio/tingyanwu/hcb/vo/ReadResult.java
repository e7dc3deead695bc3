/*
 * Carries counters and text in two groups: a read string with a purchase count, and a supply id
 * with its own read count, read string and supply count. Each field has a plain getter and setter,
 * with no link between them.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class ReadResult {
  private String readString;
  /**
   * Boxed Integer, so an unfilled count is null rather than 0; a caller adding to it must test for
   * null first.
   */
  private Integer purchaseCount;

  /**
   * The supply fields are set one by one; setting supplyId does not fill or clear the other supply
   * values.
   */
  private Integer supplyId;
  private Integer supplyReadCount;
  private String supplyReadString;

  private Integer supplyCount;

  public Integer getSupplyId() {
    return supplyId;
  }

  public void setSupplyId(Integer supplyId) {
    this.supplyId = supplyId;
  }

  public Integer getSupplyReadCount() {
    return supplyReadCount;
  }

  public void setSupplyReadCount(Integer supplyReadCount) {
    this.supplyReadCount = supplyReadCount;
  }

  public String getSupplyReadString() {
    return supplyReadString;
  }

  public void setSupplyReadString(String supplyReadString) {
    this.supplyReadString = supplyReadString;
  }

  public String getReadString() {
    return readString;
  }

  public void setReadString(String readString) {
    this.readString = readString;
  }

  public Integer getPurchaseCount() {
    return purchaseCount;
  }

  public void setPurchaseCount(Integer purchaseCount) {
    this.purchaseCount = purchaseCount;
  }

  public Integer getSupplyCount() {
    return supplyCount;
  }

  public void setSupplyCount(Integer supplyCount) {
    this.supplyCount = supplyCount;
  }
}
