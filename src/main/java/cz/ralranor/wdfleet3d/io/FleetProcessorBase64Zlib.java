/*
 * Turns an encoded, compressed payload into vehicle position models. The input goes through
 * UtilsCompression.unZlibAndDecode, and the resulting text is split into records on "|" and each
 * record into fields on ";". Field 0 is latitude, field 1 is longitude and an optional field 2 is
 * a stop id. For example, "50.1;14.4;7|50.2;14.5" gives two models, and only the first one gets
 * mIdStop 7.
 */
package cz.ralranor.wdfleet3d.io;

import android.text.TextUtils;

import com.alexgilleran.icesoap.parser.processor.Processor;

import cz.ralranor.wdfleet3d.io.model.PositionApiModel;
import cz.ralranor.wdfleet3d.utils.UtilsCompression;

import java.util.ArrayList;

import timber.log.Timber;

public class FleetProcessorBase64Zlib implements Processor {

    @Override
    public ArrayList<PositionApiModel> process(String input) {
        if (input != null) {
            // Null input skips decoding and falls through to the null return at the end.
            String output = UtilsCompression.unZlibAndDecode(input);

            if (!TextUtils.isEmpty(output)) {
                String[] splitPositions = output.split("\\|");
                if (splitPositions != null && splitPositions.length > 0) {
                    ArrayList<PositionApiModel> apiModels = new ArrayList<>();

                    for (final String carPositionString : splitPositions) {
                        String[] split = carPositionString.split(";");

                        // Records with fewer than two fields are skipped silently and do not end
                        // the loop.
                        if (split != null && split.length >= 2) {
                            PositionApiModel apiModel = new PositionApiModel();

                            String latitudeString = split[0];
                            try {
                                apiModel.mLatitude = Double.parseDouble(latitudeString);
                            } catch (NumberFormatException e) {
                                Timber.e(e, "Cannot parse \"%s\" - Latitude \"%s\"", carPositionString, latitudeString);
                                // On a bad number the method stops at once and returns the models
                                // parsed so far, so the rest of the payload is dropped.
                                return apiModels;
                            }

                            String longitudeString = split[1];
                            try {
                                apiModel.mLongitude = Double.parseDouble(longitudeString);
                            } catch (NumberFormatException e) {
                                Timber.e(e, "Cannot parse \"%s\" - Longitude \"%s\"", carPositionString, longitudeString);
                                return apiModels;
                            }

                            if (split.length >= 3) {
                                String stopIdString = split[2];
                                // An empty third field, as in "50.1;14.4;;x", leaves mIdStop at
                                // its default.
                                if (!TextUtils.isEmpty(stopIdString)) {
                                    try {
                                        apiModel.mIdStop = Integer.parseInt(stopIdString);
                                    } catch (NumberFormatException e) {
                                        Timber.e(e, "Cannot parse \"%s\" - IdStop \"%s\"", carPositionString, stopIdString);
                                        return apiModels;
                                    }
                                }
                            }

                            apiModels.add(apiModel);
                        }

                    }

                    return apiModels;

                }
            }
        }

        // Null means the input was null, decoded to empty text, or split into no records. A list,
        // even an empty one, means decoding succeeded.
        return null;
    }
}
