/*
 * Maps file extensions to a ResourceTypeEnum category (video, audio, image or document) and
 * converts an extension to that category's integer type. getResourceTypeBySuffix lower-cases its
 * input and scans values() in declaration order, returning the first match's type, or the others
 * type 7 when nothing matches.
 */
package com.torvarex.material.common.enums;

public enum ResourceSuffixEnum {
    mp4("mp4", ResourceTypeEnum.video),
    avi("avi", ResourceTypeEnum.video),
    flv("flv", ResourceTypeEnum.video),
    mxf("mxf", ResourceTypeEnum.video),

    tp("tp", ResourceTypeEnum.video),
    ts("ts", ResourceTypeEnum.video),
    rm("rm", ResourceTypeEnum.video),
    wmv("wmv", ResourceTypeEnum.video),
    dat("dat", ResourceTypeEnum.video),
    vob("vob", ResourceTypeEnum.video),
    mts("mts", ResourceTypeEnum.video),
    /**
     * A Java identifier cannot start with a digit, so this constant is tgp while its suffix is
     * "3gp".
     */
    tgp("3gp", ResourceTypeEnum.video),
    mov("mov", ResourceTypeEnum.video),
    m4v("m4v", ResourceTypeEnum.video),
    mkv("mkv", ResourceTypeEnum.video),
    mpg("mpg", ResourceTypeEnum.video),
    swf("swf", ResourceTypeEnum.video),
    m2p("m2p", ResourceTypeEnum.video),
    f4v("f4v", ResourceTypeEnum.video),
    rmvb("rmvb", ResourceTypeEnum.video),
    m2ts("m2ts", ResourceTypeEnum.video),
    mpeg("mpeg", ResourceTypeEnum.video),
    qlv("qlv", ResourceTypeEnum.video),
    DMXF("MXF", ResourceTypeEnum.video),
    WEBM("webm", ResourceTypeEnum.video),
    ifox("ifox", ResourceTypeEnum.video),
    wm("wm", ResourceTypeEnum.video),
    asf("asf", ResourceTypeEnum.video),
    asx("asx", ResourceTypeEnum.video),
    ra("ra", ResourceTypeEnum.video),
    ram("ram", ResourceTypeEnum.video),
    mpe("mpe", ResourceTypeEnum.video),
    mp4v("mp4v", ResourceTypeEnum.video),
    m2t("m2t", ResourceTypeEnum.video),
    //音频
    mp3("mp3",ResourceTypeEnum.audio),
    mp2("mp2",ResourceTypeEnum.audio),
    wma("wma",ResourceTypeEnum.audio),
    aac("aac",ResourceTypeEnum.audio),
    wav("wav",ResourceTypeEnum.audio),
    m4a("m4a",ResourceTypeEnum.audio),
    flac("flac",ResourceTypeEnum.audio),
    cda("cda",ResourceTypeEnum.audio),
    amr("amr",ResourceTypeEnum.audio),
    s48("s48",ResourceTypeEnum.audio),
    //图片
    jpg("jpg",ResourceTypeEnum.image),
    png("png",ResourceTypeEnum.image),
    gif("gif",ResourceTypeEnum.image),
    bmp("bmp",ResourceTypeEnum.image),
    tga("tga",ResourceTypeEnum.image),
    ico("ico",ResourceTypeEnum.image),
    jpeg("jpeg", ResourceTypeEnum.image),
    webp("webp", ResourceTypeEnum.image),
    svg("svg", ResourceTypeEnum.image),
    nef("nef", ResourceTypeEnum.image),
    //文档
    pdf("pdf", ResourceTypeEnum.text),
    doc("doc", ResourceTypeEnum.text),
    docx("docx", ResourceTypeEnum.text),
    xlsx("xlsx", ResourceTypeEnum.text),
    xls("xls", ResourceTypeEnum.text),
    pptx("pptx", ResourceTypeEnum.text),
    ppt("ppt", ResourceTypeEnum.text);

    private String suffix;
    private ResourceTypeEnum resourceTypeEnum;

    ResourceSuffixEnum(String suffix, ResourceTypeEnum resourceTypeEnum) {
        this.suffix = suffix;
        this.resourceTypeEnum = resourceTypeEnum;
    }

    public String getSuffix() {
        return suffix;
    }

    public ResourceTypeEnum getResourceTypeEnum() {
        return resourceTypeEnum;
    }
    /**
     * The suffix must not be null, since toLowerCase is called on it, and must carry no leading
     * dot. For example "JPG" becomes "jpg", matches the jpg entry and returns image's 3, while
     * ".mp4" or "txt" match nothing and return 7.
     */
    public static int getResourceTypeBySuffix(String suffix){
        int result = ResourceTypeEnum.others.getType();
        for (ResourceSuffixEnum resourceSuffixEnum : ResourceSuffixEnum.values()) {
            // Whole-string equality with no trimming, so " mp4" with a space falls back to the
            // others type.
            if (suffix.toLowerCase().equals(resourceSuffixEnum.getSuffix())) {
                result = resourceSuffixEnum.getResourceTypeEnum().getType();
                break;
            }
        }
        return result;
    }
}
