/*
 * Maps a file suffix to the WPS type letter by scanning each constant's suffix list; the
 * constant's name is the code returned.
 */
package com.torvarex.material.common.constant.wps;

import java.util.Arrays;
import java.util.List;

/**
 * WPS在线预览/编辑支持的文件格式，按WPS文件类型分组：
 * w 文字，s 表格，p 演示，f PDF。类型代码即预览地址中 /office/{type}/{fileid} 的 type 段。
 */
public enum WPSSupportFileTypeEnum {
    w(Arrays.asList("doc", "dot", "wps", "wpt", "docx", "dotx", "docm", "dotm", "rtf")),
    s(Arrays.asList("xls", "xlt", "et", "xlsx", "xltx", "csv", "xlsm", "xltm")),
    p(Arrays.asList("ppt", "pptx", "pptm", "ppsx", "ppsm", "pps", "potx", "potm", "dpt", "dps")),
    f(Arrays.asList("pdf"));

    private final List<String> suffixList;

    WPSSupportFileTypeEnum(List<String> suffixList) {
        this.suffixList = suffixList;
    }

    /**
     * 根据文件后缀（不区分大小写，可带前导点）返回WPS文件类型代码；不支持的后缀或空值返回null。
     */
    public static String getFileType(String suffix) {
        if (suffix == null) {
            return null;
        }
        // Normalising lets ".DOCX " and "docx" both reach w; only one leading dot is removed, so
        // "..pdf" finds nothing.
        String ext = suffix.trim().toLowerCase();
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        // No suffix appears in two lists, so the first match is the only one.
        for (WPSSupportFileTypeEnum typeEnum : values()) {
            if (typeEnum.suffixList.contains(ext)) {
                return typeEnum.name();
            }
        }
        return null;
    }
}
