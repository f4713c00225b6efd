/*
 * Immutable event holding one flag, set only through the constructor and read with isTx.
 */
package com.seltalio.host.doctor_assistant.event;

public class WalletAutnEvent {

    private boolean isTx;

    /**
     * 钱包验证事件，是否支持提现
     * @param isTx
     */
    public WalletAutnEvent(boolean isTx) {
        this.isTx = isTx;
    }

    public boolean isTx() {
        return isTx;
    }
}
