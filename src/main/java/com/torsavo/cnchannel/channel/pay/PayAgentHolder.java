/*
 * Returns the process-wide YybPay singleton as the pay agent.
 */
package com.torsavo.cnchannel.channel.pay;

/**
 * Hands out this flavor's pay agent.
 */
public class PayAgentHolder {

    public static YybPay createInstance() {
        return YybPay.getInstance();
    }
}
