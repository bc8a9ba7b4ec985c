/*
 * Adds an opt-in gzip round trip to an OkHttp chain. A caller tags a request with
 * markForGzipResponse, and intercept, on seeing the tag, rewrites the request and wraps a
 * compressed body in a decompressing source.
 */
package cz.ralranor.wdfleet3d.io;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.GzipSource;
import okio.Okio;

/**
 * Asks for a gzip compressed answer on requests marked by {@link #markForGzipResponse(Request)}
 * and unpacks it before the caller reads the body. Other requests pass unchanged.
 */
public class GzipInterceptor implements Interceptor {

    private static final String HEADER_MARK = "X-Gzip-Response";

    public static Request markForGzipResponse(Request request) {
        return request.newBuilder().header(HEADER_MARK, "1").build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header(HEADER_MARK) == null) {
            return chain.proceed(request);
        }
        // The marker is removed so the server never receives it. Because Accept-Encoding is set
        // explicitly here, OkHttp does not unpack the body itself, which is why this method does.
        Response response = chain.proceed(request.newBuilder()
                .removeHeader(HEADER_MARK)
                .header("Accept-Encoding", "gzip")
                .build());
        ResponseBody body = response.body();
        if (body == null || !"gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            return response;
        }
        // Both headers describe the packed bytes. A 1000-byte gzip body may unpack to 8000 bytes,
        // so the new body's length is given as -1, meaning unknown.
        return response.newBuilder()
                .removeHeader("Content-Encoding")
                .removeHeader("Content-Length")
                .body(ResponseBody.create(body.contentType(), -1L, Okio.buffer(new GzipSource(body.source()))))
                .build();
    }
}
