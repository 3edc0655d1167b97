/*
 * Mutable holder of a level, a rule string and path parts (full path, directory and file name),
 * each set and read through plain accessors. No field is checked or derived from another, so
 * setting dirPath and fileName leaves fullPath unchanged.
 */
package com.torvarex.material.common.utils;

public class HtmlNameRule {
    private int level;
    private String nameRuleStr;
    private String fullPath;
    private String dirPath;
    private String fileName;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNameRuleStr(String nameRuleStr) {
        this.nameRuleStr = nameRuleStr;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getLevel() {
        return level;
    }

    public String getNameRuleStr() {
        return nameRuleStr;
    }

    public String getFullPath() {
        return fullPath;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }
}
