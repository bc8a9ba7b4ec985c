// Stand-in for the maker's navigation engine HTTP feature (not served): one HTTP request of the engine.
package com.brilabex.aura.feature.http;

import java.util.ArrayList;

public class HttpRequestHelper {

    public static class Variable {
        public final String name;
        public final String value;

        public Variable(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
    private String mHost;
    private String mScript;
    private String mBody;
    private int mMethod;
    private int mHttpType;
    private int mId;
    private int mIxDataModule;
    private boolean mChunked;
    private boolean mPacked;
    private boolean mBinaryReceiver;
    private boolean mBinarySender;
    private boolean mSynchronous;
    private final ArrayList<Variable> mVariables = new ArrayList<>();
    private final ArrayList<Variable> mHeaderVariables = new ArrayList<>();

    public HttpRequestHelper() {
    }

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public String getScript() {
        return mScript;
    }

    public void setScript(String script) {
        mScript = script;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public int getMethod() {
        return mMethod;
    }

    public void setMethod(int method) {
        mMethod = method;
    }

    public int getHttpType() {
        return mHttpType;
    }

    public void setHttpType(int httpType) {
        mHttpType = httpType;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getIxDataModule() {
        return mIxDataModule;
    }

    public void setIxDataModule(int ixDataModule) {
        mIxDataModule = ixDataModule;
    }

    public boolean isChunked() {
        return mChunked;
    }

    public void setChunked(boolean chunked) {
        mChunked = chunked;
    }

    public boolean isPacked() {
        return mPacked;
    }

    public void setPacked(boolean packed) {
        mPacked = packed;
    }

    public boolean isBinaryReceiver() {
        return mBinaryReceiver;
    }

    public void setBinaryReceiver(boolean binaryReceiver) {
        mBinaryReceiver = binaryReceiver;
    }

    public boolean isBinarySender() {
        return mBinarySender;
    }

    public void setBinarySender(boolean binarySender) {
        mBinarySender = binarySender;
    }

    public boolean isSynchronous() {
        return mSynchronous;
    }

    public void setSynchronous(boolean synchronous) {
        mSynchronous = synchronous;
    }

    public ArrayList<Variable> getVariables() {
        return mVariables;
    }

    public void addVariable(String name, String value) {
        mVariables.add(new Variable(name, value));
    }

    public ArrayList<Variable> getHeaderVariables() {
        return mHeaderVariables;
    }

    public void addHeaderVariable(String name, String value) {
        mHeaderVariables.add(new Variable(name, value));
    }
}
