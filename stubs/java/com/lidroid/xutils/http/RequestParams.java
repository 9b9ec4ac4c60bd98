// Stand-in for xUtils 2's RequestParams: a request body (an httpcore entity) and its content type.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestParams {

    private String contentType;
    private HttpEntity bodyEntity;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /** For HttpUtils: the entity's bytes, typed by setContentType (else by the entity's own type). */
    public RequestBody getRequestBody() throws IOException {
        String type = contentType;
        if (type == null && bodyEntity != null && bodyEntity.getContentType() != null) {
            type = bodyEntity.getContentType().getValue();
        }
        byte[] bytes = bodyEntity == null ? new byte[0] : EntityUtils.toByteArray(bodyEntity);
        return RequestBody.create(type == null ? null : MediaType.parse(type), bytes);
    }
}
