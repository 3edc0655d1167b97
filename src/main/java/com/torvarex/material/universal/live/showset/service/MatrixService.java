/*
 * Declares matrix control operations: enabling and disabling through a MatrixRequestVo, keeping
 * tasks in step with LiveShowSet records, and creating, operating and removing outputs and
 * distributions. Many of these calls pass or return fastjson JSONObject payloads.
 */
package com.torvarex.material.universal.live.showset.service;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.LiveShowSet;
import com.torvarex.material.universal.live.showset.vo.matrix.common.MatrixRequestVo;

public interface MatrixService {

    /**
     * 开启
     * @param matrixRequestVo
     * @return
     */
    Boolean enable(MatrixRequestVo matrixRequestVo);

    /**
     * 关闭
     * @param matrixRequestVo
     */
    void disable(MatrixRequestVo matrixRequestVo);

    void addTaskByLiveShowSet(LiveShowSet liveShowSet);

    /**
     * The update takes both the stored and the changed LiveShowSet, so callers must supply the set
     * as it was before the change alongside the new one.
     */
    void updateTaskByLiveShowSet(LiveShowSet old, LiveShowSet updated);

    void deteteTaskByLiveShowSet(LiveShowSet liveShowSet);

    JSONObject getCDNInfo();

    JSONObject baseControl(JSONObject jsonObject);

    Boolean previewControl(JSONObject jsonObject);

    /**
     * Outputs are created from a dispatch tag and push and pull URLs but removed by an Integer
     * outputChannel. Distributions are created from a title and outputChannel but updated and
     * removed by a String teamId.
     */
    JSONObject createOutput(String dispatchTag, String pushUrl, String pullUrl);

    void delOutput(Integer outputChannel);

    JSONObject operateOutput(JSONObject params);

    JSONObject releaseQscInstance(Integer directorId);

    JSONObject createDistribute(String title, Integer outputChannel);

    void updateDistribute(String title, Integer outputChannel, String teamId, String sourceUrl);

    boolean delDistribute(String teamId);
}
