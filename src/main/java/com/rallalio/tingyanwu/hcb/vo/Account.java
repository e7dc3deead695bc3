/*
 * Plain holder for one account entry: an amount, a remaining balance, a creation time kept as text
 * and a memo, each read and written through a getter and setter, plus an account name field.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class Account {
  private String accountName;
  /**
   * Boxed Float, so an amount or remain that was never set reads back as null rather than 0.
   */
  private Float amount;
  private String created_s;
  private String memo;
  private Float remain;

  public String getMemo() {
    return memo;
  }

  public void setMemo(String memo) {
    this.memo = memo;
  }

  public String getCreated_s() {
    return created_s;
  }

  public void setCreated_s(String created_s) {
    this.created_s = created_s;
  }

  public Float getAmount() {
    return amount;
  }

  public void setAmount(Float amount) {
    this.amount = amount;
  }

  public Float getRemain() {
    return remain;
  }

  public void setRemain(Float remain) {
    this.remain = remain;
  }
}
