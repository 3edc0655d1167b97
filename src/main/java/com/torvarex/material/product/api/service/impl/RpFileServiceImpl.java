/*
 * Copies a single file into place and returns the new location relative to a path prefix. Before
 * copying, it creates the target's directory and an empty target file, then widens their
 * permissions. The first overload takes paths relative to the configured upload directory and
 * derives the target by swapping one identifier for another. The second takes full paths and a
 * caller-supplied prefix. Both return null when the source is missing or not a regular file, when
 * the copy reports failure, or when any exception is thrown.
 */
package com.torvarex.material.product.api.service.impl;

import com.torvarex.material.common.utils.FileUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.api.service.RpFileService;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RpFileServiceImpl implements RpFileService {

    private static final Logger log = LoggerFactory.getLogger(RpFileServiceImpl.class);


    /**
     * 复制原文件到新文件，新文件路径由原文件路径中的guid替换为newGuid得到
     * @param oldFile 原文件相对于上传目录的路径
     * @param newFile 未使用，会被重新计算
     * @return 新文件相对于上传目录的路径，失败时返回null
     */
    @Override
    public String copyFile(String oldFile,String newFile,String guid,String newGuid) {

        try {
            String oldLinux = "";
            String prefix = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.LINUXFILEUPLOADDIR);
            // The prefix and relative path are joined with no separator added, so exactly one of
            // them must supply the slash between them.
            oldFile = prefix+oldFile;
            log.info("源文件路径为：{}", oldFile);

            File file1 = new File(oldFile);

            // This check runs before any directory or file is created, so a missing source leaves
            // nothing behind on disk.
            if(!file1.exists() || !file1.isFile()){
                return null;
            }

            // String.replace swaps every occurrence of guid, including any inside the prefix.
            newFile = oldFile.replace(guid,newGuid);

            // The directory is everything up to the last '/', and mkdirs creates any missing
            // ancestors too.
            String dirPath = StringUtils.substringBeforeLast(newFile,"/")+"/";

            log.info("dirPath={}",dirPath);

            File dirFile  = new File(dirPath);

            if(dirFile.exists() == false){
                dirFile.mkdirs();
            }

            File file = new File(newFile);

            if(file.isFile() == false){
                // An empty target is created first so its permissions can be set before the copy
                // writes its content.
                file.createNewFile();
            }

            // Every user may read the file and enter its folder; only the owner may write them.
            // Only the immediate parent directory is changed.
            file.setExecutable(true);
            file.setReadable(true,false);
            file.setWritable(true);
            file.getParentFile().setExecutable(true,false);
            file.getParentFile().setReadable(true,false);
            file.getParentFile().setWritable(true);

            log.info("新文件路径为：{}", newFile);

            boolean isSucess = FileUtil.copy(file1, newFile);

            // 判断是否拷贝成功
            if (!isSucess) {
                return null;
            }else {
                log.info("资源：{}的已经复制成功.",oldFile);
                // The returned path is the part after the first occurrence of the prefix, so it
                // matches the relative form the caller passed in.
                String rs = StringUtils.substringAfter(newFile,prefix);
                return rs;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("复制文件抛出异常：{}",e.getMessage());
        }

        return null;

    }

    /**
     * The source path is used as given, with no prefix added. The prefix only trims the returned
     * path, e.g. prefix "/up" with target "/up/b/y.png" returns "/b/y.png".
     */
    @Override
    public String copyFile(String prefix,String oldFilePath,String newFilePath){

        try {

            log.info("源文件路径为：{}", oldFilePath);

            File file1 = new File(oldFilePath);

            if(!file1.exists() || !file1.isFile()){
                return null;
            }

            String dirPath = StringUtils.substringBeforeLast(newFilePath,"/")+"/";

            log.info("dirPath={}",dirPath);

            File dirFile  = new File(dirPath);

            if(dirFile.exists() == false){
                dirFile.mkdirs();
            }

            File file = new File(newFilePath);

            if(file.isFile() == false){
                file.createNewFile();
            }

            // Sets the same permissions as the first overload, on the file and its immediate
            // parent directory only.
            file.setExecutable(true);
            file.setReadable(true,false);
            file.setWritable(true);
            file.getParentFile().setExecutable(true,false);
            file.getParentFile().setReadable(true,false);
            file.getParentFile().setWritable(true);

            log.info("新文件路径为：{}", newFilePath);

            boolean isSucess = FileUtil.copy(file1, newFilePath);

            // 判断是否拷贝成功
            if (!isSucess) {
                return null;
            }else {
                log.info("资源：{}的已经复制成功.",oldFilePath);
                String rs = StringUtils.substringAfter(newFilePath,prefix);
                return rs;
            }

        } catch (Exception e) {
            e.printStackTrace();
            log.error("复制文件抛出异常：{}",e.getMessage());
        }

        return null;

    }

}
