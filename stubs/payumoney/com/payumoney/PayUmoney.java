/* Stand-in for the PayUmoney payment service, which can't be had here (see README): it takes a payment request,
 * checks that it is complete and signed, and answers unpaid. Only test code may hand it a gateway that pays. */
package com.payumoney;

import java.util.Map;

public class PayUmoney {
    public static final String SUCCESS = "success", FAILURE = "failure";
    static final String[] REQUIRED = {"key", "merchantId", "txnid", "amount", "productinfo", "firstname", "email", "phone", "surl", "furl", "hash"};

    public interface Gateway {
        boolean charge(Map<String, String> request);
    }

    private static Gateway gateway = new Gateway() {
        public boolean charge(Map<String, String> request) {
            return false;
        }
    };

    public static void setGateway(Gateway g) {
        gateway = g;
    }

    public static String pay(Map<String, String> request) {
        for (String name : REQUIRED) {
            String value = request.get(name);
            if (value == null || value.isEmpty()) {
                return FAILURE;
            }
        }
        if (!request.get("hash").matches("[0-9a-f]{128}")) {
            return FAILURE;
        }
        return gateway.charge(request) ? SUCCESS : FAILURE;
    }
}
