// Stand-in for the maker's navigation SDK (not served): the application options the SDK keeps (voice, language).
package com.brilabex.sdk.api.model;

public class Options {

    private String mVoice;
    private String mLanguage;

    public Options() {
    }

    public String getVoice() {
        return mVoice;
    }

    public void setVoice(String voice) {
        mVoice = voice;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }
}
