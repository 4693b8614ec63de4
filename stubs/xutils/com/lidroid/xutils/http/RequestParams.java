// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the project's callers.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Query-string parameters go on the URL; body parameters go as a form body, or as a multipart
 * body once a file is added.
 */
public class RequestParams {
    private final String charset;
    private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(List<NameValuePair> nameValuePairs) {
        bodyParams.addAll(nameValuePairs);
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    /** The url with the query-string parameters appended. */
    public String appendQuery(String url) {
        if (queryParams.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(queryParams, charset);
    }

    /** The body, or null when there is none. */
    public HttpEntity getEntity() {
        if (!fileParams.isEmpty()) {
            Charset cs = Charset.forName(charset);
            MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(cs);
            for (NameValuePair pair : bodyParams) {
                builder.addTextBody(pair.getName(), pair.getValue(), ContentType.create("text/plain", cs));
            }
            for (Map.Entry<String, File> file : fileParams.entrySet()) {
                builder.addBinaryBody(file.getKey(), file.getValue());
            }
            return builder.build();
        }
        if (!bodyParams.isEmpty()) {
            return new UrlEncodedFormEntity(bodyParams, Charset.forName(charset));
        }
        return null;
    }
}
