/*
 * Enumerates the two payment-gateway configurations, each constant overriding every accessor for
 * merchant key, merchant id, failure and success callback URLs, salt and debug flag. The string
 * values are the same in both constants; only debug differs, true for SANDBOX and false for
 * PRODUCTION.
 */
package com.renveno.me.Payumoney;

public enum AppEnvironment {
        SANDBOX {
            @Override
            public String merchant_Key() { return "YOUR_MERCHANT_KEY"; }
            @Override
            public String merchant_ID() { return "YOUR_MERCHANT_ID"; }
            @Override
            public String furl() {return "https://payments.example/webservices/failure.php";}
            @Override
            public String surl() {
                return "https://payments.example/webservices/success.php";
            }
            @Override
            public String salt() { return "YOUR_MERCHANT_SALT"; }
            @Override
            public boolean debug() { return true; }
        },
        PRODUCTION {
            @Override
            public String merchant_Key() { return "YOUR_MERCHANT_KEY"; }
            @Override
            public String merchant_ID() { return "YOUR_MERCHANT_ID"; }
            @Override
            public String furl() {return "https://payments.example/webservices/failure.php";}
            @Override
            public String surl() {
                return "https://payments.example/webservices/success.php";
            }
            @Override
            public String salt() { return "YOUR_MERCHANT_SALT"; }
            @Override
            public boolean debug() { return false;
            }
        };
        /**
         * Being abstract, these force every constant to supply its own value, so adding an
         * environment without all six accessors fails to compile.
         */
        abstract public String merchant_Key();
        abstract public String merchant_ID();
        abstract public String furl();
        abstract public String surl();
        abstract public String salt();
        abstract public boolean debug();

    }
