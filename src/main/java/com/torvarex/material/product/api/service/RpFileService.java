package com.torvarex.material.product.api.service;

public interface RpFileService {

    /**
     * 复制原文件到新文件，新文件路径由原文件路径中的guid替换为newGuid得到
     * @param oldFile 原文件相对于上传目录的路径
     * @param newFile 未使用，会被重新计算
     * @return 新文件相对于上传目录的路径，失败时返回null
     */
    String copyFile(String oldFile,String newFile,String guid,String newGuid);

    /**
     * The caller passes full paths here. The prefix is never prepended and is only used to trim
     * the returned path.
     */
    String copyFile(String prefix,String oldFilePath,String newFilePath);
}
