// Stand-in for the maker's navigation SDK (not served): the application options store.
package com.brilabex.sdk.api;

import com.brilabex.sdk.api.exception.GeneralException;
import com.brilabex.sdk.api.model.Options;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiOptions {

    private static final Options sOptions = new Options();

    private ApiOptions() {
    }

    /** The options as JSON, with the SDK's keys. */
    public static String getApplicationOptions(int timeout) throws GeneralException {
        synchronized (sOptions) {
            try {
                JSONObject json = new JSONObject();
                json.put("Voice", sOptions.getVoice() == null ? JSONObject.NULL : sOptions.getVoice());
                json.put("Language", sOptions.getLanguage() == null ? JSONObject.NULL : sOptions.getLanguage());
                return json.toString();
            } catch (JSONException e) {
                throw new GeneralException(-1, e.getMessage());
            }
        }
    }

    /** Applies the set values of options (null only reads) and returns the options now in force. */
    public static Options changeApplicationOptions(Options options, int timeout) throws GeneralException {
        synchronized (sOptions) {
            if (options != null) {
                if (options.getVoice() != null) {
                    sOptions.setVoice(options.getVoice());
                }
                if (options.getLanguage() != null) {
                    sOptions.setLanguage(options.getLanguage());
                }
            }
            Options result = new Options();
            result.setVoice(sOptions.getVoice());
            result.setLanguage(sOptions.getLanguage());
            return result;
        }
    }
}
