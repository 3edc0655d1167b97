/*
 * Runs the live services against local HTTP services: the matrix service on 18084, the director on
 * 18087 and the CMS on 18088. Each also has state endpoints that the tests read to see what was
 * sent. Rows are kept apart from other runs by random ids and random far-off days, not by cleanup.
 * Virtual channels and audio resources belong to tenant t1, the tenant that director requests
 * carry together with user u1. The helpers build and save channels, shows, playlist items and
 * workbooks, and refused asserts both the exception class and its message.
 */
package com.torvarex.material.universal;

import cn.hutool.http.HttpUtil;
import cn.hutool.poi.excel.ExcelReader;
import cn.hutool.poi.excel.ExcelUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.excption.CommonException;
import com.torvarex.material.common.model.CrmsUniversalLiveChannel;
import com.torvarex.material.common.model.CrmsUniversalLiveStream;
import com.torvarex.material.common.model.LiveShowDetail;
import com.torvarex.material.common.model.LiveShowSet;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.Virtualchannel;
import com.torvarex.material.common.utils.MatrixUtil;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dao.StorageConfigDao;
import com.torvarex.material.product.service.StorageConfigService;
import com.torvarex.material.product.vo.request.AddStorageConfigVo;
import com.torvarex.material.universal.live.dto.LiveShowDetailDto;
import com.torvarex.material.universal.live.service.CrmsUniversalLiveChannelService;
import com.torvarex.material.universal.live.service.CrmsUniversalLiveStreamService;
import com.torvarex.material.universal.live.service.LiveShowDetailService;
import com.torvarex.material.universal.live.service.VirtualchannelService;
import com.torvarex.material.universal.live.showset.service.FileUpDownService;
import com.torvarex.material.universal.live.showset.service.LiveShowSetService;
import com.torvarex.material.universal.live.showset.service.MatrixService;
import com.torvarex.material.universal.live.showset.service.ShowIncludeStateService;
import com.torvarex.material.universal.live.showset.vo.CopyShowSetVo;
import com.torvarex.material.universal.live.showset.vo.DeleteShowSetVo;
import com.torvarex.material.universal.live.showset.vo.FindNotEmptyDaysVo;
import com.torvarex.material.universal.live.showset.vo.LiveShowSetVo;
import com.torvarex.material.universal.live.showset.vo.UploadShowSetVo;
import com.torvarex.material.universal.live.showset.vo.matrix.common.MatrixRequestVo;
import com.torvarex.material.universal.live.vo.CrmsUniversalLiveChannelVo;
import com.torvarex.material.universal.live.vo.CrmsUniversalLiveStreamVo;
import com.torvarex.material.universal.live.vo.LiveShowDetailVo;
import com.torvarex.material.universal.live.vo.VirtualchannelVo;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.util.DigestUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * live channels and streams, virtual channels on the QSC director, program switching and the audio
 * play queue, playlist items, show sets with their file import, matrix capture and split tasks. The stand-ins
 * for the matrix service (18084), the QSC director (18087) and the CMS back end (18088) must run.
 */
public class LiveJobTest extends JobTest {

    /**
     * Base URLs of the local services. Each also serves underscore-prefixed endpoints that are
     * used only to set it up or to inspect what it received.
     */
    private static final String MATRIX = "http://127.0.0.1:18084";
    private static final String QSC = "http://127.0.0.1:18087";
    private static final String CMS = "http://127.0.0.1:18088";
    /** PREVIEW_MATERIAL_DOMAIN, rate code 0: the play URL of a local resource file */
    private static final String PREVIEW = "http://127.0.0.1:18080/0/";

    @Autowired
    private CrmsUniversalLiveChannelService channelService;
    @Autowired
    private CrmsUniversalLiveStreamService streamService;
    @Autowired
    private VirtualchannelService virtualchannelService;
    @Autowired
    private LiveShowSetService liveShowSetService;
    @Autowired
    private LiveShowDetailService liveShowDetailService;
    @Autowired
    private FileUpDownService fileUpDownService;
    @Autowired
    private MatrixService matrixService;
    @Autowired
    private ShowIncludeStateService showIncludeStateService;
    @Autowired
    private ProductMainResourceDao productMainResourceDao;
    @Autowired
    private StorageConfigService storageConfigService;
    @Autowired
    private StorageConfigDao storageConfigDao;

    // ---------------------------------------------------------------- helpers

    private static long freeId() {
        // Random id between one and nine billion, large enough that clashing with rows from
        // earlier runs is unlikely.
        return ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
    }

    /** a day no other run uses: a random day (1st-25th) of a month in the 2090s */
    private static String freeDay() {
        // The day is capped at 25 so that plusDays(day, 2) stays in the same month. notEmptyDays
        // depends on this, because it queries by year and month.
        ThreadLocalRandom r = ThreadLocalRandom.current();
        return LocalDate.of(2090 + r.nextInt(10), 1 + r.nextInt(12), 1 + r.nextInt(25)).toString();
    }

    private static String plusDays(String day, int days) {
        return LocalDate.parse(day).plusDays(days).toString();
    }

    private static JSONObject post(String url, Object body) {
        // Sends the body as fastjson text and parses the reply as a JSON object.
        return JSON.parseObject(HttpUtil.post(url, JSON.toJSONString(body)));
    }

    /** the matrix stand-in's tasks of a source */
    private static List<JSONObject> tasks(long sourceId) {
        // Reads every task the matrix service holds and keeps only those of one source, so other
        // sources do not change the count.
        return JSON.parseObject(HttpUtil.get(MATRIX + "/_state")).getJSONArray("tasks").toJavaList(JSONObject.class)
                .stream().filter(t -> t.getLongValue("sourceId") == sourceId).collect(Collectors.toList());
    }

    private static JSONObject instance(Virtualchannel channel) {
        // Finds the director instance by the directorId stored in the channel's qscConfig. Once
        // the instance is released the lookup returns null, as u2 checks.
        String directorId = JSON.parseObject(channel.getQscConfig()).getString("directorId");
        return JSON.parseObject(HttpUtil.get(QSC + "/_instances")).getJSONObject(directorId);
    }

    private Virtualchannel channelRow(int type) {
        return channelRow(type, true);
    }

