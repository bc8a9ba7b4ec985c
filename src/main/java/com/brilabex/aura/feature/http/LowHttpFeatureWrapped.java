/*
 * Wraps a LowHttpFeature so that each request passes through a HttpRequestHelperWrapperWithTag
 * before reaching it, which tags the sending thread when the host is read. Cancel and shutdown are
 * forwarded unchanged.
 */
package com.brilabex.aura.feature.http;

public class LowHttpFeatureWrapped extends LowHttpFeature {

    private final LowHttpFeature mLowHttpFeature;

    public LowHttpFeatureWrapped(LowHttpFeature lowHttpFeature) {

        mLowHttpFeature = lowHttpFeature;
    }

    @Override
    public HttpResponse sendRequest(HttpRequestHelper helper) {

        return mLowHttpFeature.sendRequest(new HttpRequestHelperWrapperWithTag(helper));
    }

    @Override
    public void cancelRequest(int id) {

        mLowHttpFeature.cancelRequest(id);
    }

    @Override
    public void cancelAllRequests() {

        mLowHttpFeature.cancelAllRequests();
    }

    @Override
    public void shutdown() {

        mLowHttpFeature.shutdown();
    }
}
