/*
 * Sends a batch of comment texts to a sentiment-analysis HTTP endpoint and returns the first
 * result as positive and negative rates. commentFilterUtil is the entry point: it posts the
 * request through commitFilterALL and parses the response text with strExchange. A failure in
 * either step is logged and becomes a null result.
 */
package com.torvarex.material.common.utils;

import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.JsonNode;
import com.mashape.unirest.http.Unirest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述: 评论正负面判定
 */
public class CommentPositiveOrNegativeUtil {
    private static final Logger log = LoggerFactory.getLogger(CommentPositiveOrNegativeUtil.class);
    private static String APISECRETKEY = "YOUR_API_SECRET_KEY";

    //url
    public static final String SENTIMENT_URL = "http://api.bosonnlp.com/sentiment/analysis";

    /**
     * Returns null, not an empty map, when the batch-size check, the request or the parsing fails.
     */
    public static Map<String,Double> commentFilterUtil(String url,String apiKey, String... str){
        Map<String,Double> maps = null;
        try{
            String resultStr = commitFilterALL(url,apiKey,str);
            maps = strExchange(resultStr);
        }catch (Exception e){
            log.error("堆栈信息{}出错方法：{}",e.getMessage(),e.getClass().getName());
        }
        return maps;
    }
    /**
     * 调用情感分析接口
     * (1):请求url  被指向的资源或者地址
     * (2):apiKEY  自己的秘钥
     * (3):被请求的报文。
     *
     * @return String
     * @throws Exception
     */
    private static String commitFilterALL(String url, String apiKey,String... str) throws Exception {
        //判断当前的数据是否超过限制
        if(str.length>100){
            log.error("error:评论数超过100");
            // A batch of more than 100 texts is rejected before any HTTP call; through
            // commentFilterUtil this becomes a null result.
            throw new RuntimeException("不能超过100个同时审核");
        }
        //设置参数
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        for (String s : str) {
            sb.append("\"" + s + "\"" + ",");
        }
        //拼接字符串
        String dataStr = sb.toString().substring(0,sb.length()-1) + "}";
        // Example: the texts a and b first build {"a","b", with a trailing comma. The last
        // character is trimmed and a closing brace added, giving {"a","b"}. That whole string is
        // sent as the single element of a JSON array, with the key in the X-Token header.
        String body = new JSONArray(new String[]{dataStr}).toString();
        HttpResponse<JsonNode> result =
                Unirest.post(url)
                        .header("Accept", "application/json")
                        .header("X-Token",apiKey)
                        .body(body)
                        .asJson();
        return result.getBody().toString();
    }

    /**
     * 将返回字符串转化为map
     *           数据格式：[["0.2336993357724165","0.7663006642275835"]]
     * （1）第一个参数  第0位  positiveRate
     * （2）第一个参数  第1位  negativeRate
     *
     * @param strResult
     * @return  map
     */
    private static Map<String, Double> strExchange(String strResult) {
        // Drops the first two and last two characters (the outer [[ and ]]) and splits on commas.
        // Only the first two values are read, as positiveRate then negativeRate; fewer than two
        // values throws, which commentFilterUtil turns into null.
        String substring = strResult.substring(2, strResult.length() - 2);
        String[] split = substring.split(",");
        Map<String, Double> result = new HashMap<>(16);
        result.put("positiveRate",Double.parseDouble(split[0]));
        result.put("negativeRate",Double.parseDouble(split[1]));
        return result;
    }
}
