/*
 * Sends HTTP requests through one shared Apache client and parses each 200 response body into a
 * JSONObject. POST sends its parameters as a UTF-8 form body, and GET appends them URL-encoded to
 * the query string. The JSONObject and JSON-string overloads turn their input into a Map and then
 * call the Map versions. Every public method returns null on a non-200 status, on any exception,
 * or when the body is not a JSON object, so callers must check for null.
 */
package com.talmeria.xtzhsq.util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/****
 * 访问网络(交互数据类型为JSON)
 * 
 */
public class HttpJSONClient {

    /**
     * One client serves every request made on this instance, which is why each non-200 response
     * body is consumed before the method returns.
     */
    private HttpClient client = new DefaultHttpClient();


    /****
     * post请求并获取返回值
     * 
     * @param url 请求路径
     * @param params 参数
     * @return 返回json 对象{"xxx":object}
     */
    public JSONObject post(String url, Map<String, Object> params) {
        JSONObject json = null;
        try {
            HttpPost post = postMethod(url, params);
            HttpResponse res = client.execute(post); // 执行POST方法
            if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { // 如果状态码为200,就是正常返回
                // The body is decoded with the charset the response declares, else as UTF-8.
                String result = EntityUtils.toString(res.getEntity(), "UTF-8");
                json = new JSONObject(result);
            } else {
                // Reading the content gives the connection back for the client's next request.
                res.getEntity().consumeContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * The cast is needed because a bare null would match the Map, JSONObject and String overloads
     * equally; with a null map the request has no body.
     */
    public JSONObject post(String url) {
        return post(url, (Map<String, Object>) null);
    }
    public JSONObject post(String url, JSONObject jsonparams) {
        return post(url, convertJsonObject2Map(jsonparams));
    }
    /**
     * If jsonStr does not parse as a JSON object, the exception is swallowed and null is returned,
     * just as for a failed request.
     */
    public JSONObject post(String url, String jsonStr) {
        JSONObject json = null;
        try {
            JSONObject jsonparams = new JSONObject(jsonStr);
            json = post(url, convertJsonObject2Map(jsonparams));
        } catch (Exception e) {
        }
        return json;
    }
    /**
     * A null params map leaves the POST with only the header and no entity. An empty map gives an
     * empty form body.
     */
    private HttpPost postMethod(String url, Map<String, Object> params) throws Exception {
        HttpPost post = new HttpPost(url); // 创建httpPost对象

        post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

        // 设置参数给Post
        if (params != null) {
            List<NameValuePair> data = new ArrayList<NameValuePair>();
            Iterator<Entry<String, Object>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, Object> obj = it.next();
                // Each value is sent as its text, so a JSON number or boolean goes as "3" or "true";
                // a null value stays null.
                Object value = obj.getValue();
                // The key and value are passed as they are; UrlEncodedFormEntity below does the
                // percent-encoding.
                NameValuePair param = new BasicNameValuePair(obj.getKey(), value == null ? null : value.toString());
                data.add(param);
            }
            // The whole parameter list, values included, is printed to standard output on every
            // POST.
            System.out.println("paramList:" + data.toString());
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(data, HTTP.UTF_8);// 为了支持中文传参
            post.setEntity(entity);
            return post;
        }
        return post;
    }


    /****
     * get请求
     * 
     * @param url 请求路径
     * @param params 参数集合{"xxx":object}
     * @return 返回json 对象{"xxx":object}
     */
    public JSONObject get(String url, Map<String, Object> params) {
        JSONObject json = null;
        try {
            // 创建httpGet对象
            String httpurl = url;
            // The helper returns null for a null map and "" for an empty one, and in both cases
            // the URL is used unchanged.
            String paramsStr = convertMap2ParamsStr(params);
            if (paramsStr != null && !"".equals(paramsStr)) {
                httpurl = url + "?" + paramsStr;
            }
            HttpGet get = new HttpGet(httpurl);
            get.addHeader("Content-Type", "text/html; charset=UTF-8");
            HttpResponse res = client.execute(get); // 执行GET方法
            if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = res.getEntity();
                // The response's declared charset is used, falling back to UTF-8 as in post().
                String result = EntityUtils.toString(entity, "UTF-8");
                json = new JSONObject(result);
            } else {
                // Reading the content gives the connection back for the client's next request.
                res.getEntity().consumeContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
    public JSONObject get(String url, JSONObject params) {
        return get(url, convertJsonObject2Map(params));
    }
    /**
     * The json variable first holds the parsed parameters and is then replaced by the response. A
     * parse failure or a failed request therefore both end in null.
     */
    public JSONObject get(String url, String jsonStr) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
            json = get(url, convertJsonObject2Map(json));
        } catch (Exception e) {
        }
        return json;
    }
    /**
     * Builds key=value pairs joined by "&", in the map's iteration order. For {a:1, b:"x y"} this
     * gives "a=1&b=x+y", since URLEncoder turns a space into "+". Keys are not encoded, and a null
     * value becomes the text "null".
     */
    private String convertMap2ParamsStr(Map<String, Object> params) {
        String str = null;
        if (params == null) {
            return str;
        }
        try {
            str = "";
            Iterator<Entry<String, Object>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, Object> entry = it.next();
                str += entry.getKey() + "=" + URLEncoder.encode(("" + entry.getValue()), "utf-8") + "&";// 为了支持中文，字段值加上中文处理。
            }
            // Every pair adds a trailing "&", so the last one is cut off; an empty map leaves ""
            // and skips this step.
            if (str.endsWith("&")) {
                str = str.substring(0, str.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Copies every top-level key into a new HashMap, so the order in which the parameters are sent
     * is not tied to the JSON text. A null JSONObject gives an empty map, not null.
     */
    private Map<String, Object> convertJsonObject2Map(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (json == null) {
            return map;
        }
        try {
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = json.get(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("map :" + map.toString());
        return map;
    }

}
