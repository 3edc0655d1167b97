/*
 * Carries one message payload: an MpcResourceDetailDto plus a file path, a verify code and a media
 * type, each null until set and stored without checks.
 */
package com.torvarex.material.product.dto;

public class MpcSubMessageDto {
    private MpcResourceDetailDto mpcResourceDetailDto;
    private String filePath;
    /**
     * The field starts with a capital letter, but its accessors are getVerifyCode and
     * setVerifyCode, so bean tools see the property as verifyCode.
     */
    private String VerifyCode;
    private String mediaType;

    public void setMpcResourceDetailDto(MpcResourceDetailDto mpcResourceDetailDto) {
        this.mpcResourceDetailDto = mpcResourceDetailDto;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public MpcResourceDetailDto getMpcResourceDetailDto() {
        return mpcResourceDetailDto;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public String getMediaType() {
        return mediaType;
    }
}
