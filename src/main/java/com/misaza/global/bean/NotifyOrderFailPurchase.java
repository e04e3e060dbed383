package com.misaza.global.bean;

/**
 * A Google purchase as PurchaseTable keeps it until the server has verified it.
 */
public class NotifyOrderFailPurchase {
    private String orderId;
    private String signature;
    private String originalJson;
    /**
     * The store's purchase state, copied as is into the purchase_state integer column.
     */
    private int purchaseState;
    private String purchaseToken;
    private String obfuscatedAccountId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * The SDK's order number, which the purchase carries as its obfuscated account id.
     */
    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public void setObfuscatedAccountId(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }
}
