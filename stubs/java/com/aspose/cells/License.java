// Stand-in for the spreadsheet-to-PDF library's License (not the real one): refuses without a licence
// file; there is none here.
package com.aspose.cells;

import java.io.File;
import java.util.Date;

public class License {
    private static boolean set;

    public void setLicense(String file) {
        if (!new File(file).isFile()) throw new IllegalStateException("licence file not found: " + file);
        set = true;
    }

    /** The subscription's end; none is known here, so null. */
    public static Date getSubscriptionExpireDate() {
        return null;
    }

    public static boolean isLicenseSet() {
        return set;
    }
}