    /** a virtual channel row of tenant t1, with an instance the director already holds if asked */
    private Virtualchannel channelRow(int type, boolean director) {
        String name = "虚拟频道" + freeId();
        JSONObject qscConfig = new JSONObject();
        if (director) {
            // Asks the director to create an instance and keeps only its directorId. With director
            // false the config stays an empty object, and no instance exists.
            qscConfig.put("directorId", post(QSC + "/qscServer/baseControl?op=editInstance",
                    new JSONObject().fluentPut("type", "apply").fluentPut("name", name)).getJSONObject("data").getLong("directorId"));
        }
        Virtualchannel channel = new Virtualchannel();
        // Fixed tenant t1 and user u1, status 1. getPlaySpecialList later returns this unsigned
        // m3u8 URL as the album's play URL.
        channel.setTenantid("t1");
        channel.setName(name);
        channel.setType(type);
        channel.setStatus(1);
        channel.setAddUserId("u1");
        channel.setAddUser("u1");
        channel.setAddTime(new Date());
        channel.setM3u8Url("http://127.0.0.1:18089/virtualLive/" + name + ".m3u8");
        channel.setQscConfig(qscConfig.toJSONString());
        // batchSave fills the id, which shows and items then use as their source or channel.
        virtualchannelService.batchSave(Collections.singletonList(channel));
        return channel;
    }

    /**
     * An unsaved show of one source on one day, from time to timeEnd. The source name is derived
     * from the id, so refusal messages can be predicted.
     */
    private static LiveShowSet show(long sourceId, String day, String time, String timeEnd, String name) {
        LiveShowSet show = new LiveShowSet();
        show.setSourceId(sourceId);
        show.setSourceName("信源" + sourceId);
        show.setDay(day);
        show.setTime(time);
        show.setTimeEnd(timeEnd);
        show.setName(name);
        return show;
    }

    private LiveShowSet virtualShow(Virtualchannel channel, String day, String time, String timeEnd, String name) {
        LiveShowSet show = show(channel.getId(), day, time, timeEnd, name);
        // Source type 2 is the value these tests use when the source id is a virtual channel. The
        // show is saved at once so items can refer to its id.
        show.setSourceType(2);
        liveShowSetService.batchSave(Collections.singletonList(show));
        return show;
    }

    private LiveShowDetail detail(LiveShowSet show, String title, Consumer<LiveShowDetail> fill) {
        LiveShowDetail detail = new LiveShowDetail();
        detail.setLiveShowId(show.getId());
        detail.setTitle(title);
        // fill runs before save, so any field it sets takes part in the checks save makes.
        fill.accept(detail);
        liveShowDetailService.save(detail);
        return detail;
    }

    /** an audio resource of the given length; returns its contentSourceId (its file plays at PREVIEW + id) */
    private String audio(long millis) {
        String id = UUID.randomUUID().toString().replace("-", "");
        ProductMainResource resource = new ProductMainResource();
        resource.setContentSourceId(id);
        resource.setType(2);
        resource.setStatus(0);
        resource.setTenantid("t1");
        resource.setTitle("音频" + id);
        // The length is stored as millis times 10000. For example, 60_000 ms becomes 600000000,
        // which the audio queue plays as one minute.
        resource.setProp1(String.valueOf(millis * 10000));
        // originUrl is the id and the rate code is 0, so the planned play URL is PREVIEW followed
        // by the id.
        resource.setProp3(new JSONObject().fluentPut("originUrl", id).fluentPut("rateTypeCode", "0").toJSONString());
        productMainResourceDao.save(resource);
        return id;
    }

    private List<LiveShowDetail> page(Long liveShowId) {
        LiveShowDetailVo query = new LiveShowDetailVo();
        query.setLiveShowId(liveShowId);
        // A page size of 100 keeps every item these tests create on one page.
        query.setPageSize(100);
        return liveShowDetailService.pageQuery(query).getPageRecords();
    }

    private static List<String> titles(List<LiveShowDetail> details) {
        return details.stream().map(LiveShowDetail::getTitle).collect(Collectors.toList());
    }

