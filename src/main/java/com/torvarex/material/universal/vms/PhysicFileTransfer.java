/*
 * Copies a pushed video's source file to two places: the VMS video root on disk and a COS bucket.
 * doTrans passes the model's VideoFileInfo and tenant root to copyVideoFile. copyVideoFile builds
 * one tenant-relative path and records it on the VideoFileInfo as the target path. It then copies
 * the file through FileUtil and uploads it through the autowired COSClient. The source path is
 * found through the storage configuration for the file's storage id.
 */
package com.torvarex.material.universal.vms;

import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.utils.FileUtil;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.spider.utils.PathUtil;
import com.qcloud.cos.COSClient;
import com.qcloud.cos.model.PutObjectRequest;
import com.qcloud.cos.model.PutObjectResult;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class PhysicFileTransfer {

	private static final Logger log = LoggerFactory.getLogger(PhysicFileTransfer.class);
	@Value("${vms_push.vms_video_root}")
	private String VMS_VIDEO_FILE_ROOT;

	@Value("${cos_bucket_name}")
	private String BUCKET_NAME;

	@Autowired
	private COSClient cosClient;
	@Autowired
	private StorageUtil storageUtil;

	/**
	 * 物理拷贝文件。
	 * @param vmsImportModel
	 */
	public void doTrans(VmsImportModel vmsImportModel) {
		log.info("开始迁移物理文件，视频id【{}】",vmsImportModel.getVideoId());
		VideoFileInfo videoFileInfo = vmsImportModel.getVideoFileInfo();

		log.info("开始拷贝视频文件【{}】",videoFileInfo.getPath());
		//先拷贝视频文件。
		copyVideoFile(videoFileInfo,vmsImportModel.getTenantRoot());

	}
	private void copyVideoFile(VideoFileInfo videoFileInfo,String tenantRoot){
		// For tenant root t1 and new path /a/b.mp4 this gives /t1/source/a/b.mp4. The disk copy
		// goes to the VMS root plus that path, and the COS key is /vms/srcvms/t1/source/a/b.mp4.
		// newPath must begin with a slash to stay a separate segment.
		String relativePath = "/" + tenantRoot + "/" + "source" + videoFileInfo.getNewPath();
		videoFileInfo.setTargetPath(relativePath);
		//主储存
		copyFileCore(getFullPath(videoFileInfo.getPath(),videoFileInfo.getStorageId()),VMS_VIDEO_FILE_ROOT + relativePath);
		//cos存储
		uploadToCos(getFullPath(videoFileInfo.getPath(),videoFileInfo.getStorageId()),"/vms/srcvms" + relativePath);
	}

	private void copyFileCore(String localFile,String remoteFile){
		log.info("拷贝文件【{}】到【{}】",localFile,remoteFile);
		FileUtil.copy(localFile,remoteFile);
	}

	private void uploadToCos(String local,String remote){
		try{
			log.info("上传Cos local：【{}】 remote:【{}】",local,remote);
			PutObjectRequest putObjectRequest = new PutObjectRequest(BUCKET_NAME,remote, new File(local));
			PutObjectResult putObjectResult = cosClient.putObject(putObjectRequest);
			log.info("cos resp：{}",putObjectResult);
		}catch (Exception ex){
			log.error("上传cos异常",ex);
			// Rethrown after logging, so a failed upload propagates out of doTrans to its caller.
			throw ex;
		}

	}
	private String getFullPath(String path,Integer storageId){
		StorageConfig storageConfig =	storageUtil.readStorageConfig(storageId);
		// Paths starting with http are returned unchanged, without the mount prefix; all other
		// paths are joined onto the storage's mount.
		if(path.startsWith("http")){
			return path;
		}
		return PathUtil.builderPath(new String[]{storageConfig.getMount(),path});
	}


	public static void main(String[] args) {

	}

}
