package com.rallalio.tingyanwu.hcb.vo;

/**
 * A customer-service chat message, shown by ChatKit; it has the members of Message.
 */
public class Custome extends Message {
}
