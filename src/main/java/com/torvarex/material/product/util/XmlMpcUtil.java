/*
 * Turns media-processing requests into MPCWebCmd XML and turns the callback XML that comes back
 * into an MpcSubDataDto. Each AddTask builder assembles the same dom4j skeleton: a header with a
 * fresh request id and timestamp, BaseInfo, a DocumentInfo TaskInfo, MediaFile entries, a
 * PolicyID, a tv_extractframeparam2 TaskInfo and a SoapTargetInfo whose URI joins the
 * SPIDER_MATERIAL_DOMAIN global config with a callback path. It then serializes the document with
 * asXML. analysisXml walks Content/MPCNotify elements and fills the dto, using reflection-driven
 * helpers for per-file details. Builders write HCFLAG 1 when an opening or ending clip is added,
 * and the parser switches its MediaFile handling on an HCFLAG read from a callback's DocumentInfo.
 */
package com.torvarex.material.product.util;

import com.beust.jcommander.internal.Lists;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.ReflectUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.dto.MpcBugItemDto;
import com.torvarex.material.product.dto.MpcResourceDetailDto;
import com.torvarex.material.product.dto.MpcSubDataDto;
import com.torvarex.material.product.dto.MpcSubMessageDto;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.dto.SqImageDto;
import com.torvarex.material.product.vo.ImportBasicDataVo;
import com.torvarex.material.product.vo.ResourceImportFileVo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.UploadDataVo;
import com.torvarex.spider.utils.PathUtil;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 处理mpc转码，拼装xml数据
 */
public class XmlMpcUtil {

    /**
     * Used by analysisXml, which logs each notification status, content id and progress sum, and
     * by the two upload builders, which log the product type that picks their PolicyID.
     */
    private static final Logger log = LoggerFactory.getLogger(XmlMpcUtil.class);

