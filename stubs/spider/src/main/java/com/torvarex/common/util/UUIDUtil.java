// Stand-in for the maker's utility library (com.torvarex.common), which no registry serves.
package com.torvarex.common.util;

import java.util.UUID;

public class UUIDUtil {

    /** a random UUID as 32 hex digits, without dashes */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
