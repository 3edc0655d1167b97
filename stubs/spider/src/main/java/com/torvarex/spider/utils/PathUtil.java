// Stand-in for the maker's base library (com.torvarex.spider), which no registry serves:
// joins path and URL parts with single slashes.
package com.torvarex.spider.utils;

public class PathUtil {

    /**
     * Joins the parts with one "/" between each two; null or empty parts are skipped, a leading "/" of the
     * first part and a scheme such as "http://" are kept.
     */
    public static String builderPath(String... parts) {
        StringBuilder path = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (path.length() == 0) {
                path.append(part);
                continue;
            }
            boolean endsWithSlash = path.charAt(path.length() - 1) == '/';
            boolean startsWithSlash = part.startsWith("/");
            if (endsWithSlash && startsWithSlash) {
                path.append(part, 1, part.length());
            } else if (endsWithSlash || startsWithSlash) {
                path.append(part);
            } else {
                path.append('/').append(part);
            }
        }
        return path.toString();
    }
}
