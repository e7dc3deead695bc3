/*
 * Record of one line keyed by an int id, with eighteen place fields laid out as two groups of
 * three province, city and district triples. Every field has its own getter and setter, and
 * nothing checks that a triple is filled together.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class Line {

  /**
   * Primitive int, so an unset id reads back as 0, not null.
   */
  private int id;
  /**
   * In each suffix the first digit picks the group and the second digit picks the slot within it;
   * for example, city22 is group 2, slot 2, and district13 is group 1, slot 3.
   */
  private String province11;
  private String city11;
  private String district11;
  private String province12;
  private String city12;
  private String district12;
  private String province13;
  private String city13;
  private String district13;
  /**
   * The second group mirrors the first exactly, with province, city and district for slots 1 to 3
   * and the same string type, so any change to one group's layout needs the same change here.
   */
  private String province21;
  private String city21;
  private String district21;
  private String province22;
  private String city22;
  private String district22;
  private String province23;
  private String city23;
  private String district23;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  /**
   * Within each group the accessors are ordered by kind, all provinces, then cities, then
   * districts, rather than by slot, so find them by name. The string fields start as null, and no
   * accessor replaces null with an empty string.
   */
  public String getProvince11() {
    return province11;
  }

  public void setProvince11(String province11) {
    this.province11 = province11;
  }

  public String getProvince12() {
    return province12;
  }

  public void setProvince12(String province12) {
    this.province12 = province12;
  }

  public String getProvince13() {
    return province13;
  }

  public void setProvince13(String province13) {
    this.province13 = province13;
  }

  public String getCity11() {
    return city11;
  }

  public void setCity11(String city11) {
    this.city11 = city11;
  }

  public String getCity12() {
    return city12;
  }

  public void setCity12(String city12) {
    this.city12 = city12;
  }

  public String getCity13() {
    return city13;
  }

  public void setCity13(String city13) {
    this.city13 = city13;
  }

  public String getDistrict11() {
    return district11;
  }

  public void setDistrict11(String district11) {
    this.district11 = district11;
  }

  public String getDistrict12() {
    return district12;
  }

  public void setDistrict12(String district12) {
    this.district12 = district12;
  }

  public String getDistrict13() {
    return district13;
  }

  public void setDistrict13(String district13) {
    this.district13 = district13;
  }

  public String getProvince21() {
    return province21;
  }

  public void setProvince21(String province21) {
    this.province21 = province21;
  }

  public String getProvince22() {
    return province22;
  }

  public void setProvince22(String province22) {
    this.province22 = province22;
  }

  public String getProvince23() {
    return province23;
  }

  public void setProvince23(String province23) {
    this.province23 = province23;
  }

  public String getCity21() {
    return city21;
  }

  public void setCity21(String city21) {
    this.city21 = city21;
  }

  public String getCity22() {
    return city22;
  }

  public void setCity22(String city22) {
    this.city22 = city22;
  }

  public String getCity23() {
    return city23;
  }

  public void setCity23(String city23) {
    this.city23 = city23;
  }

  public String getDistrict21() {
    return district21;
  }

  public void setDistrict21(String district21) {
    this.district21 = district21;
  }

  public String getDistrict22() {
    return district22;
  }

  public void setDistrict22(String district22) {
    this.district22 = district22;
  }

  public String getDistrict23() {
    return district23;
  }

  public void setDistrict23(String district23) {
    this.district23 = district23;
  }
}
