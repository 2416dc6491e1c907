/*
 * Carries only respMsg, a public mutable field with no accessors.
 */
package com.taltalio.paysdk.net;

/**
 * Envelope of a cashier answer; the screens read its message.
 */
public class XBaseResponse {
    public String respMsg;
}
