/*
 * Request parameter set that adds an md5 body field in its constructor, before callers add their
 * own fields.
 */
package com.valdelia.base;

import com.lidroid.xutils.http.RequestParams;

public class ParamRequest extends RequestParams {
    public ParamRequest() {
        super();
        addBodyParameter("md5", "");
    }
}
