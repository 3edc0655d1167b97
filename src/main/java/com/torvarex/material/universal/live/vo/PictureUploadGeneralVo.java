/*
 * Bundles one picture's image row, its image-info row and the working values that
 * PictureUploadUtil fills and reads while it checks, writes and saves that picture.
 */
package com.torvarex.material.universal.live.vo;

import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.material.common.model.StorageConfig;

public class PictureUploadGeneralVo {

    /**
     * Both beans start non-null, so callers can fill them through the getters without creating
     * them first; calling setImage or setImageinfo with null removes that guarantee.
     */
    private ProductImage image = new ProductImage();
    private ProductImageInfo imageinfo = new ProductImageInfo();
    private String fileName;
    private String deposeFilesDir;
    /**
     * The check step sets this for normal uploads; the AI cover path expects its caller to have
     * set it already.
     */
    private String destPath;
    /**
     * Read by uploadCoverBase64, which decodes it into the file to upload.
     */
    private String base64Str;
    /**
     * Holds the storage chosen during the check; its code becomes part of the preview URL.
     */
    private StorageConfig storageConfig;

    public ProductImage getImage() {
        return image;
    }

    public ProductImageInfo getImageinfo() {
        return imageinfo;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDeposeFilesDir() {
        return deposeFilesDir;
    }

    public String getDestPath() {
        return destPath;
    }

    public String getBase64Str() {
        return base64Str;
    }

    public StorageConfig getStorageConfig() {
        return storageConfig;
    }

    public void setImage(ProductImage image) {
        this.image = image;
    }

    public void setImageinfo(ProductImageInfo imageinfo) {
        this.imageinfo = imageinfo;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDeposeFilesDir(String deposeFilesDir) {
        this.deposeFilesDir = deposeFilesDir;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    public void setStorageConfig(StorageConfig storageConfig) {
        this.storageConfig = storageConfig;
    }
}
