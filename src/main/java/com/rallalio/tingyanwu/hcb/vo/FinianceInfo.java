/*
 * Carries two boxed Float amounts, a deposit and a lock; either reads back as null until it is
 * set.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class FinianceInfo {
  private Float deposit;
  private Float lock;

  public Float getDeposit() {
    return deposit;
  }

  public void setDeposit(Float deposit) {
    this.deposit = deposit;
  }

  public Float getLock() {
    return lock;
  }

  public void setLock(Float lock) {
    this.lock = lock;
  }
}
