/*
 * Bundles price figures and membership details: four boxed Float prices, plus strings for a
 * membership expiry, a member id and a pay value, each with a getter and setter. The expiry is
 * held as text, so any date parsing or comparison happens outside this class.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class PayInfo {
  /**
   * Boxed Floats read back as null when unset, so arithmetic that unboxes them needs a null check
   * first.
   */
  private Float memberPrice;
  private Float commodityPrice;
  private Float infoViewPrice;
  private String memberExpire;
  private String memberId;
  private String pay;
  private Float supplyAdPrice;

  public Float getSupplyAdPrice() {
    return supplyAdPrice;
  }

  public void setSupplyAdPrice(Float supplyAdPrice) {
    this.supplyAdPrice = supplyAdPrice;
  }

  public String getPay() {
    return pay;
  }

  public void setPay(String pay) {
    this.pay = pay;
  }

  public String getMemberId() {
    return memberId;
  }

  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }

  public String getMemberExpire() {
    return memberExpire;
  }

  public void setMemberExpire(String memberExpire) {
    this.memberExpire = memberExpire;
  }

  public Float getMemberPrice() {
    return memberPrice;
  }

  public void setMemberPrice(Float memberPrice) {
    this.memberPrice = memberPrice;
  }

  public Float getInfoViewPrice() {
    return infoViewPrice;
  }

  public void setInfoViewPrice(Float infoViewPrice) {
    this.infoViewPrice = infoViewPrice;
  }

  public Float getCommodityPrice() {
    return commodityPrice;
  }

  public void setCommodityPrice(Float commodityPrice) {
    this.commodityPrice = commodityPrice;
  }
}
