/*
 * Adapts an OkHttp client to IceSoap's requester interface. Each call serialises the envelope into
 * a POST body, runs it synchronously and wraps the OkHttp response in an IceSoap Response that the
 * caller reads and then closes. Timeouts given through the setters are kept in fields and applied
 * only to a copy of the client made for that call, so the shared client keeps its own settings.
 */
package com.alexgilleran.icesoap.request.impl;

import com.alexgilleran.icesoap.envelope.SOAPEnvelope;
import com.alexgilleran.icesoap.request.Response;
import com.alexgilleran.icesoap.request.SOAPRequester;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends SOAP requests over the app's OkHttp client, so its interceptors (gzip, traffic
 * statistics, connectivity) see every call. The answer is handed to IceSoap as the HTTP status
 * with the body stream; closing the response releases the connection.
 */
public class OkHttpSOAPRequester implements SOAPRequester {

    private final OkHttpClient mClient;
    /**
     * Both timeouts are in milliseconds; zero or a negative value leaves the client's own timeout
     * in place.
     */
    private int mConnectionTimeout;
    private int mSocketTimeout;

    public OkHttpSOAPRequester(OkHttpClient client) {
        mClient = client;
    }

    /**
     * The media type joins the envelope's mime type and encoding, so mime type text/xml with
     * encoding UTF-8 gives "text/xml; charset=UTF-8". The body bytes use that same encoding, so
     * the declared charset matches the payload.
     */
    public Request buildPostRequest(String url, SOAPEnvelope envelope, String soapAction) {
        MediaType mediaType = MediaType.parse(String.format("%s; charset=%s", envelope.getMimeType(), envelope.getEncoding()));
        byte[] content = envelope.toString().getBytes(Charset.forName(envelope.getEncoding()));
        return new Request.Builder()
                .url(url)
                .header("SOAPAction", soapAction)
                .post(RequestBody.create(mediaType, content))
                .build();
    }

    @Override
    public Response doSoapRequest(SOAPEnvelope envelope, String url) throws IOException {
        // With no action given, an empty SOAPAction header is sent.
        return doSoapRequest(envelope, url, "");
    }

    @Override
    public Response doSoapRequest(SOAPEnvelope envelope, String url, String soapAction) throws IOException {
        OkHttpClient client = mClient;
        // newBuilder shares the original client's connection pool and interceptors, so the copy
        // keeps them and only the timeouts change; with no timeout set, the shared client is used
        // as it is.
        if (mConnectionTimeout > 0 || mSocketTimeout > 0) {
            OkHttpClient.Builder builder = mClient.newBuilder();
            if (mConnectionTimeout > 0) {
                builder.connectTimeout(mConnectionTimeout, TimeUnit.MILLISECONDS);
            }
            if (mSocketTimeout > 0) {
                builder.readTimeout(mSocketTimeout, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        // execute blocks the calling thread until the response headers arrive; the body is not
        // read here but streamed later through getData.
        final okhttp3.Response response = client.newCall(buildPostRequest(url, envelope, soapAction)).execute();
        return new Response() {
            @Override
            public InputStream getData() {
                // The response body can be consumed only once, so the stream is meant to be read
                // by a single reader.
                return response.body().byteStream();
            }

            @Override
            public Status getStatus() {
                // IceSoap parses the result on 200 and a SOAP fault on 500.
                switch (response.code()) {
                    case 200:
                        return Status.OK;
                    case 500:
                        return Status.SOAP_FAULT;
                    // Every other code, redirects included, ends up as OTHER_FAULT.
                    default:
                        return Status.OTHER_FAULT;
                }
            }

            @Override
            public void closeConnection() {
                response.close();
            }
        };
    }

    @Override
    public void setConnectionTimeout(int timeout) {
        mConnectionTimeout = timeout;
    }

    @Override
    public void setSocketTimeout(int timeout) {
        mSocketTimeout = timeout;
    }
}
