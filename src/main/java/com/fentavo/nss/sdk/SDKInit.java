/*
 * Installs an SDKG17 instance as the interface behind SDKHelper.
 */
package com.fentavo.nss.sdk;

import com.fentavo.nss.sdk.g17.SDKG17;

public class SDKInit {

    public static void init() {
        SDKHelper.init(new SDKG17());
    }

}