    private LiveShowSet find(long sourceId, String day, String time) {
        LiveShowSetVo query = new LiveShowSetVo();
        query.setSourceId(sourceId);
        query.setDay(day);
        query.setTime(time);
        // Returns the first show matching source, day and time, or null when none matches.
        List<LiveShowSet> found = liveShowSetService.findList(query);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<String> notEmptyDays(long sourceId, String day) {
        FindNotEmptyDaysVo query = new FindNotEmptyDaysVo();
        query.setSourceId(sourceId);
        query.setYear(LocalDate.parse(day).getYear());
        query.setMonth(LocalDate.parse(day).getMonthValue());
        // Days of that year and month that hold at least one show of the source, in date order.
        return liveShowSetService.findNotEmptyDays(query);
    }

    private static byte[] workbook(Workbook workbook, String sheetName, String[]... rows) throws Exception {
        Sheet sheet = workbook.createSheet(sheetName);
        for (int i = 0; i < rows.length; i++) {
            Row row = sheet.createRow(i);
            for (int j = 0; j < rows[i].length; j++) {
                // Every cell is written as a string, times included.
                row.createCell(j).setCellValue(rows[i][j]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        // The workbook is closed once it is written, so each call needs a new workbook instance.
        workbook.close();
        return out.toByteArray();
    }

    /** imports go through the main storage: when none is set, a NAS storage under a temp dir becomes main */
    private void upload(long sourceId, String fileName, byte[] content) {
        if (storageConfigDao.mainStorage() == null) {
            int code = 2;
            // Finds the lowest free storage code from 2 upward. If codes 2 and 3 are taken, the
            // loop stops at 4.
            while (storageConfigDao.getByCode(code) != null) {
                code++;
            }
            AddStorageConfigVo storage = new AddStorageConfigVo();
            storage.setType("nas");
            storage.setPlatform("aliyun");
            storage.setAddr("127.0.0.1");
            try {
                storage.setMount(Files.createTempDirectory("nas").toString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            storage.setDrive("Z:\\");
            storage.setCode(code);
            storageConfigService.save(storage);
            // The row is read back by code to get the generated id that setMainStorage needs.
            storageConfigService.setMainStorage(storageConfigDao.getByCode(code).getId());
        }
        UploadShowSetVo vo = new UploadShowSetVo();
        vo.setSourceId(sourceId);
        vo.setSourceName("信源" + sourceId);
        // The file name's extension chooses the parser. The content type is left null.
        fileUpDownService.upload(new MockMultipartFile("file", fileName, null, content), vo);
    }

    private static void refused(Runnable call, Class<? extends Exception> type, String message) {
        try {
            // fail throws AssertionError, which is not an Exception, so a call that is not refused
            // escapes the catch below and fails the test.
            call.run();
            fail("not refused: " + message);
        } catch (Exception e) {
            // The class must match exactly, not as a subclass, and the message must match word for
            // word.
            assertEquals(message, type, e.getClass());
            assertEquals(message, e.getMessage());
        }
    }


    @Test
    public void u1LiveChannelsAndStreams() {
        // A random name lets the name query below find exactly this channel.
        String name = "频道" + freeId();
        CrmsUniversalLiveChannel channel = new CrmsUniversalLiveChannel();
        channel.setLiveName(name);
        channel.setLiveType(1);
        channel.setAddTime(new Date());
        channelService.save(channel);
        assertNotNull(channel.getLiveId());
        List<CrmsUniversalLiveStream> streams = new ArrayList<>();
        // One stream each of type 1 and type 2 for the new channel.
        for (int type = 1; type <= 2; type++) {
            CrmsUniversalLiveStream stream = new CrmsUniversalLiveStream();
            stream.setLiveId(channel.getLiveId());
            stream.setStreamType(type);
            stream.setStreamUrl("rtmp://127.0.0.1/live/" + name + "_" + type);
            stream.setProtocol("rtmp");
            streams.add(stream);
        }
        streamService.batchSave(streams);

        // An update carrying only the id and description keeps the name, so the query by name
        // still finds the row.
        CrmsUniversalLiveChannel edit = new CrmsUniversalLiveChannel();
        edit.setLiveId(channel.getLiveId());
        edit.setDescription("改后的描述");
        channelService.update(edit);
        CrmsUniversalLiveChannelVo query = new CrmsUniversalLiveChannelVo();
        query.setLiveName(name);
        List<CrmsUniversalLiveChannel> listed = channelService.pageQuery(query).getPageRecords();
        assertEquals(1, listed.size());
        assertEquals("改后的描述", listed.get(0).getDescription());
        CrmsUniversalLiveStreamVo streamQuery = new CrmsUniversalLiveStreamVo();
        streamQuery.setLiveId(channel.getLiveId());
        assertEquals(2, streamService.pageQuery(streamQuery).getTotalRecords());

        // Streams are removed first, by channel id, and then the channel itself by its id as text.
        streamService.deleteByLiveIds(Collections.singletonList(channel.getLiveId()));
        assertEquals(0, streamService.pageQuery(streamQuery).getTotalRecords());
        channelService.deletesByIds(String.valueOf(channel.getLiveId()));
        assertNull(channelService.getById(channel.getLiveId()));
    }


    /**
     * Checks a URL of the form prefix?txSecret=S&txTime=T, where S is the lowercase hex MD5 of
     * key, stream name and T joined. The text after txSecret= is split at &txTime=, which gives S
     * at index 0 and T at index 1.
     */
    private static void assertTencentSigned(String url, String prefix, String key, String stream) {
        assertTrue(url, url.startsWith(prefix + "?txSecret="));
        String[] sign = url.substring(prefix.length() + "?txSecret=".length()).split("&txTime=");
        assertEquals(url, DigestUtils.md5DigestAsHex((key + stream + sign[1]).getBytes(StandardCharsets.UTF_8)), sign[0]);
    }

    @Test
    public void u2VirtualChannelOnTheDirector() {
        String name = "虚拟频道" + freeId();
        VirtualchannelVo vo = new VirtualchannelVo();
        vo.setName(name);
        vo.setLogo("t1/logo/" + name + ".png");
        // save fills tenant t1 from the session and sets the type to 1 when none is given.
        virtualchannelService.save(vo);
        VirtualchannelVo query = new VirtualchannelVo();
        query.setName(name);
        Virtualchannel channel = virtualchannelService.findList(query).get(0);
        assertEquals("t1", channel.getTenantid());
        assertEquals(Integer.valueOf(1), channel.getType());

        // Tencent-signed push and pull URLs of one new stream (VIRTUALPLATFORM TX, keys of the global config)
        JSONObject qsc = JSON.parseObject(channel.getQscConfig());
        // All four URLs are built from one generated stream name, which is kept in qscConfig.
        String stream = qsc.getString("streamName");
        assertEquals("TX", qsc.getString("virtualPlatform"));
        // The push URL is signed with the push key. The m3u8, flv and rtmp pull URLs are signed
        // with the pull key.
        assertTencentSigned(channel.getPushUrl(), "rtmp://127.0.0.1:1935/virtualLive/" + stream, "local-push-key", stream);
        assertTencentSigned(channel.getM3u8Url(), "http://127.0.0.1:18089/virtualLive/" + stream + ".m3u8", "local-pull-key", stream);
        assertTencentSigned(channel.getFlvUrl(), "http://127.0.0.1:18089/virtualLive/" + stream + ".flv", "local-pull-key", stream);
        assertTencentSigned(channel.getRtmpUrl(), "rtmp://127.0.0.1:18089/virtualLive/" + stream, "local-pull-key", stream);
        // a director instance that pushes to the push URL
        assertEquals(Integer.valueOf(0), qsc.getInteger("outFlag"));
        assertEquals(Integer.valueOf(0), qsc.getInteger("pushFlag"));
        JSONObject instance = instance(channel);
        // The instance pushes to the channel's push URL, reports the m3u8 URL as its play URL, and
        // is live right after save.
        assertEquals(channel.getPushUrl(), instance.getJSONObject("out").getString("push_url"));
        assertEquals(channel.getM3u8Url(), instance.getJSONObject("out").getString("play_url"));
        assertTrue(instance.getBooleanValue("live"));

        Virtualchannel edit = new Virtualchannel();
        edit.setId(channel.getId());
        edit.setName(name + "改");
        // Renaming leaves the signed URLs and qscConfig unchanged, as the listed row shows.
        virtualchannelService.update(edit);
        query.setName(name + "改");
        List<Virtualchannel> listed = virtualchannelService.pageQuery(query).getPageRecords();
        assertEquals(1, listed.size());
        assertEquals(Long.valueOf(1), virtualchannelService.getCount(query));
        assertEquals(channel.getPushUrl(), listed.get(0).getPushUrl());
        assertEquals(channel.getQscConfig(), listed.get(0).getQscConfig());
        // The logo is stored as a relative path and comes back prefixed with PREVIEW.
        assertEquals("http://127.0.0.1:18080/0/t1/logo/" + name + ".png", listed.get(0).getLogo());

        // Deleting the channel also releases its director instance.
        virtualchannelService.delete(channel.getId());
        assertNull(virtualchannelService.getById(channel.getId()));
        assertNull(instance(channel));
    }


    @Test
    public void u3ProgramSwitchingAndAudioQueue() {
        String day = freeDay();
        // video channel: at a show's start the director's channel 1003 takes the show's file
        Virtualchannel video = channelRow(1);
        // A type 1 show with a file URL on a virtual video channel.
        LiveShowSet film = show(video.getId(), day, "20:00:00", "21:00:00", "电影");
        film.setSourceType(2);
        film.setType(1);
        film.setUrl("http://127.0.0.1:18080/0/t1/video/" + video.getName() + ".mp4");
        liveShowSetService.batchSave(Collections.singletonList(film));
        // At the show's start time, changeVideoVirtual loads the show's URL into director channel
        // 1003, with media_from set to file.
        virtualchannelService.changeVideoVirtual(day + " 20:00:00");
        JSONObject loaded = instance(video).getJSONObject("channels").getJSONObject("1003");
        assertEquals(film.getUrl(), loaded.getString("source_url"));
        assertEquals("file", loaded.getString("media_from"));

        // audio channel: one episode, then three articles of a two-article album (CMS), then a pause
        Virtualchannel radio = channelRow(2);
        // A ten-minute show. Its items are laid out one after another from its start.
        LiveShowSet show = virtualShow(radio, day, "10:00:00", "10:10:00", "音频节目");
        long albumId = freeId();
        String episode = audio(60_000);
        String first = audio(30_000);
        String second = audio(30_000);
        // The album and its articles are registered with the CMS. The album id is also the
        // articles' catalogId.
        post(CMS + "/_albums", new JSONObject().fluentPut("tenantId", "t1").fluentPut("id", albumId)
                .fluentPut("title", "专辑").fluentPut("modifyTime", "2090-01-01 00:00:00").fluentPut("imagePath", "t1/album.png"));
        // The first article carries orderFlag 2 and the second carries orderFlag 1. Both have
        // status 30.
        post(CMS + "/_articles", new JSONObject().fluentPut("tenantId", "t1").fluentPut("id", albumId + 1).fluentPut("catalogId", albumId)
                .fluentPut("title", "第一集").fluentPut("videoId", first).fluentPut("publishDate", "2090-01-01 00:00:00")
                .fluentPut("orderFlag", 2).fluentPut("status", 30));
        post(CMS + "/_articles", new JSONObject().fluentPut("tenantId", "t1").fluentPut("id", albumId + 2).fluentPut("catalogId", albumId)
                .fluentPut("title", "第二集").fluentPut("videoId", second).fluentPut("publishDate", "2090-01-02 00:00:00")
                .fluentPut("orderFlag", 1).fluentPut("status", 30));
        LiveShowDetail single = detail(show, "单集", d -> d.setMediaId(episode));
        // An album item covering positions 1 to 3 of an album that has two articles.
        LiveShowDetail album = detail(show, "专辑", d -> {
            d.setType(2);
            d.setRelaId(albumId);
            d.setStartType(1);
            d.setStartNum(1);
            d.setEndType(1);
            d.setEndNum(3);
        });
        // With null, dealAudioVirtualTask plans a show that has not begun. The one-minute episode
        // runs 10:00:00 to 10:01:00, then three 30-second album entries run to 10:02:30, and a
        // pause fills the rest until the show ends.
        virtualchannelService.dealAudioVirtualTask(show.getId(), null);

        LiveShowDetail planned = liveShowDetailService.getById(single.getId());
        assertEquals(day + " 10:00:00", planned.getStartTime());
        assertEquals(day + " 10:01:00", planned.getEndTime());
        assertEquals(PREVIEW + episode, planned.getUrl());
        assertEquals("t1/album.png", liveShowDetailService.getById(album.getId()).getLogo());
        LiveShowDetailVo queueQuery = new LiveShowDetailVo();
        queueQuery.setParentId(album.getId());
        queueQuery.setOrderField("start_time");
        List<LiveShowDetail> queue = liveShowDetailService.findList(queueQuery);
        // Three entries from two articles: after the second article the queue starts over at the
        // first.
        assertEquals(Arrays.asList("第一集", "第二集", "第一集"), titles(queue));
        assertEquals(day + " 10:01:00", queue.get(0).getStartTime());
        // Worked end time: 10:01:00 plus 3 × 30 s is 10:02:30, where the pause begins.
        assertEquals(day + " 10:02:30", queue.get(2).getEndTime());
        LiveShowDetailVo pauseQuery = new LiveShowDetailVo();
        pauseQuery.setLiveShowId(show.getId());
        // Default flag 2 marks the pause item.
        pauseQuery.setDefaultFlag(2);
        List<LiveShowDetail> pause = liveShowDetailService.findList(pauseQuery);
        assertEquals(1, pause.size());
        assertEquals(day + " 10:02:30", pause.get(0).getStartTime());
        assertEquals(day + " 10:10:00", pause.get(0).getEndTime());

        // DELAY_TIME 5 s + DELAY_MILLIS 500 ms ahead: the first article is loaded, played and taken to program,
        // the second is preloaded into the other channel
        virtualchannelService.changeAudioVirtual(day + " 10:00:55");
        JSONObject director = instance(radio);
        JSONObject channels = director.getJSONObject("channels");
        String playing = director.getString("program");
        String other = "1001".equals(playing) ? "1002" : "1001";
        assertEquals(PREVIEW + first, channels.getJSONObject(playing).getString("source_url"));
        assertEquals("playing", channels.getJSONObject(playing).getString("state"));
        assertEquals(PREVIEW + second, channels.getJSONObject(other).getString("source_url"));
        // Status 2 on the first queued entry records it as played. The album's last history
        // carries orderFlag 2, which is the first article's.
        assertEquals(Integer.valueOf(2), liveShowDetailService.getById(queue.get(0).getId()).getStatus());
        assertEquals(Long.valueOf(2), liveShowDetailService.getLastHistory(radio.getId(), albumId, day + " 23:59:59").getOrderFlag());
        // the preloaded article is taken without loading it again
        virtualchannelService.changeAudioVirtual(day + " 10:01:25");
        // At 10:01:25 the second article, due at 10:01:30, falls within the lead time. Program
        // switches to the other channel, and the first channel keeps its source.
        assertEquals(other, instance(radio).getString("program"));
        assertEquals(PREVIEW + first, instance(radio).getJSONObject("channels").getJSONObject(playing).getString("source_url"));
    }

    @Test
    public void u3SkippedQueueAndSwitch() {
        // a show that has begun is queued again only when asked to; without a director instance nothing switches
        String past = LocalDate.parse(freeDay()).minusYears(90).toString();
        Virtualchannel bare = channelRow(2, false);
        LiveShowSet show = virtualShow(bare, past, "10:00:00", "10:10:00", "已播节目");
        String episode = audio(60_000);
        LiveShowDetail single = detail(show, "单集", d -> d.setMediaId(episode));
        // With null, a show that has begun is skipped and its item gets no start time. With Y, it
        // is planned from the show's start.
        virtualchannelService.dealAudioVirtualTask(show.getId(), null);
        assertNull(liveShowDetailService.getById(single.getId()).getStartTime());
        virtualchannelService.dealAudioVirtualTask(show.getId(), "Y");
        assertEquals(past + " 10:00:00", liveShowDetailService.getById(single.getId()).getStartTime());

        // Counts the requests the director has received, to show that the switch below sends none.
        int before = JSON.parseArray(HttpUtil.get(QSC + "/_requests")).size();
        // 09:59:55 is five seconds before the item starts, within the lead time. The channel has
        // no directorId, so nothing is sent and the item's status stays 0.
        virtualchannelService.changeAudioVirtual(past + " 09:59:55");
        assertEquals(before, JSON.parseArray(HttpUtil.get(QSC + "/_requests")).size());
        assertEquals(Integer.valueOf(0), liveShowDetailService.getById(single.getId()).getStatus());
    }


    @Test
    public void u4PlaylistItems() {
        String day = freeDay();
        Virtualchannel channel = channelRow(2);
        LiveShowSet show = virtualShow(channel, day, "08:00:00", "09:00:00", "早间");
        LiveShowDetail a = detail(show, "A", d -> d.setMediaId("a"));
        detail(show, "B", d -> d.setMediaId("b"));
        LiveShowDetail c = detail(show, "C", d -> d.setMediaId("c"));
        // A pad item belongs to a channel, not to a show: default flag 1 and no show id.
        LiveShowDetail pad = new LiveShowDetail();
        pad.setChannelId(channel.getId());
        pad.setDefaultFlag(1);
        pad.setTitle("垫片");
        liveShowDetailService.save(pad);
        assertEquals(pad.getId(), liveShowDetailService.getDefaultShowDetail(channel.getId()).getId());

        // Sorting C against A places C directly before A, which gives C, A, B.
        liveShowDetailService.sortDetail(c.getId(), a.getId(), "N");
        List<LiveShowDetail> items = page(show.getId());
        assertEquals(Arrays.asList("C", "A", "B"), titles(items));
        assertEquals("播放本集", items.get(0).getAction());

        // copy the day: the show set and its items
        CopyShowSetVo copy = new CopyShowSetVo();
        copy.setSourceId(channel.getId());
        copy.setDayFrom(day);
        copy.setDayTos(Collections.singletonList(plusDays(day, 1)));
        copy.setSourceType(2);
        // Copies the channel's shows of one day to the next day, with their items in the same
        // order.
        liveShowSetService.copyShowSet(copy);
        LiveShowSet copied = find(channel.getId(), plusDays(day, 1), "08:00:00");
        assertEquals("早间", copied.getName());
        assertEquals(Arrays.asList("C", "A", "B"), titles(page(copied.getId())));

        // the player's album list: times from the album's queue, the channel's pull URL; cached
        LiveShowDetail album = detail(show, "专辑", d -> {
            d.setType(2);
            d.setStartType(1);
            d.setStartNum(1);
            d.setEndType(1);
            d.setEndNum(2);
        });
        List<LiveShowDetail> queue = new ArrayList<>();
        for (String[] times : new String[][]{{"08:10:00", "08:20:00"}, {"08:20:00", "08:30:00"}}) {
            LiveShowDetail child = new LiveShowDetail();
            child.setParentId(album.getId());
            child.setLiveShowId(show.getId());
            child.setChannelId(channel.getId());
            child.setType(2);
            child.setTitle("第" + times[0]);
            child.setStartTime(day + " " + times[0]);
            child.setEndTime(day + " " + times[1]);
            queue.add(child);
        }
        liveShowDetailService.batchSave(queue);
        // Index 3, because the album row follows C, A and B. It carries its queue as childList.
        LiveShowDetail albumRow = page(show.getId()).get(3);
        assertEquals("第1集开始;2集后结束", albumRow.getAction());
        assertEquals(2, albumRow.getChildList().size());
        // The album's span runs from its first child's start to its last child's end. It comes
        // with the channel's m3u8 URL, the cdn code, delay 5 and play status 0.
        List<LiveShowDetailDto> played = liveShowDetailService.getPlaySpecialList(channel.getId(), day, "Y");
        assertEquals(1, played.size());
        assertEquals(album.getId(), played.get(0).getId());
        assertEquals(day + " 08:10:00", played.get(0).getStartTime());
        assertEquals(day + " 08:30:00", played.get(0).getEndTime());
        assertEquals(channel.getM3u8Url(), played.get(0).getUrl());
        assertEquals("tencent", played.get(0).getCdnCode());
        assertEquals("5", played.get(0).getDelayTime());
        assertEquals(Integer.valueOf(0), played.get(0).getPlayStatus());
        // After the second child is removed, N still returns the earlier result ending at 08:30. Y
        // rebuilds it from the remaining child, which ends at 08:20.
        liveShowDetailService.delete(queue.get(1).getId());
        assertEquals(day + " 08:30:00", liveShowDetailService.getPlaySpecialList(channel.getId(), day, "N").get(0).getEndTime());
        assertEquals(day + " 08:20:00", liveShowDetailService.getPlaySpecialList(channel.getId(), day, "Y").get(0).getEndTime());
    }

    @Test
    public void u4RefusedPlaylistItems() {
        Virtualchannel channel = channelRow(2);
        LiveShowDetail pad = new LiveShowDetail();
        pad.setDefaultFlag(1);
        // Pad checks come in this order: channel id, then album type, then whether a pad already
        // exists for the channel.
        refused(() -> liveShowDetailService.save(pad), CommonException.class, "垫片频道id不能为空");
        pad.setChannelId(channel.getId());
        pad.setType(2);
        refused(() -> liveShowDetailService.save(pad), CommonException.class, "垫片不支持使用专辑");
        pad.setType(1);
        liveShowDetailService.save(pad);
        LiveShowDetail second = new LiveShowDetail();
        second.setDefaultFlag(1);
        second.setChannelId(channel.getId());
        refused(() -> liveShowDetailService.save(second), CommonException.class, "垫片已存在");
        // pageQuery requires a show id, and getPlaySpecialList refuses a null channel id and an
        // unknown one with different messages.
        refused(() -> liveShowDetailService.pageQuery(new LiveShowDetailVo()), CommonException.class, "节目单id不能为空");
        refused(() -> liveShowDetailService.getPlaySpecialList(null, null, "Y"), CommonException.class, "直播频道id不能为空");
        refused(() -> liveShowDetailService.getPlaySpecialList(-1L, null, "Y"), CommonException.class, "直播频道不存在");
    }


    @Test
    public void u5ShowSets() {
        long source = freeId();
        String day = freeDay();
        String next = plusDays(day, 1);
        // Two shows on one day and one on the next day.
        liveShowSetService.batchSave(new ArrayList<>(Arrays.asList(show(source, day, "08:00:00", "09:00:00", "新闻"),
                show(source, day, "09:00:00", "10:00:00", "天气"), show(source, next, "08:00:00", "09:00:00", "新闻"))));
        LiveShowSet edit = new LiveShowSet();
        edit.setId(find(source, day, "09:00:00").getId());
        edit.setName("天气预报");
        edit.setTimeEnd("09:30:00");
        edit.setShield(1);
        // updateWithTask changes the name, the end time and the shield flag of the 09:00 show.
        liveShowSetService.updateWithTask(edit);

        LiveShowSet range = new LiveShowSet();
        range.setSourceId(source);
        range.setDay(day);
        range.setDayEnd(next);
        // findNoPage over a day range returns an object keyed by day in date order. Each day holds
        // its shows sorted by time, with full start and end date-times.
        JSONObject view = (JSONObject) liveShowSetService.findNoPage(range);
        assertEquals(Arrays.asList(day, next), new ArrayList<>(view.keySet()));
        JSONObject weather = view.getJSONArray(day).getJSONObject(1);
        assertEquals("天气预报", weather.getString("name"));
        assertEquals(day + " 09:00:00", weather.getString("startDateTime"));
        assertEquals(day + " 09:30:00", weather.getString("endDateTime"));
        assertFalse(weather.getString("week").isEmpty());
        // Only the shielded show gets the placeholder image; the unshielded one has none.
        assertEquals("http://api.localhost:18080/static/live/shield_placeholder.png", weather.getString("placeholder"));
        assertNull(view.getJSONArray(day).getJSONObject(0).get("placeholder"));
        assertEquals(Arrays.asList(day, next), notEmptyDays(source, day));

        DeleteShowSetVo delete = new DeleteShowSetVo();
        delete.setSourceId(source);
        delete.setDays(Collections.singletonList(next));
        // deleteByDays clears whole days of the source.
        liveShowSetService.deleteByDays(delete);
        assertEquals(Collections.singletonList(day), notEmptyDays(source, day));
        // Ids are given as one comma-separated string.
        liveShowSetService.deletesByIdsWithTask(find(source, day, "08:00:00").getId() + "," + edit.getId());
        assertTrue(notEmptyDays(source, day).isEmpty());
    }

    @Test
    public void u5ImportFilesAndTemplates() throws Exception {
        long source = freeId();
        String day = freeDay();
        String[] header = {"开始时间", "结束时间", "节目名称"};
        // Text format: the first line is the day, then one show per line with start and end time
        // separated by a space or a dash, then the name.
        upload(source, "节目单.txt", (day + "\n08:00:00 09:00:00 早间新闻\n09:00:00-10:00:00 天气预报\n").getBytes(StandardCharsets.UTF_8));
        // Spreadsheets take the day from the sheet name and check the header row. Both xlsx and
        // xls are parsed.
        upload(source, "节目单.xlsx", workbook(new XSSFWorkbook(), plusDays(day, 1), header, new String[]{"12:00:00", "12:30:00", "午间新闻"}));
        upload(source, "节目单.xls", workbook(new HSSFWorkbook(), plusDays(day, 2), header, new String[]{"19:00:00", "19:30:00", "晚间新闻"}));
        // a second import of a time overwrites the show
        upload(source, "重播.txt", (day + "\n08:00:00 09:00:00 早间新闻重播\n").getBytes(StandardCharsets.UTF_8));

        LiveShowSet range = new LiveShowSet();
        range.setSourceId(source);
        range.setDay(day);
        range.setDayEnd(plusDays(day, 2));
        JSONObject view = (JSONObject) liveShowSetService.findNoPage(range);
        assertEquals(Arrays.asList("早间新闻重播", "天气预报"), view.getJSONArray(day).stream()
                .map(o -> ((JSONObject) o).getString("name")).collect(Collectors.toList()));
        assertEquals(plusDays(day, 1) + " 12:30:00", view.getJSONArray(plusDays(day, 1)).getJSONObject(0).getString("endDateTime"));
        assertEquals("晚间新闻", view.getJSONArray(plusDays(day, 2)).getJSONObject(0).getString("name"));

        // the xlsx template has the header the import expects
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Template type 3 is the xlsx table. Its file name is URL-encoded in Content-Disposition,
        // and its first row equals the import header.
        fileUpDownService.down(3, response);
        assertTrue(response.getHeader("Content-Disposition").endsWith(java.net.URLEncoder.encode("节目单_表格模板.xlsx", "UTF-8")));
        ExcelReader template = ExcelUtil.getReader(new ByteArrayInputStream(response.getContentAsByteArray()));
        assertEquals(Arrays.asList(header), template.readRow(0).stream().map(String::valueOf).collect(Collectors.toList()));
        template.close();
    }

    @Test
    public void u5RefusedShowSets() {
        long source = freeId();
        String day = freeDay();
        // Messages list source name, show name, day and time separated by commas, so an empty name
        // leaves two commas side by side.
        refused(() -> liveShowSetService.batchSave(new ArrayList<>(Collections.singletonList(show(source, day, "08:00:00", "09:00:00", "")))),
                IllegalStateException.class, "节目名称不能为空：信源" + source + ",," + day + ",08:00:00");
        refused(() -> liveShowSetService.batchSave(new ArrayList<>(Collections.singletonList(show(source, day, "8点", "09:00:00", "新闻")))),
                IllegalStateException.class, "时间格式不正确：信源" + source + ",新闻," + day + ",8点");
        // Two shows at one time in one batch are refused as duplicates. A show at a stored show's
        // time is refused as a conflict instead.
        refused(() -> liveShowSetService.batchSave(new ArrayList<>(Arrays.asList(show(source, day, "08:00:00", "09:00:00", "新闻"),
                show(source, day, "08:00:00", "08:30:00", "天气")))), IllegalStateException.class, "时间不能重复：信源" + source + ",天气," + day + ",08:00:00");
        liveShowSetService.batchSave(new ArrayList<>(Collections.singletonList(show(source, day, "08:00:00", "09:00:00", "新闻"))));
        refused(() -> liveShowSetService.batchSave(new ArrayList<>(Collections.singletonList(show(source, day, "08:00:00", "08:30:00", "天气")))),
                IllegalStateException.class, "数据与已有节目的播出时间冲突，请检查：" + day + "-08:00:00");
        refused(() -> liveShowSetService.update(new LiveShowSet()), IllegalArgumentException.class, "ID不能为空");
        refused(() -> liveShowSetService.findNoPage(new LiveShowSet()), IllegalArgumentException.class, "信号源ID不能为空");
        LiveShowSet range = show(source, day, null, null, null);
        range.setDayEnd(plusDays(day, 91));
        // A range of 91 days is beyond the 90-day limit.
        refused(() -> liveShowSetService.findNoPage(range), IllegalStateException.class, "支持查询90天跨度以内的节目单");
        CopyShowSetVo copy = new CopyShowSetVo();
        copy.setSourceId(source);
        copy.setDayFrom(day);
        copy.setDayTos(Collections.singletonList(day));
        refused(() -> liveShowSetService.copyShowSet(copy), IllegalStateException.class, "源日期与目标日期不能相同");
        copy.setDayFrom(plusDays(day, 1));
        refused(() -> liveShowSetService.copyShowSet(copy), IllegalStateException.class, "该日无节目数据：" + plusDays(day, 1));

        refused(() -> upload(source, "节目单.doc", "x".getBytes(StandardCharsets.UTF_8)), IllegalStateException.class, "不支持的文件格式：doc");
        refused(() -> upload(source, "节目单.txt", new byte[0]), IllegalStateException.class, "文件不能为空");
        // A line with only one time lacks its end time and is refused with the line's text.
        refused(() -> upload(source, "节目单.txt", (day + "\n08:00:00 新闻\n").getBytes(StandardCharsets.UTF_8)),
                IllegalStateException.class, "时间格式不正确：08:00:00 新闻");
        // A header that differs from the expected three titles is refused before any row is read.
        refused(() -> upload(source, "节目单.xlsx", uncheckedWorkbook(day)), IllegalStateException.class, "表头格式不正确");
        refused(() -> fileUpDownService.down(null, new MockHttpServletResponse()), IllegalArgumentException.class, "模板类型不能为空");
    }

    /**
     * Builds a workbook with the wrong header. The checked exception is wrapped so the call fits
     * the Runnable that refused takes.
     */
    private static byte[] uncheckedWorkbook(String day) {
        try {
            return workbook(new XSSFWorkbook(), day, new String[]{"时间", "结束", "名称"}, new String[]{"08:00:00", "09:00:00", "新闻"});
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }


    @Test
    public void u6CaptureOnAndOffWithSplitTasks() throws Exception {
        long source = freeId();
        // Today's date, because the split tasks are made for shows of the requested day and an
        // edit moves the task of a show of today.
        String today = LocalDate.now().toString();
        // The matrix service learns the source as video and the tenant's codecs: 7 for video and 8
        // for audio.
        post(MATRIX + "/_sources", new JSONObject().fluentPut("sourceId", source).fluentPut("sourceName", "信源" + source).fluentPut("mediaType", "video"));
        post(MATRIX + "/_codecs", new JSONObject().fluentPut("tenantId", "t1").fluentPut("codecParams", JSON.parseArray(
                "[{\"codecId\":7,\"mediaType\":\"video\"},{\"codecId\":8,\"mediaType\":\"audio\"}]")));
        // Creates the include state with state 1. u6RefusedCapture shows that enable fails without
        // it.
        assertEquals(Integer.valueOf(1), showIncludeStateService.getOrsaveIfNotFound(source, true).getState());
        liveShowSetService.batchSave(new ArrayList<>(Arrays.asList(show(source, today, "08:00:00", "09:00:00", "新闻-早间"),
                show(source, today, "12:00:00", "12:30:00", "午间"))));
        MatrixRequestVo day = new MatrixRequestVo();
        day.setSourceId(source);
        day.setDay(today);

        // enable makes one alltime capture task using only the video codec, plus one general split
        // task per show. Two shows therefore give three tasks.
        assertTrue(matrixService.enable(day));
        List<JSONObject> tasks = tasks(source);
        assertEquals(3, tasks.size());
        JSONObject capture = tasks.stream().filter(t -> "alltime".equals(t.getString("taskType"))).findFirst().get();
        assertEquals("收录任务_信源" + source, capture.getString("taskName"));
        assertEquals(Collections.singletonList(7), capture.getJSONArray("codecId").toJavaList(Integer.class));
        JSONObject morning = tasks.stream().filter(t -> (today + " 08:00:00").equals(t.getString("startTime"))).findFirst().get();
        assertEquals("general", morning.getString("taskType"));
        assertEquals(today + " 09:00:00", morning.getString("endTime"));
        // Duration is end minus start: 08:00:00 to 09:00:00 gives 01:00:00. The task name joins
        // source, day and start time without colons.
        assertEquals("01:00:00", morning.getString("duration"));
        assertEquals(source + "_" + today + "_080000", morning.getString("taskName"));
        assertEquals("新闻-早间_" + today, JSON.parseObject(morning.getString("meta")).getString("customizedTitle"));
        // The label uses the show name only up to the dash. customizedTitle keeps the full name
        // and appends the day.
        assertEquals("直播拆条@信源" + source + "@新闻", JSON.parseArray(morning.getString("taskPlatForm")).getJSONObject(0).getString("label"));
        // A second enable adds nothing, and the count stays at three.
        assertTrue(matrixService.enable(day));
        assertEquals(3, tasks(source).size());

        // a show of today that changes moves its split task (asynchronously)
        LiveShowSet edit = new LiveShowSet();
        edit.setId(find(source, today, "12:00:00").getId());
        edit.setTimeEnd("13:00:00");
        liveShowSetService.updateWithTask(edit);
        // The task moves asynchronously, so the list is polled every 200 ms for at most 20 seconds
        // before asserting.
        long until = System.currentTimeMillis() + 20_000;
        while (tasks(source).stream().noneMatch(t -> (today + " 13:00:00").equals(t.getString("endTime"))) && System.currentTimeMillis() < until) {
            Thread.sleep(200);
        }
        List<String> ends = tasks(source).stream().map(t -> t.getString("endTime")).collect(Collectors.toList());
        // The new end time is present and the old one is gone, so the task was replaced, not
        // added.
        assertTrue(ends.toString(), ends.contains(today + " 13:00:00") && !ends.contains(today + " 12:30:00"));

        // After the state is set to 0, disable removes every task of the source.
        showIncludeStateService.updateIncludeStateBySourceId(source, 0);
        assertEquals(Integer.valueOf(0), showIncludeStateService.getBySourceId(source).getState());
        matrixService.disable(day);
        assertTrue(tasks(source).isEmpty());
    }

    @Test
    public void u6PassThroughCalls() {
        // With no CDN configured on the matrix service, cdnConfig is an empty array.
        assertEquals(new JSONArray(), matrixService.getCDNInfo().getJSONArray("cdnConfig"));
        // createOutput returns the output channel number, and createDistribute binds that number
        // to a new team.
        Integer output = matrixService.createOutput("标签", "rtmp://127.0.0.1/push/x", "http://127.0.0.1/pull/x.m3u8").getInteger("outputChannel");
        String teamId = matrixService.createDistribute("分发", output).getString("teamId");
        matrixService.updateDistribute("分发", output, teamId, "http://127.0.0.1/src.m3u8");
        JSONObject state = JSON.parseObject(HttpUtil.get(MATRIX + "/_state"));
        assertEquals("rtmp://127.0.0.1/push/x", state.getJSONObject("outputs").getJSONObject(String.valueOf(output)).getString("aimedUrl"));
        assertEquals("http://127.0.0.1/src.m3u8", state.getJSONObject("distributes").getJSONObject(teamId).getString("sourceUrl"));
        // delDistribute returns true and delOutput removes the output. Afterwards the state holds
        // neither key.
        assertTrue(matrixService.delDistribute(teamId));
        matrixService.delOutput(output);
        state = JSON.parseObject(HttpUtil.get(MATRIX + "/_state"));
        assertFalse(state.getJSONObject("outputs").containsKey(String.valueOf(output)));
        assertFalse(state.getJSONObject("distributes").containsKey(teamId));

        // An instance created directly through baseControl, not through channelRow.
        Integer directorId = matrixService.baseControl(MatrixUtil.buildQscInstance("导播")).getJSONObject("data").getInteger("directorId");
        JSONObject edit = new JSONObject().fluentPut("directorId", directorId).fluentPut("channel_no", 1001).fluentPut("source_url", "http://127.0.0.1/a.mp3");
        assertTrue(matrixService.previewControl(new JSONObject(edit).fluentPut("op", "edit")));
        JSONArray requests = JSON.parseArray(HttpUtil.get(QSC + "/_requests"));
        // Requests to the director carry a cookie with the session's tenant and user ids.
        assertEquals("login_cmc_tid=t1;login_cmc_id=u1", requests.getJSONObject(requests.size() - 1).getString("cookie"));
        assertEquals(Integer.valueOf(0), matrixService.releaseQscInstance(directorId).getInteger("code"));
        // Once the instance is released, the same edit returns false.
        assertFalse(matrixService.previewControl(new JSONObject(edit).fluentPut("op", "edit")));
    }

    @Test
    public void u6RefusedCapture() {
        long source = freeId();
        MatrixRequestVo day = new MatrixRequestVo();
        day.setSourceId(source);
        day.setDay(LocalDate.now().toString());
        // Checks come in this order. Without an include state, the user lookup fails. With a state
        // but a source unknown to the matrix service, the source is reported missing. With the
        // source known but no shows today, the day is refused.
        refused(() -> matrixService.enable(day), IllegalStateException.class, "获取用户信息为空：[sourceId]-" + source);
        showIncludeStateService.getOrsaveIfNotFound(source, true);
        refused(() -> matrixService.enable(day), IllegalArgumentException.class, "信源不存在");
        post(MATRIX + "/_sources", new JSONObject().fluentPut("sourceId", source).fluentPut("sourceName", "信源" + source).fluentPut("mediaType", "video"));
        refused(() -> matrixService.enable(day), IllegalStateException.class, "此日不存在节目单");
    }
}