    /**
     * 封装回调xml
     *
     * @param xml
     * @return
     */
    public static MpcSubDataDto analysisXml(String xml) {
        // Parses one callback document into a single MpcSubDataDto. Every Content/MPCNotify
        // element is visited in order and writes into the same dto, so with several notifications
        // the last one wins for each field. Parsing errors are caught at the end of the method and
        // rethrown as IllegalStateException, so no partly filled dto is returned for them.
        MpcSubDataDto mpcSubDataDto = new MpcSubDataDto();
        // Collects one MpcSubMessageDto per video or audio MediaFile across every notification. It
        // is attached to the dto only at the end, after the loops finish without an early return.
        List<MpcSubMessageDto> mpcSubMessageDtoList = Lists.newArrayList();
        // Gathers the FileName of objpic files whose MediaType is neither wbp nor long. Those two
        // kinds go to single dto fields instead, where a later one overwrites an earlier one.
        List<String> picList = Lists.newArrayList();
        // Declared outside the loops so the HCFLAG read from a DocumentInfo is still visible when
        // the same notification's MediaFile elements are handled afterwards, and it carries over
        // into later notifications. It stays null unless status 256 reaches the HCFLAG read, and
        // null sends MediaFile handling down the non-composite branch.
        String hcflag = null;
        try {
            Document doc = null;
            //禁止加载外部实体
            SAXReader reader = new SAXReader();
            // If the underlying SAX parser does not recognise one of these feature names,
            // setFeature throws. Control then jumps to the catch below, which rethrows it. The
            // third flag stops the parser from fetching an external DTD
            // named in a DOCTYPE.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // A null xml makes the StringReader constructor throw NullPointerException. The
            // generic catch rethrows it wrapped, so null input yields no dto.
            doc = reader.read(new StringReader(xml));
            // Only direct children of the root named Content are visited. The root's own name is
            // not checked, so a document with a different root but the same children parses the
            // same way.
            Element rootElt = doc.getRootElement();
            Iterator iterss = rootElt.elementIterator("Content");
            while (iterss.hasNext()) {
                Element recordEless = (Element) iterss.next();
                // A Content may hold several MPCNotify elements, and all of them write into the
                // single dto, so a value from a later notification replaces an earlier one.
                Iterator itersElIterator = recordEless.elementIterator("MPCNotify");

                while (itersElIterator.hasNext()) {
                    Element itemEle = (Element) itersElIterator.next();

                    // elementTextTrim yields null when the NotifyEvent child is absent. A null
                    // status matches none of the codes below and is treated as an unsupported code
                    // once a DocumentInfo is reached.
                    String notifyEvent = itemEle.elementTextTrim("NotifyEvent");
                    log.info("回调状态:{}", notifyEvent);
                    //封装回调状态码
                    mpcSubDataDto.setCallBackStatus(notifyEvent);
                    // Code 2048 is handled as a failure: the error text is captured before any
                    // TaskInfo is read, so it is already on the dto when the DocumentInfo branch
                    // returns early. If the notification has no DocumentInfo scope, parsing
                    // continues into its MediaFile elements instead of returning.
                    if ("2048".equals(notifyEvent)) {
                        String errorInfo = itemEle.elementTextTrim("ErrorInfo");
                        mpcSubDataDto.setErrorInfo(errorInfo);
                    }

                    // TaskInfo blocks are dispatched on their Scope text. Only DocumentInfo and
                    // tv_auditreportinfo are handled, and every other scope is skipped without
                    // effect.
                    Iterator taskInfo = itemEle.elementIterator("TaskInfo");
                    while (taskInfo.hasNext()) {
                        Element itemTaskInfo = (Element) taskInfo.next();
                        String scope = itemTaskInfo.elementTextTrim("Scope");
                        //封装文件相关信息
                        if ("DocumentInfo".equals(scope)) {
                            Iterator data = itemTaskInfo.elementIterator("Data");
                            while (data.hasNext()) {
                                Element itemData = (Element) data.next();
                                Iterator documentInfo = itemData.elementIterator("DocumentInfo");
                                while (documentInfo.hasNext()) {
                                    Element itemDocument = (Element) documentInfo.next();
                                    // These five values are read from every DocumentInfo before
                                    // the status decides whether to return. Failure and progress
                                    // results therefore still carry the ids that tie the callback
                                    // back to a resource.
                                    String contentSourceId = itemDocument.elementTextTrim("CONTENTSOURCEID");
                                    String storageId = itemDocument.elementTextTrim("STORAGEID");
                                    String callback_flag = itemDocument.elementTextTrim("CALLBACK_FLAG");
                                    String srcStorageId = itemDocument.elementTextTrim("SRCSTORAGEID");
                                    String pushPlatFormID = itemDocument.elementTextTrim("PushPlatFormID");

                                    log.info("回调的资源id:{}", contentSourceId);
                                    mpcSubDataDto.setContentSourceId(contentSourceId);
                                    // Empty or absent ids become null. Any non-numeric text makes
                                    // Integer.valueOf throw NumberFormatException, which ends the
                                    // parse through the catch, where it is rethrown.
                                    mpcSubDataDto.setStorageId(StringUtil.isNotEmpty(storageId) ? Integer.valueOf(storageId) : null);
                                    mpcSubDataDto.setCallbackFlag(callback_flag);
                                    mpcSubDataDto.setSrcStorageId(StringUtil.isNotEmpty(srcStorageId) ? Integer.valueOf(srcStorageId) : null);
                                    // An empty PushPlatFormID leaves platformId untouched instead
                                    // of setting null, unlike the two storage ids, so a value from
                                    // an earlier notification in the same document survives.
                                    // getXmlParamsForPush is the builder that writes this element
                                    // into DocumentInfo.
                                    if (StringUtil.isNotEmpty(pushPlatFormID)) {
                                        mpcSubDataDto.setPlatformId(Integer.valueOf(pushPlatFormID));
                                    }


                                    // Failure ends the whole parse here. Later TaskInfo, MediaFile
                                    // and notification elements are not read, and the message and
                                    // picture lists are never attached to the returned dto.
                                    if ("2048".equals(notifyEvent)) {
                                        log.info("mpc回调失败");
                                        return mpcSubDataDto;
                                    }

                                    // Progress is the integer mean of Percentage over this
                                    // notification's TaskGuage elements whose JobType is
                                    // materialclip or transfer; other job types are ignored.
                                    // Example: materialclip 50 and transfer 75 give a sum of 125
                                    // over 2 jobs, which is 62 after truncating division.
                                    if ("512".equals(notifyEvent)) {
                                        log.info("mpc回调任务进行中");
                                        // TaskGuage elements are read from the MPCNotify itself,
                                        // not from the TaskInfo or DocumentInfo being processed.
                                        Iterator taskGuages = itemEle.elementIterator("TaskGuage");
                                        Integer count = 0;
                                        Integer percentAll = 0;
                                        while (taskGuages.hasNext()) {
                                            Element itemTaskGu = (Element) taskGuages.next();
                                            String jobType = itemTaskGu.elementTextTrim("JobType");
                                            if ("materialclip".equals(jobType)) {
                                                count++;
                                                String percentage = itemTaskGu.elementTextTrim("Percentage");
                                                // A missing or non-numeric Percentage makes
                                                // Integer.valueOf throw NumberFormatException. That
                                                // aborts the whole parse through the outer catch
                                                // rather than skipping the one gauge.
                                                Integer intPercent = Integer.valueOf(percentage);
                                                percentAll += intPercent;
                                            } else if ("transfer".equals(jobType)) {
                                                count++;
                                                String percentage = itemTaskGu.elementTextTrim("Percentage");
                                                Integer intPercent = Integer.valueOf(percentage);
                                                percentAll += intPercent;
                                            }
                                        }
                                        log.info("回调任务进度和:{},任务数:{}", percentAll, count);
                                        // Guards the division: with no matching gauges the average
                                        // is left unset rather than dividing by zero.
                                        if (count > 0) {
                                            mpcSubDataDto.setAverage(percentAll / count);
                                        }
                                        // Progress callbacks return right after the average, so
                                        // their MediaFile elements are never examined.
                                        return mpcSubDataDto;
                                    } else if (!"256".equals(notifyEvent)) {
                                        log.info("不支持的mpc回调状态码");
                                        return mpcSubDataDto;
                                    }
                                    // Only a 256 notification gets past this point and reads
                                    // HCFLAG. A value of 1 makes the MediaFile loop below use the
                                    // composite rules. The builders add HCFLAG 1 to DocumentInfo
                                    // when an opening or ending clip is attached.
                                    log.info("回调成功,开始解析回调数据");
                                    //若是回调成功

                                    hcflag = itemDocument.elementTextTrim("HCFLAG");
                                    log.info("合成标识:{}", hcflag);
                                }
                            }
                        } else if ("tv_auditreportinfo".equals(scope)) {
                            //处理音视频质检反馈
                            if ("256".equals(notifyEvent)) {
                                // Quality-check reports are read only on status 256. For the other
                                // codes the DocumentInfo branch returns anyway, so the order of
                                // the two scopes in the callback does not change the result.
                                Iterator data = itemTaskInfo.elementIterator("Data");
                                // A new list is built for each audit TaskInfo and replaces the
                                // dto's list, so with several such blocks only the last one's
                                // items remain. A block without any ReportItem still sets an empty
                                // list.
                                List<MpcBugItemDto> mpcBugItemDtoList = new ArrayList<>();
                                while (data.hasNext()) {
                                    Element itemData = (Element) data.next();
                                    Iterator auditReportInfo = itemData.elementIterator("AuditReportInfo");
                                    while (auditReportInfo.hasNext()) {
                                        Element reportItem = (Element) auditReportInfo.next();
                                        Iterator itemReport = reportItem.elementIterator("ReportItem");
                                        while (itemReport.hasNext()) {

                                            Element itemBug = (Element) itemReport.next();
                                            // StreamID, BugType, ClipIn and ClipOut are read with
                                            // elementText, which does not trim, so parseInt needs
                                            // them to be bare integers. Surrounding whitespace or
                                            // an absent element throws and aborts the whole parse.
                                            String streamID = itemBug.elementText("StreamID");
                                            int streamId = Integer.parseInt(streamID);
                                            Iterator bugItem = itemBug.elementIterator("BugItem");
                                            while (bugItem.hasNext()) {
                                                Element bug = (Element) bugItem.next();
                                                String bugType = bug.elementText("BugType");
                                                String clipIn = bug.elementText("ClipIn");
                                                String clipOut = bug.elementText("ClipOut");
                                                // Each BugItem becomes one dto whose bugClass is the
                                                // StreamID of its enclosing ReportItem. Example: a
                                                // ReportItem with StreamID 2 holding BugType 5,
                                                // ClipIn 100 and ClipOut 250 yields bugType 5,
                                                // clipIn 100, clipOut 250 and bugClass 2.
                                                MpcBugItemDto mpcBugItemDto = new MpcBugItemDto();
                                                mpcBugItemDto.setBugType(Integer.parseInt(bugType));
                                                mpcBugItemDto.setClipIn(Integer.parseInt(clipIn));
                                                mpcBugItemDto.setClipOut(Integer.parseInt(clipOut));
                                                mpcBugItemDto.setBugClass(streamId);
                                                mpcBugItemDtoList.add(mpcBugItemDto);
                                            }
                                        }
                                    }
                                }
                                mpcSubDataDto.setBugItemLst(mpcBugItemDtoList);
                            }

                        }
                    }

                    //最后封装mediafile信息
                    Iterator mediaFile = itemEle.elementIterator("MediaFile");
                    // MediaFile elements are handled after all TaskInfo blocks of the same
                    // notification. The hcflag set by its DocumentInfo, or left over from an
                    // earlier notification, is therefore already in place.
                    while (mediaFile.hasNext()) {
                        //封装回调信息
                        Element itemMediaFile = (Element) mediaFile.next();
                        // In composite results, objvideo and objaudio files become message
                        // entries. High-group files, which the non-composite branch below does
                        // collect, are not collected here.
                        String groupType = itemMediaFile.elementTextTrim("GroupType");
                        //处理合成的类型
                        if ("1".equals(hcflag)) {
                            //处理片源文件
                            if ("objvideo".equals(groupType)) {
                                // Produces the same entry as buildMpcSubMessageDtoList.
                                buildMpcSubMessageDtoListByhc(mpcSubMessageDtoList, itemMediaFile);
                            } else if ("objaudio".equals(groupType)) {
                                //封装音频
                                buildMpcSubMessageDtoList(mpcSubMessageDtoList, itemMediaFile);
                            } else if ("objpic".equals(groupType)) {
                                // Picture routing is identical in both branches: wbp and long go
                                // to single dto fields, and anything else goes to picList.
                                String mediaType = itemMediaFile.elementTextTrim("MediaType");
                                if ("wbp".equals(mediaType)) {
                                    mpcSubDataDto.setWbpUrl(itemMediaFile.elementTextTrim("FileName"));
                                } else if ("long".equals(mediaType)) {
                                    mpcSubDataDto.setLongImage(itemMediaFile.elementTextTrim("FileName"));
                                } else {
                                    picList.add(itemMediaFile.elementTextTrim("FileName"));
                                }
                            } else if ("S_Aud".equals(groupType) && "V_Aud".equals(itemMediaFile.elementTextTrim("MediaType"))) {
                                // Only an S_Aud group whose MediaType is exactly V_Aud sets the
                                // path of the quality-check result file; other S_Aud entries are
                                // ignored.
                                mpcSubDataDto.setBugItemXmlPath(itemMediaFile.elementTextTrim("FileName"));
                            }
                        } else {
                            //组类型high ---  v1
                            if ("high".equals(groupType) || "objvideo".equals(groupType) || "objaudio".equals(groupType)) {
                                // Non-composite results, where HCFLAG is absent or not 1, collect
                                // high, objvideo and objaudio files alike through the same helper.
                                buildMpcSubMessageDtoList(mpcSubMessageDtoList, itemMediaFile);
                            } else if ("objpic".equals(groupType)) {
                                String mediaType = itemMediaFile.elementTextTrim("MediaType");
                                if ("wbp".equals(mediaType)) {
                                    mpcSubDataDto.setWbpUrl(itemMediaFile.elementTextTrim("FileName"));
                                } else if ("long".equals(mediaType)) {
                                    mpcSubDataDto.setLongImage(itemMediaFile.elementTextTrim("FileName"));
                                } else {
                                    picList.add(itemMediaFile.elementTextTrim("FileName"));
                                }
                            } else if ("S_Aud".equals(groupType) && "V_Aud".equals(itemMediaFile.elementTextTrim("MediaType"))) {
                                mpcSubDataDto.setBugItemXmlPath(itemMediaFile.elementTextTrim("FileName"));
                            }
                        }

                    }
                }
            }
        } catch (DocumentException e) {
            // Exceptions are printed and rethrown, so the caller never receives the dto of a
            // failed parse.
            e.printStackTrace();
            throw new IllegalStateException(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        // Reached only after the loops complete. The early returns for
        // events 512, 2048 and unsupported codes never get here, so the lists are set only on
        // these paths.
        mpcSubDataDto.setMpcSubMessageDtoList(mpcSubMessageDtoList);
        mpcSubDataDto.setPicList(picList);
        return mpcSubDataDto;
    }


    /**
     * Builds one message entry from a MediaFile. Each FileParam child is copied field by field
     * into a single MpcResourceDetailDto, so with several FileParam elements a later one's values
     * overwrite earlier ones, and field names it lacks are passed on as null text.
     * NoSuchFieldException from the field lookup propagates to analysisXml, which wraps it.
     */
    private static void buildMpcSubMessageDtoList(List<MpcSubMessageDto> mpcSubMessageDtoList, Element itemMediaFile) throws NoSuchFieldException {
        Iterator fileParam = itemMediaFile.elementIterator("FileParam");
        MpcResourceDetailDto mpcDetailDto = new MpcResourceDetailDto();
        // The dto's field names double as XML child tag names. A FileParam child is only picked up
        // when its tag matches a field name exactly, case included.
        List<String> fieldList = ReflectUtil.getFieldListByObject(mpcDetailDto);
        while (fileParam.hasNext()) {
            fullMpcDetailDto(fileParam, mpcDetailDto, fieldList);
        }
        // The entry pairs the filled detail dto with the file's FileName as path, its MediaType
        // and its VerifyCode text; each is null when that child is absent.
        MpcSubMessageDto mpcSubMessageDto = new MpcSubMessageDto();
        mpcSubMessageDto.setMpcResourceDetailDto(mpcDetailDto);
        mpcSubMessageDto.setFilePath(itemMediaFile.elementTextTrim("FileName"));
        mpcSubMessageDto.setMediaType(itemMediaFile.elementTextTrim("MediaType"));
        mpcSubMessageDto.setVerifyCode(itemMediaFile.elementTextTrim("VerifyCode"));
        mpcSubMessageDtoList.add(mpcSubMessageDto);
    }

    /**
     * Same steps and output as buildMpcSubMessageDtoList. analysisXml calls it only for objvideo
     * files in composite results.
     */
    private static void buildMpcSubMessageDtoListByhc(List<MpcSubMessageDto> mpcSubMessageDtoList, Element itemMediaFile) throws NoSuchFieldException {
        Iterator fileParam = itemMediaFile.elementIterator("FileParam");
        MpcResourceDetailDto mpcDetailDto = new MpcResourceDetailDto();
        List<String> fieldList = ReflectUtil.getFieldListByObject(mpcDetailDto);
        while (fileParam.hasNext()) {
            fullMpcDetailDto(fileParam, mpcDetailDto, fieldList);
        }
        MpcSubMessageDto mpcSubMessageDto = new MpcSubMessageDto();
        mpcSubMessageDto.setMpcResourceDetailDto(mpcDetailDto);
        mpcSubMessageDto.setFilePath(itemMediaFile.elementTextTrim("FileName"));
        String mediaType = itemMediaFile.elementTextTrim("MediaType");

        mpcSubMessageDto.setMediaType(mediaType);
        mpcSubMessageDto.setVerifyCode(itemMediaFile.elementTextTrim("VerifyCode"));
        mpcSubMessageDtoList.add(mpcSubMessageDto);
    }

    /**
     * Consumes exactly one element from the caller's iterator per call, so callers check hasNext
     * first. For each listed field it passes ReflectUtil.setValue the trimmed text of the
     * same-named child together with that field's declared type. getDeclaredField throws
     * NoSuchFieldException for any listed name not declared on MpcResourceDetailDto itself.
     */
    private static void fullMpcDetailDto(Iterator fileParam, MpcResourceDetailDto mpcDetailDto, List<String> fieldList) throws NoSuchFieldException {
        Element itemFileParam = (Element) fileParam.next();
        for (String field : fieldList) {
            String fieldValue = itemFileParam.elementTextTrim(field);
            ReflectUtil.setValue(mpcDetailDto, mpcDetailDto.getClass(), field, MpcResourceDetailDto.class.getDeclaredField(field).getType(), fieldValue);
        }
    }

    /**
     * 构建xml字符串给mpc
     *
     * @param user
     * @param pmr
     * @param basicDataVo
     * @return
     */
    public static String getXmlParams(User user, ProductMainResource pmr, ImportBasicDataVo basicDataVo) {
        // Builds the standard transcoding AddTask for an existing resource. The generated task
        // GUID also serves as PGMID and is written into pmr's prop2, the only builder here that
        // stores it on its input. Rate selection comes from basicDataVo's rate type list through
        // handleRates. Optional opening and ending clips turn the task into a composite, and the
        // PolicyID depends on the application source and on whether a composite was built.
        Document document = DocumentHelper.createDocument();
        Element mpcWebCmd = document.addElement("MPCWebCmd");
        //input CMD
        mpcWebCmd.addElement("CommandType").setText("AddTask");

        // The command nests AddTask/MPC/Header and AddTask/MPC/Content/AddTask. The inner AddTask,
        // addTask1, is where task data, media files and policy go.
        Element addTask = mpcWebCmd.addElement("AddTask");
        Element mpc = addTask.addElement("MPC");
        Element header = mpc.addElement("Header");
        header.addElement("Version").setText("1.1");

        // RequestID is a fresh random UUID with its hyphens removed, 32 hex characters, and is
        // independent of the task GUID generated below.
        header.addElement("RequestID").setText(UUID.randomUUID().toString().replace("-", ""));
        // One timestamp is taken and reused for RequestTime, DispatchTime and PutinTime, so all
        // three carry the same second.
        String currentDate = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        header.addElement("RequestTime").setText(currentDate);
        header.addElement("RequestMQ");
        Element content = mpc.addElement("Content");
        content.addElement("MPCType").setText("AddTask");

        Element addTask1 = content.addElement("AddTask");
        // taskUUid is reused as TaskGUID and PGMID. analysisXml does not read it; it reads
        // CONTENTSOURCEID and the storage ids instead.
        String taskUUid = UUID.randomUUID().toString().replace("-", "");
        //回填taskid
        pmr.setProp2(taskUUid);
        Element baseInfo = addTask1.addElement("BaseInfo");
        baseInfo.addElement("TaskGUID").setText(taskUUid);

        baseInfo.addElement("TaskName").setText(pmr.getTitle());
        baseInfo.addElement("ColumnName");
        baseInfo.addElement("TaskLength").setText("00:00:00:00");
        //优先级
        String taskPriority = basicDataVo.getTaskPriority();
        // Only this builder takes the priority from its input. An empty or null value falls back
        // to 5, the fixed priority the other AddTask builders use.
        if (StringUtil.isEmpty(taskPriority)) {
            taskPriority = "5";
        }
        baseInfo.addElement("TaskPriority").setText(taskPriority);
        baseInfo.addElement("DispatchType").setText("auto");
        baseInfo.addElement("Controllable").setText("1");
        baseInfo.addElement("DispatchTime").setText(currentDate);
        baseInfo.addElement("PutinTime").setText(currentDate);
        try {
            // TargetMPC is this machine's own address. If the address cannot be resolved, the
            // stack trace is printed, the element is left out and the build continues.
            String hostAddress = InetAddress.getLocalHost().getHostAddress();
            baseInfo.addElement("TargetMPC").setText(hostAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        baseInfo.addElement("TenantCode").setText(user.getTenantId());
        // BasePath and STORAGEID both come from the main storage config, so basicDataVo must carry
        // one; a null config throws NullPointerException here.
        baseInfo.addElement("BasePath").setText(basicDataVo.getMainStorageConfig().getDrive());
        //taskInfo1
        Element taskInfo = addTask1.addElement("TaskInfo");
        taskInfo.addElement("Scope").setText("DocumentInfo");
        taskInfo.addElement("Schema");
        Element data = taskInfo.addElement("Data");
        Element documentInfo = data.addElement("DocumentInfo");
        documentInfo.addElement("PGMID").setText(taskUUid);
        documentInfo.addElement("USERID").setText(user.getUserId());
        documentInfo.addElement("IPADDR");
        // String.valueOf writes a null object as the text null, so a null catalog id reaches the
        // request as that text.
        documentInfo.addElement("CATALOGID").setText(String.valueOf(pmr.getCatalogId()));
        documentInfo.addElement("PUBLISHTYPE");
        documentInfo.addElement("PUBLISHTERNIMER");
        documentInfo.addElement("OutputStandard");
        documentInfo.addElement("tenantID").setText(user.getTenantId());
        documentInfo.addElement("USERNAME").setText(user.getUserName());
        documentInfo.addElement("FTPUSERPATH");
        documentInfo.addElement("CONTENTSOURCEID").setText(pmr.getContentSourceId());
        // STORAGEID is always the main storage. SRCSTORAGEID comes from getRightStorageConfig: the
        // current storage when one is set, otherwise the main one, in which case both ids are
        // equal.
        documentInfo.addElement("STORAGEID").setText(String.valueOf(basicDataVo.getMainStorageConfig().getId()));
        StorageConfig rightStorageConfig = getRightStorageConfig(basicDataVo);
        documentInfo.addElement("SRCSTORAGEID").setText(String.valueOf(rightStorageConfig.getId()));
        //回调标识主要值为字段："notifyEvent"
        documentInfo.addElement("NotifyEvent").setText("2816");
        // This NotifyEvent and NotifyTarget pair sits inside DocumentInfo. For audio resources the
        // same pair is added again at AddTask level near the end.
        documentInfo.addElement("NotifyTarget").setText("mpc_restresponse");//"notifyTarget":"mpc_restresponse"
        documentInfo.addElement("SrcMediaType").setText("HighCode");//原始文件0
        Element newMediaBaseInfo = documentInfo.addElement("NewMediaBaseInfo");
        newMediaBaseInfo.addElement("VideoStandard").setText("512");
        newMediaBaseInfo.addElement("WorkStationType").setText("XCut");

        Element platFormInfos = newMediaBaseInfo.addElement("PlatFormInfos");
        // handleRates adds one PlatFormInfo per rate type after the first enum constant and sets
        // each IsSelected from basicDataVo's rate type list.
        handleRates(platFormInfos, basicDataVo.getRateTypeList());

        Element editcatalog = documentInfo.addElement("EDITCATALOG");
        // SYSTEM is the literal prefix crms: followed by the resource's source system id, for
        // example crms:3 for id 3.
        editcatalog.addElement("SYSTEM").setText("crms:" + pmr.getSourceSystemId());

        //2=兼容前端开场，片头
        int i = 1;
        // hcflag becomes 1 as soon as an opening or ending clip is present, and i numbers the
        // high-group MediaType in play order. With both clips the order is opening v1, source v2,
        // ending v3; with only an ending it is source v1, ending v2.
        String hcflag = "0";
        if (StringUtil.isNotEmpty(basicDataVo.getOpeningUrl())) {
            hcflag = "1";
            Element mediaFileOpen = addTask1.addElement("MediaFile");
            mediaFileOpen.addElement("GroupType").setText("high");
            mediaFileOpen.addElement("MediaType").setText("v" + i);
            // Opening and ending paths pass through ForFileUtil.getPerfectString, while the source
            // path from pmr is written as stored.
            mediaFileOpen.addElement("FileName").setText(ForFileUtil.getPerfectString(basicDataVo.getOpeningUrl()));
            mediaFileOpen.addElement("InPoint").setText("0");
            // InPoint 0 with OutPoint -1 is written for every MediaFile in this class.
            mediaFileOpen.addElement("OutPoint").setText("-1");
            mediaFileOpen.addElement("VerfiyCode");
            i++;
        }
        //中间片源文件
        Element mediaFile = addTask1.addElement("MediaFile");
        mediaFile.addElement("GroupType").setText("high");
        mediaFile.addElement("MediaType").setText("v" + i);
        mediaFile.addElement("FileName").setText(pmr.getSrcUrl());
        mediaFile.addElement("InPoint").setText("0");
        mediaFile.addElement("OutPoint").setText("-1");
        mediaFile.addElement("VerfiyCode");
        // This increment matters only when an ending clip follows and needs the next number.
        i++;
        if (StringUtil.isNotEmpty(basicDataVo.getEndingUrl())) {
            hcflag = "1";
            Element mediaFileEnd = addTask1.addElement("MediaFile");

            mediaFileEnd.addElement("GroupType").setText("high");
            mediaFileEnd.addElement("MediaType").setText("v" + i);
            mediaFileEnd.addElement("FileName").setText(ForFileUtil.getPerfectString(basicDataVo.getEndingUrl()));
            mediaFileEnd.addElement("InPoint").setText("0");
            mediaFileEnd.addElement("OutPoint").setText("-1");
            mediaFileEnd.addElement("VerfiyCode");
        }
        // PolicyID is picked from two pairs: the content application uses 720 for a composite task
        // and 700 otherwise, and any other application uses 7020 and 7000. HCFLAG is written only
        // for composites; analysisXml switches on an element of that name found in a callback's
        // DocumentInfo.
        if (ApplicationSourceEnum.isContent()) {
            if("1".equals(hcflag)){
                documentInfo.addElement("HCFLAG").setText("1");
                addTask1.addElement("PolicyID").setText("720");
            }else {
                addTask1.addElement("PolicyID").setText("700");
            }
        } else {
            if ("1".equals(hcflag)) {
                documentInfo.addElement("HCFLAG").setText("1");
                addTask1.addElement("PolicyID").setText("7020");
            } else {
                addTask1.addElement("PolicyID").setText("7000");
            }
        }
        //封装策略
        Element taskInfo1 = addTask1.addElement("TaskInfo");
        taskInfo1.addElement("Scope").setText("tv_extractframeparam2");
        taskInfo1.addElement("Schema").setText("sbextractframeparam2.xsd");
        Element data1 = taskInfo1.addElement("Data");
        Element extractFrameParam2 = data1.addElement("ExtractFrameParam2");
        extractFrameParam2.addElement("FillinSameItem").setText("1");
        Element image = extractFrameParam2.addElement("Image");
        image.addElement("FrameNum").setText("0");
        //TaskInfo2
        Element taskInfo2 = addTask1.addElement("TaskInfo");
        taskInfo2.addElement("Scope").setText("SoapTargetInfo");
        taskInfo2.addElement("Schema");
        Element data2 = taskInfo2.addElement("Data");
        Element soapTargetInfo = data2.addElement("SoapTargetInfo");
        // The callback URI joins the SPIDER_MATERIAL_DOMAIN global config with
        // /mpc/call/mpcCallback through PathUtil.builderPath. The over-rate and push builders use
        // /mpc/call/mpcCallbackForRate instead.
        soapTargetInfo.addElement("SoapTargetUri").setText(PathUtil.builderPath(ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.SPIDER_MATERIAL_DOMAIN), "/mpc/call/mpcCallback"));
        data2.addElement("IsSplit");
        //音频配置
        if (ResourceTypeEnum.audio.getType() == pmr.getType()) {
            // Audio resources get a second NotifyTarget and NotifyEvent pair directly under
            // AddTask, after the TaskInfo blocks.
            addTask1.addElement("NotifyTarget").setText("mpc_restresponse");
            addTask1.addElement("NotifyEvent").setText("2816");
        }
        //输出document的xml字符串
        return document.asXML();
    }

    /**
     * 返回一个权重最高的xml
     *
     * @param taskId
     * @return
     */
    public static String getXmlForPriority(String taskId) {
        // Builds a short SetProjectPriority command that carries only the given task GUID and a
        // priority. It has none of the MPC header, BaseInfo or callback parts that the AddTask
        // builders write.
        Document document = DocumentHelper.createDocument();
        Element mpcWebCmd = document.addElement("MPCWebCmd");
        //input CMD
        mpcWebCmd.addElement("CommandType").setText("SetProjectPriority");

        // This SetProjectPriority element holds both children; the variable named mpc is its
        // TaskGUID child.
        Element addTask = mpcWebCmd.addElement("SetProjectPriority");
        Element mpc = addTask.addElement("TaskGUID");
        mpc.setText(taskId);

        Element priority = addTask.addElement("Priority");
        // Priority is fixed at 10, above the 5 the AddTask builders use by default.
        priority.setText("10");

        return document.asXML();
    }


    /**
     * 构建xml字符串给mpc
     *
     * @param user
     * @param pmr
     * @param basicDataVo
     * @return
     */
    public static String getXmlParamsByOverRate(User user, ProductMainResource pmr, ImportBasicDataVo basicDataVo) {
        // Builds the same AddTask as the three-argument getXmlParams with three differences.
        // TaskPriority is fixed at 5, the generated task GUID is not written back into pmr, and
        // the callback URI ends in /mpc/call/mpcCallbackForRate. The task GUID therefore appears
        // only inside the returned XML, as TaskGUID and PGMID.
        Document document = DocumentHelper.createDocument();
        Element mpcWebCmd = document.addElement("MPCWebCmd");
        //input CMD
        mpcWebCmd.addElement("CommandType").setText("AddTask");

        Element addTask = mpcWebCmd.addElement("AddTask");
        Element mpc = addTask.addElement("MPC");
        Element header = mpc.addElement("Header");
        header.addElement("Version").setText("1.1");

        header.addElement("RequestID").setText(UUID.randomUUID().toString().replace("-", ""));
        String currentDate = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        header.addElement("RequestTime").setText(currentDate);
        header.addElement("RequestMQ");
        Element content = mpc.addElement("Content");
        content.addElement("MPCType").setText("AddTask");

        Element addTask1 = content.addElement("AddTask");
        // The GUID stays local to the document; neither pmr nor the return value exposes it apart
        // from the XML text.
        String taskUUid = UUID.randomUUID().toString().replace("-", "");
        Element baseInfo = addTask1.addElement("BaseInfo");
        baseInfo.addElement("TaskGUID").setText(taskUUid);

        baseInfo.addElement("TaskName").setText(pmr.getTitle());
        baseInfo.addElement("ColumnName");
        baseInfo.addElement("TaskLength").setText("00:00:00:00");
        // Priority is fixed here whatever basicDataVo carries.
        baseInfo.addElement("TaskPriority").setText("5");
        baseInfo.addElement("DispatchType").setText("auto");
        baseInfo.addElement("Controllable").setText("1");
        baseInfo.addElement("DispatchTime").setText(currentDate);
        baseInfo.addElement("PutinTime").setText(currentDate);
        try {
            String hostAddress = InetAddress.getLocalHost().getHostAddress();
            baseInfo.addElement("TargetMPC").setText(hostAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        baseInfo.addElement("TenantCode").setText(user.getTenantId());
        baseInfo.addElement("BasePath").setText(basicDataVo.getMainStorageConfig().getDrive());
        //taskInfo1
        Element taskInfo = addTask1.addElement("TaskInfo");
        taskInfo.addElement("Scope").setText("DocumentInfo");
        taskInfo.addElement("Schema");
        Element data = taskInfo.addElement("Data");
        Element documentInfo = data.addElement("DocumentInfo");
        documentInfo.addElement("PGMID").setText(taskUUid);
        documentInfo.addElement("USERID").setText(user.getUserId());
        documentInfo.addElement("IPADDR");
        documentInfo.addElement("CATALOGID").setText(String.valueOf(pmr.getCatalogId()));
        documentInfo.addElement("PUBLISHTYPE");
        documentInfo.addElement("PUBLISHTERNIMER");
        documentInfo.addElement("OutputStandard");
        documentInfo.addElement("tenantID").setText(user.getTenantId());
        documentInfo.addElement("USERNAME").setText(user.getUserName());
        documentInfo.addElement("FTPUSERPATH");
        documentInfo.addElement("CONTENTSOURCEID").setText(pmr.getContentSourceId());
        documentInfo.addElement("STORAGEID").setText(String.valueOf(basicDataVo.getMainStorageConfig().getId()));
        // SRCSTORAGEID follows the same current-or-main rule as getXmlParams through
        // getRightStorageConfig.
        StorageConfig rightStorageConfig = getRightStorageConfig(basicDataVo);
        documentInfo.addElement("SRCSTORAGEID").setText(String.valueOf(rightStorageConfig.getId()));

        //回调标识主要值为字段："notifyEvent"
        documentInfo.addElement("NotifyEvent").setText("2816");//"notifyEvent":"2816"
        documentInfo.addElement("NotifyTarget").setText("mpc_restresponse");//"notifyTarget":"mpc_restresponse"
        documentInfo.addElement("SrcMediaType").setText("HighCode");
        Element newMediaBaseInfo = documentInfo.addElement("NewMediaBaseInfo");
        newMediaBaseInfo.addElement("VideoStandard").setText("512");
        newMediaBaseInfo.addElement("WorkStationType").setText("XCut");

        Element platFormInfos = newMediaBaseInfo.addElement("PlatFormInfos");
        // Rate selection comes from basicDataVo as in getXmlParams, with one PlatFormInfo per rate
        // type after the first.
        handleRates(platFormInfos, basicDataVo.getRateTypeList());
        Element editcatalog = documentInfo.addElement("EDITCATALOG");
        editcatalog.addElement("SYSTEM").setText("crms:" + pmr.getSourceSystemId());
        //2=兼容前端开场，片头
        int i = 1;
        String hcflag = "0";
        // Opening, source and ending clips are numbered and flagged exactly as in getXmlParams.
        if (StringUtil.isNotEmpty(basicDataVo.getOpeningUrl())) {
            hcflag = "1";
            Element mediaFileOpen = addTask1.addElement("MediaFile");
            mediaFileOpen.addElement("GroupType").setText("high");
            mediaFileOpen.addElement("MediaType").setText("v" + i);
            mediaFileOpen.addElement("FileName").setText(ForFileUtil.getPerfectString(basicDataVo.getOpeningUrl()));
            mediaFileOpen.addElement("InPoint").setText("0");
            mediaFileOpen.addElement("OutPoint").setText("-1");
            mediaFileOpen.addElement("VerfiyCode");
            i++;
        }


        //中间片源文件
        Element mediaFile = addTask1.addElement("MediaFile");
        mediaFile.addElement("GroupType").setText("high");
        mediaFile.addElement("MediaType").setText("v" + i);
        mediaFile.addElement("FileName").setText(pmr.getSrcUrl());
        mediaFile.addElement("InPoint").setText("0");
        mediaFile.addElement("OutPoint").setText("-1");
        mediaFile.addElement("VerfiyCode");
        i++;
        if (StringUtil.isNotEmpty(basicDataVo.getEndingUrl())) {
            hcflag = "1";
            Element mediaFileEnd = addTask1.addElement("MediaFile");

            mediaFileEnd.addElement("GroupType").setText("high");
            mediaFileEnd.addElement("MediaType").setText("v" + i);
            mediaFileEnd.addElement("FileName").setText(ForFileUtil.getPerfectString(basicDataVo.getEndingUrl()));
            mediaFileEnd.addElement("InPoint").setText("0");
            mediaFileEnd.addElement("OutPoint").setText("-1");
            mediaFileEnd.addElement("VerfiyCode");
        }
        // Policy values match getXmlParams: 720 or 700 for the content application, 7020 or 7000
        // otherwise, with HCFLAG only for composites.
        if (ApplicationSourceEnum.isContent()) {
            if("1".equals(hcflag)){
                documentInfo.addElement("HCFLAG").setText("1");
                addTask1.addElement("PolicyID").setText("720");
            }else {
                addTask1.addElement("PolicyID").setText("700");
            }
        } else {
            if ("1".equals(hcflag)) {
                documentInfo.addElement("HCFLAG").setText("1");
                addTask1.addElement("PolicyID").setText("7020");
            } else {
                addTask1.addElement("PolicyID").setText("7000");
            }
        }

        //封装策略
        Element taskInfo1 = addTask1.addElement("TaskInfo");
        taskInfo1.addElement("Scope").setText("tv_extractframeparam2");
        taskInfo1.addElement("Schema").setText("sbextractframeparam2.xsd");
        Element data1 = taskInfo1.addElement("Data");
        Element extractFrameParam2 = data1.addElement("ExtractFrameParam2");
        extractFrameParam2.addElement("FillinSameItem").setText("1");
        Element image = extractFrameParam2.addElement("Image");
        image.addElement("FrameNum").setText("0");
        //TaskInfo2
        Element taskInfo2 = addTask1.addElement("TaskInfo");
        taskInfo2.addElement("Scope").setText("SoapTargetInfo");
        taskInfo2.addElement("Schema");
        Element data2 = taskInfo2.addElement("Data");
        Element soapTargetInfo = data2.addElement("SoapTargetInfo");
        // This ForRate path is the request's third difference from getXmlParams, after the fixed
        // priority and the GUID not stored on pmr.
        soapTargetInfo.addElement("SoapTargetUri").setText(PathUtil.builderPath(ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.SPIDER_MATERIAL_DOMAIN), "/mpc/call/mpcCallbackForRate"));
        data2.addElement("IsSplit");
        //音频配置
        if (ResourceTypeEnum.audio.getType() == pmr.getType()) {
            addTask1.addElement("NotifyTarget").setText("mpc_restresponse");
            addTask1.addElement("NotifyEvent").setText("2816");
        }
        //输出document的xml字符串
        return document.asXML();
    }

    /**
     * Picks the storage the source file lives on: the current storage config when set, otherwise
     * the main one. getXmlParams, getXmlParamsByOverRate and getXmlParamsForPush use it for
     * SRCSTORAGEID, and getXmlAnalysisSource applies the same rule inline to its ResourceImportVo.
     */
    private static StorageConfig getRightStorageConfig(ImportBasicDataVo basicDataVo) {
        StorageConfig currentStorageConfig = basicDataVo.getCurrentStorageConfig();
        if (currentStorageConfig == null) {
            return basicDataVo.getMainStorageConfig();
        }
        return currentStorageConfig;
    }


    /**
     * 构建xml字符串给mpc
     *
     * @param user
     * @param pmr
     * @return
     */
    public static String getXmlAnalysisSource(User user, ProductMainResource pmr, String outStrategyId, String flag, ResourceImportVo importVo) {
        // Builds an AddTask whose media files and PolicyID come from the caller. With flag 1 each
        // imported file becomes its own objvideo MediaFile typed by rate name; any other flag,
        // null included, sends pmr's single source URL as high v1. The flag is also written as
        // CALLBACK_FLAG, an element analysisXml reads from a callback's DocumentInfo into
        // callbackFlag. Storage comes from importVo, and no PlatFormInfos or HCFLAG are written.
        Document document = DocumentHelper.createDocument();
        Element mpcWebCmd = document.addElement("MPCWebCmd");
        //input CMD
        mpcWebCmd.addElement("CommandType").setText("AddTask");

        Element addTask = mpcWebCmd.addElement("AddTask");
        Element mpc = addTask.addElement("MPC");
        Element header = mpc.addElement("Header");
        header.addElement("Version").setText("1.1");

        header.addElement("RequestID").setText(UUID.randomUUID().toString().replace("-", ""));
        String currentDate = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        header.addElement("RequestTime").setText(currentDate);
        header.addElement("RequestMQ");
        Element content = mpc.addElement("Content");
        content.addElement("MPCType").setText("AddTask");

        Element addTask1 = content.addElement("AddTask");
        String taskUUid = UUID.randomUUID().toString().replace("-", "");
        Element baseInfo = addTask1.addElement("BaseInfo");
        baseInfo.addElement("TaskGUID").setText(taskUUid);

        baseInfo.addElement("TaskName").setText(pmr.getTitle());
        baseInfo.addElement("ColumnName");
        baseInfo.addElement("TaskLength").setText("00:00:00:00");
        baseInfo.addElement("TaskPriority").setText("5");
        baseInfo.addElement("DispatchType").setText("auto");
        baseInfo.addElement("Controllable").setText("1");
        baseInfo.addElement("DispatchTime").setText(currentDate);
        baseInfo.addElement("PutinTime").setText(currentDate);
        try {
            String hostAddress = InetAddress.getLocalHost().getHostAddress();
            baseInfo.addElement("TargetMPC").setText(hostAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        baseInfo.addElement("TenantCode").setText(user.getTenantId());
        // Main storage supplies BasePath and STORAGEID, so importVo must carry it; a null config
        // throws here.
        StorageConfig mainStorageConfig = importVo.getMainStorageConfig();
        baseInfo.addElement("BasePath").setText(mainStorageConfig.getDrive());
        //taskInfo1
        Element taskInfo = addTask1.addElement("TaskInfo");
        taskInfo.addElement("Scope").setText("DocumentInfo");
        taskInfo.addElement("Schema");
        Element data = taskInfo.addElement("Data");
        Element documentInfo = data.addElement("DocumentInfo");
        documentInfo.addElement("PGMID").setText(taskUUid);
        documentInfo.addElement("USERID").setText(user.getUserId());
        documentInfo.addElement("IPADDR");
        documentInfo.addElement("CATALOGID").setText(String.valueOf(pmr.getCatalogId()));
        documentInfo.addElement("PUBLISHTYPE");
        documentInfo.addElement("PUBLISHTERNIMER");
        documentInfo.addElement("OutputStandard");
        documentInfo.addElement("tenantID").setText(user.getTenantId());
        documentInfo.addElement("USERNAME").setText(user.getUserName());
        documentInfo.addElement("FTPUSERPATH");
        documentInfo.addElement("CONTENTSOURCEID").setText(pmr.getContentSourceId());
        //根据存储id，存储不同的目录
        documentInfo.addElement("STORAGEID").setText(String.valueOf(mainStorageConfig.getId()));
        StorageConfig currentStorageConfig = importVo.getCurrentStorageConfig();
        // Same current-or-main rule as getRightStorageConfig. rightStorageConfig also supplies the
        // drive for type-5 import paths below.
        StorageConfig rightStorageConfig = currentStorageConfig == null ? mainStorageConfig : currentStorageConfig;
        documentInfo.addElement("SRCSTORAGEID").setText(String.valueOf(rightStorageConfig.getId()));
        //回调标识
        documentInfo.addElement("CALLBACK_FLAG").setText(flag);
        //回调更新音视频文件数据
        documentInfo.addElement("SrcMediaType").setText("HighCode");
        Element newMediaBaseInfo = documentInfo.addElement("NewMediaBaseInfo");
        newMediaBaseInfo.addElement("VideoStandard").setText("512");
        newMediaBaseInfo.addElement("WorkStationType").setText("XCut");

        Element editcatalog = documentInfo.addElement("EDITCATALOG");
        editcatalog.addElement("SYSTEM").setText("crms:" + pmr.getSourceSystemId());
        // Here NotifyEvent and NotifyTarget go directly under AddTask instead of DocumentInfo, and
        // audio resources get the pair a second time at the end.
        addTask1.addElement("NotifyEvent").setText("2816");//"notifyEvent":"2816"
        addTask1.addElement("NotifyTarget").setText("mpc_restresponse");//"notifyTarget":"mpc_restresponse"

        if ("1".equals(flag)) {
            // importType and files are read only when flag is 1. files must then be non-null, and
            // an empty list leaves the task with no MediaFile at all.
            Integer importType = importVo.getImportType();
            List<ResourceImportFileVo> files = importVo.getFiles();


            for (ResourceImportFileVo importFileVo : files) {
                Integer type = importFileVo.getType();

                // Each file's MediaType is the name RateTypeEnum gives its type, so two files of
                // the same type get the same MediaType.
                Element mediaFile = addTask1.addElement("MediaFile");
                mediaFile.addElement("GroupType").setText("objvideo");
                //高中小码
                mediaFile.addElement("MediaType").setText(RateTypeEnum.findNameByType(type));
                // 导入类型不同，路径不一样
                if (importType != null && importType == 5) {
                    //拼接存储盘符和文件路径
                    String windowsUrl = PathUtil.builderPath(rightStorageConfig.getDrive(), importFileVo.getPath());
                    // For import type 5 the stored path is joined to the drive of the source
                    // storage and normalized by getPerfectString. Every other import type, or a
                    // null one, writes the path as given.
                    mediaFile.addElement("FileName").setText(ForFileUtil.getPerfectString(windowsUrl));
                } else {
                    mediaFile.addElement("FileName").setText(importFileVo.getPath());

                }
                mediaFile.addElement("InPoint").setText("0");
                mediaFile.addElement("OutPoint").setText("-1");
                mediaFile.addElement("VerfiyCode");
            }
        } else {
            // With any flag other than 1 a single high v1 file is sent, its pmr source URL
            // normalized by ForFileUtil.getPerfectString.
            Element mediaFile = addTask1.addElement("MediaFile");
            mediaFile.addElement("GroupType").setText("high");
            //高低码
            mediaFile.addElement("MediaType").setText("v" + 1);
            mediaFile.addElement("FileName").setText(ForFileUtil.getPerfectString(pmr.getSrcUrl()));
            mediaFile.addElement("InPoint").setText("0");
            mediaFile.addElement("OutPoint").setText("-1");
            mediaFile.addElement("VerfiyCode");
        }
        // PolicyID is the caller's outStrategyId written unchanged; this builder holds no policy
        // table of its own.
        addTask1.addElement("PolicyID").setText(outStrategyId);
        //封装策略
        Element taskInfo1 = addTask1.addElement("TaskInfo");
        taskInfo1.addElement("Scope").setText("tv_extractframeparam2");
        taskInfo1.addElement("Schema").setText("sbextractframeparam2.xsd");
        Element data1 = taskInfo1.addElement("Data");
        Element extractFrameParam2 = data1.addElement("ExtractFrameParam2");
        extractFrameParam2.addElement("FillinSameItem").setText("1");
        Element image = extractFrameParam2.addElement("Image");
        image.addElement("FrameNum").setText("0");
        //TaskInfo2
        Element taskInfo2 = addTask1.addElement("TaskInfo");
        taskInfo2.addElement("Scope").setText("SoapTargetInfo");
        taskInfo2.addElement("Schema");
        Element data2 = taskInfo2.addElement("Data");
        Element soapTargetInfo = data2.addElement("SoapTargetInfo");
        // Callbacks go to /mpc/call/mpcCallback, the same endpoint as getXmlParams.
        soapTargetInfo.addElement("SoapTargetUri").setText(PathUtil.builderPath(ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.SPIDER_MATERIAL_DOMAIN), "/mpc/call/mpcCallback"));
        data2.addElement("IsSplit");
        //音频配置
        if (ResourceTypeEnum.audio.getType() == pmr.getType()) {
            addTask1.addElement("NotifyTarget").setText("mpc_restresponse");
            addTask1.addElement("NotifyEvent").setText("2816");
        }
        //输出document的xml字符串
        return document.asXML();
    }

    /**
     * 处理多码率
     *
     * @param platFormInfos
     * @param rateTypeList
     */
    private static void handleRates(Element platFormInfos, List<Integer> rateTypeList) {
        // Emits PlatFormInfo elements for indexes 1 up to the number of RateTypeEnum constants
        // minus one, looking each up by its index as a string key in findMapByIndex. Example: with
        // four constants, indexes 1, 2 and 3 are written and index 0 never is. A key absent from
        // the map yields null, and addPlatFormInfo then throws NullPointerException.
        Map<String, RateTypeEnum> mapByIndex = RateTypeEnum.findMapByIndex();
        for (int i = 1; i < RateTypeEnum.values().length; i++) {
            addPlatFormInfo(platFormInfos, i, rateTypeList, mapByIndex.get(String.valueOf(i)));
        }
    }

    /**
     * PlatFormID is the loop index and PlatFormName the enum's description. IsSelected is 1
     * exactly when rateTypeList contains the enum's type by equals, otherwise 0, and a null
     * rateTypeList throws. CatalogName and CatalogID are left empty.
     */
    private static void addPlatFormInfo(Element platFormInfos, int i, List<Integer> rateTypeList, RateTypeEnum rateTypeEnum) {
        Element platFormInfo = platFormInfos.addElement("PlatFormInfo");
        platFormInfo.addElement("PlatFormID").setText(String.valueOf(i));
        //码率描述作为平台名称
        platFormInfo.addElement("PlatFormName").setText(rateTypeEnum.getDescription());
        if (rateTypeList.contains(rateTypeEnum.getType())) {
            platFormInfo.addElement("IsSelected").setText("1");
        } else {
            platFormInfo.addElement("IsSelected").setText("0");
        }
        platFormInfo.addElement("CatalogName");
        platFormInfo.addElement("CatalogID");
    }


    /**
     * 构建HiTrans转码xml
     *
     * @param user
     * @return
     */
    public static Map<String, String> getXmlParamsByHiTrans(UploadDataVo uploadDataVo, User user, MulUploadFileDto mulUploadFileDto) {
        // Builds an upload transcoding AddTask and returns a map with three keys: TaskGUID,
        // contentSourceId and document, the last holding the XML. uploadDataVo is dereferenced at
        // once for its main storage config, which gives BasePath and both STORAGEID and
        // SRCSTORAGEID. The platform list is fixed rather than taken from input. PolicyID is
        // chosen from the resource type and the running application, not from HCFLAG.
        HashMap<String, String> result = new HashMap<>();
        //物理机vo
        StorageConfig mainStorageConfig = uploadDataVo.getMainStorageConfig();
        Document document = DocumentHelper.createDocument();
        Element mpcWebCmd = document.addElement("MPCWebCmd");
        //input CMD
        mpcWebCmd.addElement("CommandType").setText("AddTask");

        Element addTask = mpcWebCmd.addElement("AddTask");
        Element mpc = addTask.addElement("MPC");
        Element header = mpc.addElement("Header");
        header.addElement("Version").setText("1.1");

        header.addElement("RequestID").setText(UUID.randomUUID().toString().replace("-", ""));
        String currentDate = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        header.addElement("RequestTime").setText(currentDate);
        header.addElement("RequestMQ");
        Element content = mpc.addElement("Content");
        content.addElement("MPCType").setText("AddTask");

        Element addTask1 = content.addElement("AddTask");
        String taskUUid = UUID.randomUUID().toString().replace("-", "");
        Element baseInfo = addTask1.addElement("BaseInfo");
        baseInfo.addElement("TaskGUID").setText(taskUUid);
        // The GUID is returned through the map so the caller can keep it; the XML itself is stored
        // under document at the end.
        result.put("TaskGUID", taskUUid);
        baseInfo.addElement("TaskName").setText(mulUploadFileDto.getTitle());
        baseInfo.addElement("ColumnName");
        baseInfo.addElement("TaskLength").setText("00:00:00:00");
        baseInfo.addElement("TaskPriority").setText("5");
        baseInfo.addElement("DispatchType").setText("auto");
        baseInfo.addElement("Controllable").setText("1");
        baseInfo.addElement("DispatchTime").setText(currentDate);
        baseInfo.addElement("PutinTime").setText(currentDate);
        try {
            String hostAddress = InetAddress.getLocalHost().getHostAddress();
            baseInfo.addElement("TargetMPC").setText(hostAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        baseInfo.addElement("TenantCode").setText(user.getTenantId());
        baseInfo.addElement("BasePath").setText(mainStorageConfig.getDrive());
        //taskInfo1
        Element taskInfo = addTask1.addElement("TaskInfo");
        taskInfo.addElement("Scope").setText("DocumentInfo");
        taskInfo.addElement("Schema");
        Element data = taskInfo.addElement("Data");
        Element documentInfo = data.addElement("DocumentInfo");
        documentInfo.addElement("PGMID").setText(taskUUid);
        documentInfo.addElement("USERID").setText(user.getUserId());
        documentInfo.addElement("IPADDR");
        documentInfo.addElement("CATALOGID").setText(String.valueOf(mulUploadFileDto.getCatalogId()));
        documentInfo.addElement("PUBLISHTYPE");
        documentInfo.addElement("PUBLISHTERNIMER");
        documentInfo.addElement("OutputStandard");
        documentInfo.addElement("tenantID").setText(user.getTenantId());
        documentInfo.addElement("USERNAME").setText(user.getUserName());
        documentInfo.addElement("FTPUSERPATH");
        documentInfo.addElement("CONTENTSOURCEID").setText(mulUploadFileDto.getContentSourceId());
        //根据存储id，存储不同的目录
        String mainStorageId = String.valueOf(mainStorageConfig.getId());
        // STORAGEID and SRCSTORAGEID carry the same main storage id here, and no current storage
        // is consulted.
        documentInfo.addElement("STORAGEID").setText(mainStorageId);
        documentInfo.addElement("SRCSTORAGEID").setText(mainStorageId);
        result.put("contentSourceId", mulUploadFileDto.getContentSourceId());
        //回调标识主要值为字段："notifyEvent"
        documentInfo.addElement("NotifyEvent").setText("2816");//"notifyEvent":"2816"
        documentInfo.addElement("NotifyTarget").setText("mpc_restresponse");//"notifyTarget":"mpc_restresponse"
        documentInfo.addElement("SrcMediaType").setText("HighCode");//原始文件0
        Element newMediaBaseInfo = documentInfo.addElement("NewMediaBaseInfo");
        newMediaBaseInfo.addElement("VideoStandard").setText("512");
        newMediaBaseInfo.addElement("WorkStationType").setText("XCut");

        //转码配置
        Element platFormInfos = newMediaBaseInfo.addElement("PlatFormInfos");
        // Three fixed PlatFormInfo entries are written, IDs 1 to 3, with 1 and 3 selected and 2
        // not. The same block recurs in the four-argument getXmlParams, getXmlForSqImage and
        // getZjXml.
        Element platFormInfo = platFormInfos.addElement("PlatFormInfo");
        platFormInfo.addElement("PlatFormID").setText("1");
        platFormInfo.addElement("PlatFormName").setText("超清");
        //固定选中
        platFormInfo.addElement("IsSelected").setText("1");
        platFormInfo.addElement("CatalogName");
        platFormInfo.addElement("CatalogID");

        Element platFormInfo1 = platFormInfos.addElement("PlatFormInfo");
        platFormInfo1.addElement("PlatFormID").setText("2");
        platFormInfo1.addElement("PlatFormName").setText("高清");
        platFormInfo1.addElement("IsSelected").setText("0");
        platFormInfo1.addElement("CatalogName");
        platFormInfo1.addElement("CatalogID");

        Element platFormInfo2 = platFormInfos.addElement("PlatFormInfo");
        platFormInfo2.addElement("PlatFormID").setText("3");
        platFormInfo2.addElement("PlatFormName").setText("标清");
        //固定选中
        platFormInfo2.addElement("IsSelected").setText("1");
        platFormInfo2.addElement("CatalogName");
        platFormInfo2.addElement("CatalogID");

        Element editcatalog = documentInfo.addElement("EDITCATALOG");
        editcatalog.addElement("SYSTEM").setText("crms:" + mulUploadFileDto.getSourceSystemId());

        //注入片头
        String openingUrl = uploadDataVo != null ? uploadDataVo.getOpeningUrl() : null;
        String endingUrl = uploadDataVo != null ? uploadDataVo.getEndingUrl() : null;
        //2=兼容前端开场，片头
        int i = 1;
        String hcflag = "0";
        // Opening and ending URLs are written exactly as given here, without the getPerfectString
        // step of the resource builders, and numbered v1, v2, v3 in play order as in getXmlParams.
        if (StringUtil.isNotEmpty(openingUrl)) {
            hcflag = "1";
            Element mediaFileOpen = addTask1.addElement("MediaFile");
            mediaFileOpen.addElement("GroupType").setText("high");
            mediaFileOpen.addElement("MediaType").setText("v" + i);
            mediaFileOpen.addElement("FileName").setText(openingUrl);
            mediaFileOpen.addElement("InPoint").setText("0");
            mediaFileOpen.addElement("OutPoint").setText("-1");
            mediaFileOpen.addElement("VerfiyCode");
            i++;
        }

        //注入片源文件
        Element mediaFile = addTask1.addElement("MediaFile");
        mediaFile.addElement("GroupType").setText("high");
        mediaFile.addElement("MediaType").setText("v" + i);
        // The source file is the upload's windowsUrl, written as given.
        mediaFile.addElement("FileName").setText(mulUploadFileDto.getWindowsUrl());
        mediaFile.addElement("InPoint").setText("0");
        mediaFile.addElement("OutPoint").setText("-1");
        mediaFile.addElement("VerfiyCode");
        i++;
        //注入片尾
        if (StringUtil.isNotEmpty(endingUrl)) {
            hcflag = "1";
            Element mediaFileEnd = addTask1.addElement("MediaFile");

            mediaFileEnd.addElement("GroupType").setText("high");
            mediaFileEnd.addElement("MediaType").setText("v" + i);
            mediaFileEnd.addElement("FileName").setText(endingUrl);
            mediaFileEnd.addElement("InPoint").setText("0");
            mediaFileEnd.addElement("OutPoint").setText("-1");
            mediaFileEnd.addElement("VerfiyCode");
        }
        // HCFLAG marks composite tasks as in the other builders, but here it does not change
        // PolicyID.
        if ("1".equals(hcflag)) {
            documentInfo.addElement("HCFLAG").setText("1");
        }
        //根据产品标识动态配置策略
        int productType = ApplicationSourceEnum.CURRENT_APPLICATION.getApplicationSource();
        // The running application's source id picks between policy sets. Example: a video upload
        // gets 16000 under VIDEO_CLOUD and 6000 otherwise, and audio gets 16001 or 7013. A
        // resource type that is neither video nor audio gets no PolicyID element at all.
        log.info("发起转码时产品标识:{}", productType);
        //视频策略
        if (ResourceTypeEnum.video.getType() == mulUploadFileDto.getType()) {
            if (ApplicationSourceEnum.VIDEO_CLOUD.getApplicationSource() == productType) {
                addTask1.addElement("PolicyID").setText("16000");
            } else {
                addTask1.addElement("PolicyID").setText("6000");
            }
            //音频策略配置
        } else if (ResourceTypeEnum.audio.getType() == mulUploadFileDto.getType()) {
            if (ApplicationSourceEnum.VIDEO_CLOUD.getApplicationSource() == productType) {
                addTask1.addElement("PolicyID").setText("16001");
            } else {
                addTask1.addElement("PolicyID").setText("7013");
            }
        }
        //封装策略
        Element taskInfo1 = addTask1.addElement("TaskInfo");
        taskInfo1.addElement("Scope").setText("tv_extractframeparam2");
        taskInfo1.addElement("Schema").setText("sbextractframeparam2.xsd");
        Element data1 = taskInfo1.addElement("Data");
        Element extractFrameParam2 = data1.addElement("ExtractFrameParam2");
        extractFrameParam2.addElement("FillinSameItem").setText("1");
        Element image = extractFrameParam2.addElement("Image");
        image.addElement("FrameNum").setText("0");
        //TaskInfo2
        Element taskInfo2 = addTask1.addElement("TaskInfo");
        taskInfo2.addElement("Scope").setText("SoapTargetInfo");
        taskInfo2.addElement("Schema");
        Element data2 = taskInfo2.addElement("Data");
        Element soapTargetInfo = data2.addElement("SoapTargetInfo");
        // Uploads report to /mpc/call/mpcCallback like the resource builders.
        soapTargetInfo.addElement("SoapTargetUri").setText(PathUtil.builderPath(ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.SPIDER_MATERIAL_DOMAIN), "/mpc/call/mpcCallback"));
        data2.addElement("IsSplit");
        //音频配置
        if (ResourceTypeEnum.audio.getType() == mulUploadFileDto.getType()) {
            addTask1.addElement("NotifyTarget").setText("mpc_restresponse");
            addTask1.addElement("NotifyEvent").setText("2816");
        }
        //输出document的xml字符串
        result.put("document", document.asXML());
        // The result is a plain HashMap, so callers read the three entries by key.
        return result;
    }

    /**
     * 构建xml字符串给mpc
     *
     * @param user
     * @param basicDataVo
     * @return
     */
    public static Map<String, String> getXmlParams(UploadDataVo uploadDataVo, User user, MulUploadFileDto mulUploadFileDto, ImportBasicDataVo basicDataVo) {
        // Builds the same upload AddTask as getXmlParamsByHiTrans, with the same three map keys,
        // apart from four differences. A null basicDataVo leaves out BasePath, STORAGEID and
        // SRCSTORAGEID, and SRCSTORAGEID follows the current-or-main storage rule. Opening and
        // ending paths are joined to the upload's windowsDir and normalized, and the CONTENT_DEV
        // application gets its own policies. A null uploadDataVo attaches no opening or ending.
        HashMap<String, String> result = new HashMap<>();
        Document document = DocumentHelper.createDocument();
        Element mpcWebCmd = document.addElement("MPCWebCmd");
        //input CMD
        mpcWebCmd.addElement("CommandType").setText("AddTask");

        Element addTask = mpcWebCmd.addElement("AddTask");
        Element mpc = addTask.addElement("MPC");
        Element header = mpc.addElement("Header");
        header.addElement("Version").setText("1.1");

        header.addElement("RequestID").setText(UUID.randomUUID().toString().replace("-", ""));
        String currentDate = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        header.addElement("RequestTime").setText(currentDate);
        header.addElement("RequestMQ");
        Element content = mpc.addElement("Content");
        content.addElement("MPCType").setText("AddTask");

        Element addTask1 = content.addElement("AddTask");
        String taskUUid = UUID.randomUUID().toString().replace("-", "");
        Element baseInfo = addTask1.addElement("BaseInfo");
        baseInfo.addElement("TaskGUID").setText(taskUUid);
        result.put("TaskGUID", taskUUid);
        baseInfo.addElement("TaskName").setText(mulUploadFileDto.getTitle());
        baseInfo.addElement("ColumnName");
        baseInfo.addElement("TaskLength").setText("00:00:00:00");
        baseInfo.addElement("TaskPriority").setText("5");
        baseInfo.addElement("DispatchType").setText("auto");
        baseInfo.addElement("Controllable").setText("1");
        baseInfo.addElement("DispatchTime").setText(currentDate);
        baseInfo.addElement("PutinTime").setText(currentDate);
        try {
            String hostAddress = InetAddress.getLocalHost().getHostAddress();
            baseInfo.addElement("TargetMPC").setText(hostAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        baseInfo.addElement("TenantCode").setText(user.getTenantId());
        // With no basicDataVo the BasePath element is omitted rather than left empty.
        if (basicDataVo != null) {
            baseInfo.addElement("BasePath").setText(basicDataVo.getMainStorageConfig().getDrive());
        }
        //taskInfo1
        Element taskInfo = addTask1.addElement("TaskInfo");
        taskInfo.addElement("Scope").setText("DocumentInfo");
        taskInfo.addElement("Schema");
        Element data = taskInfo.addElement("Data");
        Element documentInfo = data.addElement("DocumentInfo");
        documentInfo.addElement("PGMID").setText(taskUUid);
        documentInfo.addElement("USERID").setText(user.getUserId());
        documentInfo.addElement("IPADDR");
        documentInfo.addElement("CATALOGID").setText(String.valueOf(mulUploadFileDto.getCatalogId()));
        documentInfo.addElement("PUBLISHTYPE");
        documentInfo.addElement("PUBLISHTERNIMER");
        documentInfo.addElement("OutputStandard");
        documentInfo.addElement("tenantID").setText(user.getTenantId());
        documentInfo.addElement("USERNAME").setText(user.getUserName());
        documentInfo.addElement("FTPUSERPATH");
        documentInfo.addElement("CONTENTSOURCEID").setText(mulUploadFileDto.getContentSourceId());
        //根据存储id，存储不同的目录
        if (basicDataVo != null) {
            // SRCSTORAGEID repeats the main id when no current storage is set and uses the current
            // one otherwise, the same rule as getRightStorageConfig.
            StorageConfig mainStorageConfig = basicDataVo.getMainStorageConfig();
            String mainStorageId = String.valueOf(mainStorageConfig.getId());
            documentInfo.addElement("STORAGEID").setText(mainStorageId);
            StorageConfig currentStorageConfig = basicDataVo.getCurrentStorageConfig();
            if (currentStorageConfig == null) {
                documentInfo.addElement("SRCSTORAGEID").setText(mainStorageId);
            } else {
                documentInfo.addElement("SRCSTORAGEID").setText(String.valueOf(currentStorageConfig.getId()));
            }
        }
        result.put("contentSourceId", mulUploadFileDto.getContentSourceId());
        //回调标识主要值为字段："notifyEvent"
        documentInfo.addElement("NotifyEvent").setText("2816");//"notifyEvent":"2816"
        documentInfo.addElement("NotifyTarget").setText("mpc_restresponse");//"notifyTarget":"mpc_restresponse"
        documentInfo.addElement("SrcMediaType").setText("HighCode");//原始文件0
        Element newMediaBaseInfo = documentInfo.addElement("NewMediaBaseInfo");
        newMediaBaseInfo.addElement("VideoStandard").setText("512");
        newMediaBaseInfo.addElement("WorkStationType").setText("XCut");

        //转码配置
        Element platFormInfos = newMediaBaseInfo.addElement("PlatFormInfos");
        Element platFormInfo = platFormInfos.addElement("PlatFormInfo");
        platFormInfo.addElement("PlatFormID").setText("1");
        platFormInfo.addElement("PlatFormName").setText("超清");
        //固定选中
        platFormInfo.addElement("IsSelected").setText("1");
        platFormInfo.addElement("CatalogName");
        platFormInfo.addElement("CatalogID");

        Element platFormInfo1 = platFormInfos.addElement("PlatFormInfo");
        platFormInfo1.addElement("PlatFormID").setText("2");
        platFormInfo1.addElement("PlatFormName").setText("高清");
        platFormInfo1.addElement("IsSelected").setText("0");
        platFormInfo1.addElement("CatalogName");
        platFormInfo1.addElement("CatalogID");

        Element platFormInfo2 = platFormInfos.addElement("PlatFormInfo");
        platFormInfo2.addElement("PlatFormID").setText("3");
        platFormInfo2.addElement("PlatFormName").setText("标清");
        //固定选中
        platFormInfo2.addElement("IsSelected").setText("1");
        platFormInfo2.addElement("CatalogName");
        platFormInfo2.addElement("CatalogID");

        Element editcatalog = documentInfo.addElement("EDITCATALOG");
        editcatalog.addElement("SYSTEM").setText("crms:" + mulUploadFileDto.getSourceSystemId());

        //注入片头
        String openingUrl = uploadDataVo != null ? uploadDataVo.getOpeningUrl() : null;
        // A null uploadDataVo means no opening or ending clip, so the task is sent without HCFLAG.
        String endingUrl = uploadDataVo != null ? uploadDataVo.getEndingUrl() : null;
        //2=兼容前端开场，片头
        int i = 1;
        String hcflag = "0";
        if (StringUtil.isNotEmpty(openingUrl)) {
            hcflag = "1";
            Element mediaFileOpen = addTask1.addElement("MediaFile");
            mediaFileOpen.addElement("GroupType").setText("high");
            mediaFileOpen.addElement("MediaType").setText("v" + i);
            // Opening and ending URLs are relative here: each is joined to the upload's windowsDir
            // and normalized, whereas getXmlParamsByHiTrans writes them raw.
            String windPath = PathUtil.builderPath(mulUploadFileDto.getWindowsDir(), openingUrl);
            mediaFileOpen.addElement("FileName").setText(ForFileUtil.getPerfectString(windPath));
            mediaFileOpen.addElement("InPoint").setText("0");
            mediaFileOpen.addElement("OutPoint").setText("-1");
            mediaFileOpen.addElement("VerfiyCode");
            i++;
        }

        //注入片源文件
        Element mediaFile = addTask1.addElement("MediaFile");
        mediaFile.addElement("GroupType").setText("high");
        mediaFile.addElement("MediaType").setText("v" + i);
        mediaFile.addElement("FileName").setText(mulUploadFileDto.getWindowsUrl());
        mediaFile.addElement("InPoint").setText("0");
        mediaFile.addElement("OutPoint").setText("-1");
        mediaFile.addElement("VerfiyCode");
        i++;
        //注入片尾
        if (StringUtil.isNotEmpty(endingUrl)) {
            hcflag = "1";
            Element mediaFileEnd = addTask1.addElement("MediaFile");
            mediaFileEnd.addElement("GroupType").setText("high");
            mediaFileEnd.addElement("MediaType").setText("v" + i);
            String windPath = PathUtil.builderPath(mulUploadFileDto.getWindowsDir(), endingUrl);
            mediaFileEnd.addElement("FileName").setText(ForFileUtil.getPerfectString(windPath));
            mediaFileEnd.addElement("InPoint").setText("0");
            mediaFileEnd.addElement("OutPoint").setText("-1");
            mediaFileEnd.addElement("VerfiyCode");
        }
        if ("1".equals(hcflag)) {
            documentInfo.addElement("HCFLAG").setText("1");
        }
        //根据产品标识动态配置策略
        int productType = ApplicationSourceEnum.CURRENT_APPLICATION.getApplicationSource();
        log.info("发起转码时产品标识:{}", productType);
        //视频策略
        if (ResourceTypeEnum.video.getType() == mulUploadFileDto.getType()) {
            // Video policies are 16000 for VIDEO_CLOUD, 26000 for CONTENT_DEV and 6000 for any
            // other application; audio follows with 16001, 26001 and 7013. Other resource types
            // get no PolicyID.
            if (ApplicationSourceEnum.VIDEO_CLOUD.getApplicationSource() == productType) {
                addTask1.addElement("PolicyID").setText("16000");
            }else if(ApplicationSourceEnum.CONTENT_DEV.getApplicationSource() == productType){
                //内容输出云
                addTask1.addElement("PolicyID").setText("26000");
            } else {
                addTask1.addElement("PolicyID").setText("6000");
            }
            //音频策略配置
        } else if (ResourceTypeEnum.audio.getType() == mulUploadFileDto.getType()) {
            if (ApplicationSourceEnum.VIDEO_CLOUD.getApplicationSource() == productType) {
                addTask1.addElement("PolicyID").setText("16001");
            }else if(ApplicationSourceEnum.CONTENT_DEV.getApplicationSource() == productType){
                //内容输出云音频策略
                addTask1.addElement("PolicyID").setText("26001");
            }else{
                addTask1.addElement("PolicyID").setText("7013");
            }
        }
        //封装策略
        Element taskInfo1 = addTask1.addElement("TaskInfo");
        taskInfo1.addElement("Scope").setText("tv_extractframeparam2");
        taskInfo1.addElement("Schema").setText("sbextractframeparam2.xsd");
        Element data1 = taskInfo1.addElement("Data");
        Element extractFrameParam2 = data1.addElement("ExtractFrameParam2");
        extractFrameParam2.addElement("FillinSameItem").setText("1");
        Element image = extractFrameParam2.addElement("Image");
        image.addElement("FrameNum").setText("0");
        //TaskInfo2
        Element taskInfo2 = addTask1.addElement("TaskInfo");
        taskInfo2.addElement("Scope").setText("SoapTargetInfo");
        taskInfo2.addElement("Schema");
        Element data2 = taskInfo2.addElement("Data");
        Element soapTargetInfo = data2.addElement("SoapTargetInfo");
        soapTargetInfo.addElement("SoapTargetUri").setText(PathUtil.builderPath(ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.SPIDER_MATERIAL_DOMAIN), "/mpc/call/mpcCallback"));
        data2.addElement("IsSplit");
        //音频配置
        if (ResourceTypeEnum.audio.getType() == mulUploadFileDto.getType()) {
            addTask1.addElement("NotifyTarget").setText("mpc_restresponse");
            addTask1.addElement("NotifyEvent").setText("2816");
        }
        //输出document的xml字符串
        result.put("document", document.asXML());
        return result;
    }


    /**
     * 构建精编图
     *
     * @param user
     * @param storageConfig
     * @param catalogId
     * @param sqImageDto
     * @return
     */
    public static String getXmlForSqImage(User user, StorageConfig storageConfig, Long catalogId, SqImageDto sqImageDto) {
        // Builds an AddTask for one file under policy 775, sent as group S with MediaType V.
        // Instead of a SYSTEM entry, EDITCATALOG carries four AttributeItem entries: user name,
        // tenant id, a fixed importCode of 2, and the dto name as title. The dto name is also
        // TaskName and PGMNAME. A single storage config gives BasePath and STORAGEID, and no
        // SRCSTORAGEID or CONTENTSOURCEID is written.
        Document document = DocumentHelper.createDocument();
        Element mpcWebCmd = document.addElement("MPCWebCmd");
        //input CMD
        mpcWebCmd.addElement("CommandType").setText("AddTask");
        Element addTask = mpcWebCmd.addElement("AddTask");
        Element mpc = addTask.addElement("MPC");
        Element header = mpc.addElement("Header");
        header.addElement("Version").setText("1.1");

        header.addElement("RequestID").setText(UUID.randomUUID().toString().replace("-", ""));
        String currentDate = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        header.addElement("RequestTime").setText(currentDate);
        header.addElement("RequestMQ");
        Element content = mpc.addElement("Content");
        content.addElement("MPCType").setText("AddTask");

        Element addTask1 = content.addElement("AddTask");
        String taskUUid = UUID.randomUUID().toString().replace("-", "");
        Element baseInfo = addTask1.addElement("BaseInfo");
        baseInfo.addElement("TaskGUID").setText(taskUUid);

        baseInfo.addElement("TaskName").setText(sqImageDto.getName());
        baseInfo.addElement("ColumnName");
        baseInfo.addElement("TaskLength").setText("00:00:00:00");
        baseInfo.addElement("TaskPriority").setText("5");
        baseInfo.addElement("DispatchType").setText("auto");
        baseInfo.addElement("Controllable").setText("1");
        baseInfo.addElement("DispatchTime").setText(currentDate);
        baseInfo.addElement("PutinTime").setText(currentDate);
        try {
            String hostAddress = InetAddress.getLocalHost().getHostAddress();
            baseInfo.addElement("TargetMPC").setText(hostAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        baseInfo.addElement("TenantCode").setText(user.getTenantId());
        baseInfo.addElement("BasePath").setText(storageConfig.getDrive());
        //taskInfo1
        Element taskInfo = addTask1.addElement("TaskInfo");
        taskInfo.addElement("Scope").setText("DocumentInfo");
        taskInfo.addElement("Schema");
        Element data = taskInfo.addElement("Data");
        Element documentInfo = data.addElement("DocumentInfo");
        documentInfo.addElement("PGMID").setText(taskUUid);
        documentInfo.addElement("USERID").setText(user.getUserId());
        documentInfo.addElement("IPADDR");
        // catalogId is passed separately and written with String.valueOf, so a null id becomes the
        // text null.
        documentInfo.addElement("CATALOGID").setText(String.valueOf(catalogId));
        documentInfo.addElement("PUBLISHTYPE");
        documentInfo.addElement("PUBLISHTERNIMER");
        documentInfo.addElement("OutputStandard");
        documentInfo.addElement("tenantID").setText(user.getTenantId());
        documentInfo.addElement("USERNAME").setText(user.getUserName());
        documentInfo.addElement("FTPUSERPATH");
        documentInfo.addElement("STORAGEID").setText(String.valueOf(storageConfig.getId()));
        //回调标识主要值为字段："notifyEvent"
        documentInfo.addElement("NotifyEvent").setText("2816");//"notifyEvent":"2816"
        documentInfo.addElement("NotifyTarget").setText("mpc_restresponse");//"notifyTarget":"mpc_restresponse"
        documentInfo.addElement("SrcMediaType").setText("HighCode");//原始文件0
        documentInfo.addElement("PGMNAME").setText(sqImageDto.getName());
        Element newMediaBaseInfo = documentInfo.addElement("NewMediaBaseInfo");
        newMediaBaseInfo.addElement("VideoStandard").setText("512");
        newMediaBaseInfo.addElement("WorkStationType").setText("XCut");

        //转码配置
        Element platFormInfos = newMediaBaseInfo.addElement("PlatFormInfos");
        Element platFormInfo = platFormInfos.addElement("PlatFormInfo");
        platFormInfo.addElement("PlatFormID").setText("1");
        platFormInfo.addElement("PlatFormName").setText("超清");
        //固定选中
        platFormInfo.addElement("IsSelected").setText("1");
        platFormInfo.addElement("CatalogName");
        platFormInfo.addElement("CatalogID");

        Element platFormInfo1 = platFormInfos.addElement("PlatFormInfo");
        platFormInfo1.addElement("PlatFormID").setText("2");
        platFormInfo1.addElement("PlatFormName").setText("高清");
        platFormInfo1.addElement("IsSelected").setText("0");
        platFormInfo1.addElement("CatalogName");
        platFormInfo1.addElement("CatalogID");

        Element platFormInfo2 = platFormInfos.addElement("PlatFormInfo");
        platFormInfo2.addElement("PlatFormID").setText("3");
        platFormInfo2.addElement("PlatFormName").setText("标清");
        //固定选中
        platFormInfo2.addElement("IsSelected").setText("1");
        platFormInfo2.addElement("CatalogName");
        platFormInfo2.addElement("CatalogID");

        Element editcatalog = documentInfo.addElement("EDITCATALOG");
        // Each AttributeItem holds ItemCode, ItemName and Value; only the Value of the username,
        // tenantID and title items depends on the inputs.
        Element attributeItem = editcatalog.addElement("AttributeItem");
        attributeItem.addElement("ItemCode").setText("username");
        attributeItem.addElement("ItemName").setText("用户名");
        attributeItem.addElement("Value").setText(user.getUserName());

        Element attributeItem2 = editcatalog.addElement("AttributeItem");
        attributeItem2.addElement("ItemCode").setText("tenantID");
        attributeItem2.addElement("ItemName").setText("租户id");
        attributeItem2.addElement("Value").setText(user.getTenantId());

        Element attributeItem3 = editcatalog.addElement("AttributeItem");
        attributeItem3.addElement("ItemCode").setText("importCode");
        attributeItem3.addElement("ItemName").setText("鉴权");
        attributeItem3.addElement("Value").setText("2");


        Element attributeItem4 = editcatalog.addElement("AttributeItem");
        attributeItem4.addElement("ItemCode").setText("title");
        attributeItem4.addElement("ItemName").setText("标题");
        attributeItem4.addElement("Value").setText(sqImageDto.getName());

        Element mediaFile = addTask1.addElement("MediaFile");
        // This MediaFile uses group S and MediaType V rather than the high and v1 pair of the
        // transcoding builders, and its path comes straight from the dto.
        mediaFile.addElement("GroupType").setText("S");
        //高低码
        mediaFile.addElement("MediaType").setText("V");
        mediaFile.addElement("FileName").setText(sqImageDto.getPath());
        mediaFile.addElement("InPoint").setText("0");
        mediaFile.addElement("OutPoint").setText("-1");
        mediaFile.addElement("VerfiyCode");

        // Policy 775 is fixed. There is no audio branch, so NotifyEvent appears only inside
        // DocumentInfo.
        addTask1.addElement("PolicyID").setText("775");
        //封装策略
        Element taskInfo1 = addTask1.addElement("TaskInfo");
        taskInfo1.addElement("Scope").setText("tv_extractframeparam2");
        taskInfo1.addElement("Schema").setText("sbextractframeparam2.xsd");
        Element data1 = taskInfo1.addElement("Data");
        Element extractFrameParam2 = data1.addElement("ExtractFrameParam2");
        extractFrameParam2.addElement("FillinSameItem").setText("1");
        Element image = extractFrameParam2.addElement("Image");
        image.addElement("FrameNum").setText("0");
        //TaskInfo2
        Element taskInfo2 = addTask1.addElement("TaskInfo");
        taskInfo2.addElement("Scope").setText("SoapTargetInfo");
        taskInfo2.addElement("Schema");
        Element data2 = taskInfo2.addElement("Data");
        Element soapTargetInfo = data2.addElement("SoapTargetInfo");
        soapTargetInfo.addElement("SoapTargetUri").setText(PathUtil.builderPath(ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.SPIDER_MATERIAL_DOMAIN), "/mpc/call/mpcCallback"));
        data2.addElement("IsSplit");
        //输出document的xml字符串
        return document.asXML();
    }


    /**
     * Builds an AddTask for a single high v1 file under fixed policy 380, reporting to
     * /mpc/call/mpcZjCallback. CATALOGID is written empty, SYSTEM is always crms:1, and no
     * STORAGEID or SRCSTORAGEID is written. NotifyTarget and NotifyEvent are placed at AddTask
     * level on every call rather than only for audio, and DocumentInfo carries neither.
     */
    public static String getZjXml(User user, String title, String contentSourceId, StorageConfig storageConfig, String windowUrl, Integer type) {
        Document document = DocumentHelper.createDocument();
        Element mpcWebCmd = document.addElement("MPCWebCmd");
        //input CMD
        mpcWebCmd.addElement("CommandType").setText("AddTask");

        Element addTask = mpcWebCmd.addElement("AddTask");
        Element mpc = addTask.addElement("MPC");
        Element header = mpc.addElement("Header");
        header.addElement("Version").setText("1.1");

        header.addElement("RequestID").setText(UUID.randomUUID().toString().replace("-", ""));
        String currentDate = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        header.addElement("RequestTime").setText(currentDate);
        header.addElement("RequestMQ");
        Element content = mpc.addElement("Content");
        content.addElement("MPCType").setText("AddTask");

        Element addTask1 = content.addElement("AddTask");
        String taskUUid = UUID.randomUUID().toString().replace("-", "");

        Element baseInfo = addTask1.addElement("BaseInfo");
        baseInfo.addElement("TaskGUID").setText(taskUUid);

        baseInfo.addElement("TaskName").setText(title);
        baseInfo.addElement("ColumnName");
        baseInfo.addElement("TaskLength").setText("00:00:00:00");
        baseInfo.addElement("TaskPriority").setText("5");
        baseInfo.addElement("DispatchType").setText("auto");
        baseInfo.addElement("Controllable").setText("1");
        baseInfo.addElement("DispatchTime").setText(currentDate);
        baseInfo.addElement("PutinTime").setText(currentDate);
        try {
            String hostAddress = InetAddress.getLocalHost().getHostAddress();
            baseInfo.addElement("TargetMPC").setText(hostAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        baseInfo.addElement("TenantCode").setText(user.getTenantId());
        // storageConfig is optional: a null value drops BasePath, and the method reads it nowhere
        // else.
        if (storageConfig != null) {
            baseInfo.addElement("BasePath").setText(storageConfig.getDrive());
        }
        //taskInfo1
        Element taskInfo = addTask1.addElement("TaskInfo");
        taskInfo.addElement("Scope").setText("DocumentInfo");
        taskInfo.addElement("Schema");
        Element data = taskInfo.addElement("Data");
        Element documentInfo = data.addElement("DocumentInfo");
        documentInfo.addElement("PGMID").setText(taskUUid);
        documentInfo.addElement("USERID").setText(user.getUserId());
        documentInfo.addElement("IPADDR");
        // CATALOGID is present but set to the empty string.
        documentInfo.addElement("CATALOGID").setText("");
        documentInfo.addElement("PUBLISHTYPE");
        documentInfo.addElement("PUBLISHTERNIMER");
        documentInfo.addElement("OutputStandard");
        documentInfo.addElement("tenantID").setText(user.getTenantId());
        documentInfo.addElement("USERNAME").setText(user.getUserName());
        documentInfo.addElement("FTPUSERPATH");
        documentInfo.addElement("CONTENTSOURCEID").setText(contentSourceId);
        documentInfo.addElement("SrcMediaType").setText("HighCode");//原始文件0

        Element newMediaBaseInfo = documentInfo.addElement("NewMediaBaseInfo");
        newMediaBaseInfo.addElement("VideoStandard").setText("512");
        newMediaBaseInfo.addElement("WorkStationType").setText("XCut");

        //转码配置
        Element platFormInfos = newMediaBaseInfo.addElement("PlatFormInfos");
        Element platFormInfo = platFormInfos.addElement("PlatFormInfo");
        platFormInfo.addElement("PlatFormID").setText("1");
        platFormInfo.addElement("PlatFormName").setText("超清");
        //固定选中
        platFormInfo.addElement("IsSelected").setText("1");
        platFormInfo.addElement("CatalogName");
        platFormInfo.addElement("CatalogID");

        Element platFormInfo1 = platFormInfos.addElement("PlatFormInfo");
        platFormInfo1.addElement("PlatFormID").setText("2");
        platFormInfo1.addElement("PlatFormName").setText("高清");
        platFormInfo1.addElement("IsSelected").setText("0");
        platFormInfo1.addElement("CatalogName");
        platFormInfo1.addElement("CatalogID");

        Element platFormInfo2 = platFormInfos.addElement("PlatFormInfo");
        platFormInfo2.addElement("PlatFormID").setText("3");
        platFormInfo2.addElement("PlatFormName").setText("标清");
        //固定选中
        platFormInfo2.addElement("IsSelected").setText("1");
        platFormInfo2.addElement("CatalogName");
        platFormInfo2.addElement("CatalogID");

        Element editcatalog = documentInfo.addElement("EDITCATALOG");
        // SYSTEM is fixed at crms:1 here instead of a resource's source system id.
        editcatalog.addElement("SYSTEM").setText("crms:" + 1);

        Element mediaFile = addTask1.addElement("MediaFile");
        mediaFile.addElement("GroupType").setText("high");
        //高低码
        mediaFile.addElement("MediaType").setText("v" + 1);
        // windowUrl is written as given, without normalization.
        mediaFile.addElement("FileName").setText(windowUrl);
        mediaFile.addElement("InPoint").setText("0");
        mediaFile.addElement("OutPoint").setText("-1");
        mediaFile.addElement("VerfiyCode");
        addTask1.addElement("PolicyID").setText("380");
        //封装策略
        Element taskInfo1 = addTask1.addElement("TaskInfo");
        taskInfo1.addElement("Scope").setText("tv_extractframeparam2");
        taskInfo1.addElement("Schema").setText("sbextractframeparam2.xsd");
        Element data1 = taskInfo1.addElement("Data");
        Element extractFrameParam2 = data1.addElement("ExtractFrameParam2");
        extractFrameParam2.addElement("FillinSameItem").setText("1");
        Element image = extractFrameParam2.addElement("Image");
        image.addElement("FrameNum").setText("0");
        //TaskInfo2
        Element taskInfo2 = addTask1.addElement("TaskInfo");
        taskInfo2.addElement("Scope").setText("SoapTargetInfo");
        taskInfo2.addElement("Schema");
        Element data2 = taskInfo2.addElement("Data");
        Element soapTargetInfo = data2.addElement("SoapTargetInfo");

        soapTargetInfo.addElement("SoapTargetUri").setText(PathUtil.builderPath(ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.SPIDER_MATERIAL_DOMAIN), "/mpc/call/mpcZjCallback"));
        data2.addElement("IsSplit");

        // This pair is added unconditionally, after the TaskInfo blocks.
        addTask1.addElement("NotifyTarget").setText("mpc_restresponse");
        addTask1.addElement("NotifyEvent").setText("2816");
        //输出document的xml字符串
        return document.asXML();
    }

    /**
     * Builds a push AddTask that sends every existing rendition of a resource at once. It writes
     * one MediaFile per ProductVideoRate, a single selected platform named default, a
     * caller-supplied PolicyID, and a PushPlatFormID that analysisXml reads into platformId. The
     * highest sourceType is flagged as group HighCode and the origin rendition as high v1.
     * Callbacks go to /mpc/call/mpcCallbackForRate.
     */
    public static String getXmlParamsForPush(User user, ProductMainResource pmr, ImportBasicDataVo basicDataVo, String policyID,
                                             List<ProductVideoRate> productVideoRateList,Integer platformId) {
        Document document = DocumentHelper.createDocument();
        Element mpcWebCmd = document.addElement("MPCWebCmd");
        //input CMD
        mpcWebCmd.addElement("CommandType").setText("AddTask");

        Element addTask = mpcWebCmd.addElement("AddTask");
        Element mpc = addTask.addElement("MPC");
        Element header = mpc.addElement("Header");
        header.addElement("Version").setText("1.1");

        header.addElement("RequestID").setText(UUID.randomUUID().toString().replace("-", ""));
        String currentDate = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        header.addElement("RequestTime").setText(currentDate);
        header.addElement("RequestMQ");
        Element content = mpc.addElement("Content");
        content.addElement("MPCType").setText("AddTask");

        Element addTask1 = content.addElement("AddTask");
        String taskUUid = UUID.randomUUID().toString().replace("-", "");

        Element baseInfo = addTask1.addElement("BaseInfo");
        baseInfo.addElement("TaskGUID").setText(taskUUid);

        baseInfo.addElement("TaskName").setText(pmr.getTitle());
        baseInfo.addElement("ColumnName");
        baseInfo.addElement("TaskLength").setText("00:00:00:00");
        baseInfo.addElement("TaskPriority").setText("5");
        baseInfo.addElement("DispatchType").setText("auto");
        baseInfo.addElement("Controllable").setText("1");
        baseInfo.addElement("DispatchTime").setText(currentDate);
        baseInfo.addElement("PutinTime").setText(currentDate);
        try {
            String hostAddress = InetAddress.getLocalHost().getHostAddress();
            baseInfo.addElement("TargetMPC").setText(hostAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        baseInfo.addElement("TenantCode").setText(user.getTenantId());
        // BasePath and every media path use the main storage drive, while SRCSTORAGEID still
        // follows the current-or-main rule.
        baseInfo.addElement("BasePath").setText(basicDataVo.getMainStorageConfig().getDrive());

        //taskInfo1
        Element taskInfo = addTask1.addElement("TaskInfo");
        taskInfo.addElement("Scope").setText("DocumentInfo");
        taskInfo.addElement("Schema");
        Element data = taskInfo.addElement("Data");
        Element documentInfo = data.addElement("DocumentInfo");
        documentInfo.addElement("PGMID").setText(taskUUid);
        documentInfo.addElement("USERID").setText(user.getUserId());
        documentInfo.addElement("IPADDR");
        documentInfo.addElement("CATALOGID").setText(String.valueOf(pmr.getCatalogId()));
        documentInfo.addElement("PUBLISHTYPE");
        documentInfo.addElement("PUBLISHTERNIMER");
        documentInfo.addElement("OutputStandard");
        documentInfo.addElement("tenantID").setText(user.getTenantId());
        documentInfo.addElement("USERNAME").setText(user.getUserName());
        documentInfo.addElement("FTPUSERPATH");
        documentInfo.addElement("CONTENTSOURCEID").setText(pmr.getContentSourceId());

        documentInfo.addElement("STORAGEID").setText(String.valueOf(basicDataVo.getMainStorageConfig().getId()));
        StorageConfig rightStorageConfig = getRightStorageConfig(basicDataVo);
        documentInfo.addElement("SRCSTORAGEID").setText(String.valueOf(rightStorageConfig.getId()));

        //回调标识主要值为字段："notifyEvent"
        documentInfo.addElement("NotifyEvent").setText("2816");//"notifyEvent":"2816"
        documentInfo.addElement("NotifyTarget").setText("mpc_restresponse");//"notifyTarget":"mpc_restresponse"
        Element newMediaBaseInfo = documentInfo.addElement("NewMediaBaseInfo");
        newMediaBaseInfo.addElement("VideoStandard").setText("512");
        newMediaBaseInfo.addElement("WorkStationType").setText("XCut");
        Element platFormInfos = newMediaBaseInfo.addElement("PlatFormInfos");
        // Only one PlatFormInfo is written, ID 1, named default and always selected; the rate-type
        // list used by the other resource builders plays no part.
        Element platFormInfo = platFormInfos.addElement("PlatFormInfo");
        platFormInfo.addElement("PlatFormID").setText("1");
        platFormInfo.addElement("PlatFormName").setText("default");
        //固定选中
        platFormInfo.addElement("IsSelected").setText("1");
        platFormInfo.addElement("CatalogName");
        platFormInfo.addElement("CatalogID");
        Element editcatalog = documentInfo.addElement("EDITCATALOG");
        editcatalog.addElement("SYSTEM").setText("crms:" + pmr.getSourceSystemId());
        //回调更新音视频文件数据
        documentInfo.addElement("SrcMediaType").setText("HighCode");//原始文件0
        //过滤最高码率
        ProductVideoRate maxRate = Collections.max(productVideoRateList, Comparator.comparingInt(ProductVideoRate::getSourceType));
        // maxRate is the rendition with the largest sourceType. An empty list makes
        // Collections.max throw NoSuchElementException, and a null sourceType throws
        // NullPointerException when comparingInt unboxes it.
        for (int i = 0; i < productVideoRateList.size(); i++) {
            ProductVideoRate videoRate = productVideoRateList.get(i);
            String videoPath = videoRate.getVideoPath();
            Integer sourceType = videoRate.getSourceType();
            Element mediaFile = addTask1.addElement("MediaFile");
            // Both group and media type start as the rate name of the entry's sourceType. Example:
            // entries of types 2 and 3, neither the origin, give type 3 GroupType HighCode with
            // its own name as MediaType, and give type 2 its name for both.
            String groupType = RateTypeEnum.findNameByType(sourceType);
            String mediaType = groupType;
            //视频最高码率
            if(maxRate.getSourceType().equals(sourceType)){
                // Every entry whose sourceType equals the maximum is marked HighCode, so tied
                // entries all get it.
                groupType = "HighCode";
            }
            //原始文件
            if (RateTypeEnum.origin.getType()==sourceType){
                // The origin check runs last and overrides HighCode, so an origin entry is always
                // high with MediaType v1, even when it has the largest sourceType.
                groupType = "high";
                mediaType = "v1";
            }
            mediaFile.addElement("GroupType").setText(groupType);
            mediaFile.addElement("MediaType").setText(mediaType);
            // Each path is joined to the main storage drive and normalized by
            // ForFileUtil.getPerfectString.
            mediaFile.addElement("FileName").setText(ForFileUtil.getPerfectString(PathUtil.builderPath(basicDataVo.getMainStorageConfig().getDrive(),videoPath)));
            mediaFile.addElement("InPoint").setText("0");
            mediaFile.addElement("OutPoint").setText("-1");
            mediaFile.addElement("VerfiyCode");
        }
        //推送平台id
        documentInfo.addElement("PushPlatFormID").setText(String.valueOf(platformId));

        // PolicyID comes from the caller unchanged. The PushPlatFormID written just before it uses
        // String.valueOf, so a null platformId appears as the text null.
        addTask1.addElement("PolicyID").setText(policyID);
        //封装策略
        Element taskInfo1 = addTask1.addElement("TaskInfo");
        taskInfo1.addElement("Scope").setText("tv_extractframeparam2");
        taskInfo1.addElement("Schema").setText("sbextractframeparam2.xsd");
        Element data1 = taskInfo1.addElement("Data");
        Element extractFrameParam2 = data1.addElement("ExtractFrameParam2");
        extractFrameParam2.addElement("FillinSameItem").setText("1");
        Element image = extractFrameParam2.addElement("Image");
        image.addElement("FrameNum").setText("0");
        //TaskInfo2
        Element taskInfo2 = addTask1.addElement("TaskInfo");
        taskInfo2.addElement("Scope").setText("SoapTargetInfo");
        taskInfo2.addElement("Schema");
        Element data2 = taskInfo2.addElement("Data");
        Element soapTargetInfo = data2.addElement("SoapTargetInfo");
        // Push tasks report to the same ForRate endpoint as getXmlParamsByOverRate.
        soapTargetInfo.addElement("SoapTargetUri").setText(PathUtil.builderPath(ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.SPIDER_MATERIAL_DOMAIN), "/mpc/call/mpcCallbackForRate"));
        data2.addElement("IsSplit");
        // As in the resource builders, audio also gets the NotifyTarget and NotifyEvent pair at
        // AddTask level.
        if (ResourceTypeEnum.audio.getType() == pmr.getType()) {
            addTask1.addElement("NotifyTarget").setText("mpc_restresponse");
            addTask1.addElement("NotifyEvent").setText("2816");
        }
        //输出document的xml字符串
        return document.asXML();
    }
}
