/*
 * Holds the fee amounts as decimal strings and one static pay call that fills a key-value request
 * with merchant values from ENVIRONMENT, the buyer's fields and a SHA-512 signature built by
 * sha512, then hands it to PayUmoney.pay and reads its result.
 */
package com.renveno.me.Payumoney;

import com.payumoney.PayUmoney;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/* Builds the payment request from AppEnvironment and hands it to PayUmoney: one piece of code for every payment.
 * pay answers the transaction id of a paid request, or null when it was not paid. */
public class PayuPayment {
    public static final AppEnvironment ENVIRONMENT = AppEnvironment.SANDBOX;
    public static final String REGISTRATION_FEE = "500";
    public static final String RENEWAL_FEE = "300";
    public static final String TEAM_MEMBER_FEE = "1000";

    public static String pay(String amount, String productinfo, String firstname, String email, String phone) {
        // The id is TXN followed by the epoch milliseconds at the call; the same string goes into
        // the request and the hash, and a successful call returns it.
        String txnid = "TXN" + System.currentTimeMillis();
        Map<String, String> request = new HashMap<>();
        request.put("key", ENVIRONMENT.merchant_Key());
        request.put("merchantId", ENVIRONMENT.merchant_ID());
        request.put("txnid", txnid);
        request.put("amount", amount);
        request.put("productinfo", productinfo);
        request.put("firstname", firstname);
        request.put("email", email);
        request.put("phone", phone);
        request.put("surl", ENVIRONMENT.surl());
        request.put("furl", ENVIRONMENT.furl());
        // The hash input joins key, txnid, amount, productinfo, firstname and email with pipes,
        // then a run of empty fields and the salt, so a change to any of those request values has
        // to be made here too.
        request.put("hash", sha512(ENVIRONMENT.merchant_Key() + "|" + txnid + "|" + amount + "|" + productinfo + "|"
                + firstname + "|" + email + "|||||||||||" + ENVIRONMENT.salt()));
        return PayUmoney.SUCCESS.equals(PayUmoney.pay(request)) ? txnid : null;
    }

    /**
     * Returns the digest as lowercase hex with two characters per byte, so the 64-byte SHA-512
     * digest gives 128 characters and a byte of -1 prints as ff; the checked lookup and encoding
     * exceptions come back wrapped in IllegalStateException.
     */
    static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
