/*
 * Wraps API response text in an optional JSONP-style callback call and logs a truncated copy. It
 * also checks a JSON request object against an array of ParameterColumn rules. The two response
 * methods share isValidCallback and differ only in their log prefix and truncation length.
 * checkParamters walks the rules in order and stops at the first violation, writing a code and
 * message into the given ResultVo. It also fills absent optional keys in the caller's data object,
 * so validation must run before the data is read.
 */
package com.torvarex.material.universal.column.util;

import com.torvarex.material.common.utils.ParameterColumn;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.universal.column.vo.ResultVo;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.regex.Pattern;

public class ApiUtil {
    private static final Logger log = LoggerFactory.getLogger(ApiUtil.class);

    /**
     * Accepts one or more dot-separated identifiers made of letters, digits, underscores and
     * dollar signs, none starting with a digit. Because matches() needs the whole string to fit,
     * "app.cb_1" passes while "1cb", "cb()" and "a..b" fail.
     */
    private static final Pattern CALLBACK_PATTERN = Pattern.compile("[A-Za-z_$][0-9A-Za-z_$]*(\\.[A-Za-z_$][0-9A-Za-z_$]*)*");

    private static boolean isValidCallback(String callback) {
        return StringUtil.isNotEmpty(callback) && CALLBACK_PATTERN.matcher(callback).matches();
    }

    /**
     * A valid callback yields callback(message): for example, "cb" with "{}" gives "cb({})". An
     * empty or non-matching callback returns the message unchanged. The log shows at most the
     * first 1000 characters.
     */
    public static String getCallBackResponse(String callback, String message) {
        String result = "";
        if (isValidCallback(callback)) {
            result = callback + "(" + message + ")";
        } else {
            result = message;
        }
        log.info("接口返回信息:" + (result.length() > 1000 ? result.substring(0, 1000) : result) + "");
        return result;
    }
    
    /**
     * Same wrapping as getCallBackResponse, but the log line carries a fixed endpoint prefix and
     * keeps only the first 20 characters.
     */
    public static String getCallBackResponse1(String callback, String message) {
        String result = "";
        if (isValidCallback(callback)) {
            result = callback + "(" + message + ")";
        } else {
            result = message;
        }
        log.info("/product/api/getConfigBySystem接口返回信息:" + (result.length() > 20 ? result.substring(0, 20) : result) + "");
        return result;
    }

    /**
     * On the first failing rule this returns false and leaves code "0002" in result, with a
     * message naming that parameter; later rules are not checked. Each violation throws a bare
     * RuntimeException that the outer catch turns into false. A JSONException from getString lands
     * in the same catch but leaves result untouched.
     */
    public static boolean checkParamters(ParameterColumn[] _ParameterColumns, JSONObject data, ResultVo result) {
        boolean flag = true;
        try {
            for (ParameterColumn ParameterC : _ParameterColumns) {
                if (data.has(ParameterC.getName())) {
                    // A present but empty value fails only when isNullFlag is true; otherwise it
                    // is accepted with no type check.
                    if (StringUtil.isEmpty(data.getString(ParameterC.getName()))) {
                        if (ParameterC.isNullFlag()) {
                            result.setCodeAndMessage("0002", "参数" + "[" + ParameterC.getName() + "]" + "值不能为空");
                            throw new RuntimeException();
                        }
                    } else {
                        // Type checks work by trial parsing: 1 must read as a long, 3 as a
                        // boolean, 4 as JSON object text and 5 as JSON array text. Type 2 and any
                        // other codes only get the emptiness check.
                        if (ParameterC.getType() == Constant.SQL_QUERY_TYPE_1) {
                            try {
                                data.getLong(ParameterC.getName());
                            } catch (Exception e) {
                                result.setCodeAndMessage("0002", "参数" + "[" + ParameterC.getName() + "]" + "值不是整型");
                                throw new RuntimeException();
                            }
                        } else if (ParameterC.getType() == Constant.SQL_QUERY_TYPE_3) {
                            try {
                                data.getBoolean(ParameterC.getName());
                            } catch (Exception e) {
                                result.setCodeAndMessage("0002", "参数" + "[" + ParameterC.getName() + "]" + "值不是boolean类型");
                                throw new RuntimeException();
                            }
                        } else if (ParameterC.getType() == Constant.SQL_QUERY_TYPE_4) {
                            try {
                                new JSONObject(data.getString(ParameterC.getName()));
                            } catch (Exception e) {
                                result.setCodeAndMessage("0002", "参数" + "[" + ParameterC.getName() + "]" + "值不是jsonobject类型");
                                throw new RuntimeException();
                            }
                        } else if (ParameterC.getType() == Constant.SQL_QUERY_TYPE_5) {
                            try {
                                new JSONArray(data.getString(ParameterC.getName()));
                            } catch (Exception e) {
                                result.setCodeAndMessage("0002", "参数" + "[" + ParameterC.getName() + "]" + "值不是jsonArray类型");
                                throw new RuntimeException();
                            }
                        }
                    }
                } else {
                    if (ParameterC.isNullFlag()) {
                        result.setCodeAndMessage("0002", "参数" + "[" + ParameterC.getName() + "]" + "不存在");
                        throw new RuntimeException();
                    } else {
                        // An absent optional key is stored as an empty string, so later getString
                        // reads succeed; this changes the caller's object.
                        data.put(ParameterC.getName(), "");
                    }
                }
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static void main(String[] args) throws JSONException {
        JSONObject json = new JSONObject();
        ResultVo result = new ResultVo();
        ParameterColumn[] _ParameterColumns = {
                new ParameterColumn("sourceType", Constant.SQL_QUERY_TYPE_1, Constant.SQL_QUERY_TYPE_0, false, null, ""),
                new ParameterColumn("catalogPath", Constant.SQL_QUERY_TYPE_2, Constant.SQL_QUERY_TYPE_0, false, null, ""),
        };
        System.out.println(checkParamters(_ParameterColumns, json, result));
        System.out.println(DomainUtil.domainToJsonObject(result).toString());
        System.out.println(json.toString());
    }


}
