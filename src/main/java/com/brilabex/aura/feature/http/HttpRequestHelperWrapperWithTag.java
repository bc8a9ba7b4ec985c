/*
 * Decorates another HttpRequestHelper, forwarding every getter and setter to the wrapped instance,
 * which holds all of the request state. The only added behaviour is in getHost. Reading the host
 * first tags the calling thread's network traffic through TrafficStats with tag 2. Request code
 * that reads the host on its sending thread therefore has its socket traffic attributed to that
 * tag. LowHttpFeatureWrapped creates one of these around each request it sends.
 */
package com.brilabex.aura.feature.http;

import android.net.TrafficStats;

import java.util.ArrayList;

public class HttpRequestHelperWrapperWithTag extends HttpRequestHelper {

    /**
     * Every override reads and writes through this reference. Changes made through the wrapper are
     * therefore seen by anyone holding the original helper, and the reverse also holds.
     */
    private final HttpRequestHelper mHttpRequestHelper;

    /**
     * There is no null check here. A null helper fails only at the first forwarded call, with a
     * NullPointerException.
     */
    public HttpRequestHelperWrapperWithTag(HttpRequestHelper httpRequestHelper) {

        mHttpRequestHelper = httpRequestHelper;
    }

    @Override
    public String getHost() {

        // The tag is set again on every call, before delegating. It is held per thread and stays
        // in effect for later sockets on that thread until it is changed or cleared. It therefore
        // also covers other traffic on the same thread after this request.
        TrafficStats.setThreadStatsTag(2);
        return mHttpRequestHelper.getHost();
    }

    @Override
    public void setHost(String host) {

        mHttpRequestHelper.setHost(host);
    }

    @Override
    public String getScript() {

        return mHttpRequestHelper.getScript();
    }

    @Override
    public void setScript(String script) {

        mHttpRequestHelper.setScript(script);
    }

    @Override
    public ArrayList<Variable> getVariables() {

        return mHttpRequestHelper.getVariables();
    }

    @Override
    public void addVariable(String name, String value) {

        mHttpRequestHelper.addVariable(name, value);
    }

    @Override
    public ArrayList<Variable> getHeaderVariables() {

        return mHttpRequestHelper.getHeaderVariables();
    }

    @Override
    public void addHeaderVariable(String name, String value) {

        mHttpRequestHelper.addHeaderVariable(name, value);
    }

    @Override
    public String getBody() {

        return mHttpRequestHelper.getBody();
    }

    @Override
    public void setBody(String body) {

        mHttpRequestHelper.setBody(body);
    }

    @Override
    public boolean isChunked() {

        return mHttpRequestHelper.isChunked();
    }

    @Override
    public void setChunked(boolean chunked) {

        mHttpRequestHelper.setChunked(chunked);
    }

    @Override
    public boolean isPacked() {

        return mHttpRequestHelper.isPacked();
    }

    @Override
    public void setPacked(boolean packed) {

        mHttpRequestHelper.setPacked(packed);
    }

    @Override
    public int getMethod() {

        return mHttpRequestHelper.getMethod();
    }

    @Override
    public void setMethod(int method) {

        mHttpRequestHelper.setMethod(method);
    }

    @Override
    public int getHttpType() {

        return mHttpRequestHelper.getHttpType();
    }

    @Override
    public void setHttpType(int httpType) {

        mHttpRequestHelper.setHttpType(httpType);
    }

    @Override
    public int getId() {

        return mHttpRequestHelper.getId();
    }

    @Override
    public void setId(int id) {

        mHttpRequestHelper.setId(id);
    }

    @Override
    public boolean isBinaryReceiver() {

        return mHttpRequestHelper.isBinaryReceiver();
    }

    @Override
    public void setBinaryReceiver(boolean binaryReceiver) {

        mHttpRequestHelper.setBinaryReceiver(binaryReceiver);
    }

    @Override
    public boolean isBinarySender() {

        return mHttpRequestHelper.isBinarySender();
    }

    @Override
    public void setBinarySender(boolean binarySender) {

        mHttpRequestHelper.setBinarySender(binarySender);
    }

    @Override
    public boolean isSynchronous() {

        return mHttpRequestHelper.isSynchronous();
    }

    @Override
    public void setSynchronous(boolean synchronous) {

        mHttpRequestHelper.setSynchronous(synchronous);
    }

    @Override
    public int getIxDataModule() {

        return mHttpRequestHelper.getIxDataModule();
    }

    @Override
    public void setIxDataModule(int ixDataModule) {

        mHttpRequestHelper.setIxDataModule(ixDataModule);
    }
}
