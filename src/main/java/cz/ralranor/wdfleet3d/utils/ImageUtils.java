/*
 * Stores, encodes and rescales the app's entry images. Files live in the directory from FileUtils
 * under a name built from an entry timestamp. saveImageFromUri and saveImageFromSignature write
 * them, scaleImage shrinks them in place to fit 1024x768, and addGeotag fills in a missing GPS
 * position and then rewrites the EXIF block. The getByteContent methods turn a file into a Base64
 * string, re-encoding it as JPEG at the preferred quality while trying to carry the original EXIF
 * across. fromStringContentToFile does the reverse, writing a .zip file in the backup directory.
 */
package cz.ralranor.wdfleet3d.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import cz.ralranor.wdfleet3d.services.backup.BackupManager;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import de.devland.esperandro.Esperandro;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

import timber.log.Timber;

public abstract class ImageUtils {

    /**
     * Format for photos and for their re-encoded Base64 export; its quality comes from getQuality.
     */
    public static final Bitmap.CompressFormat IMAGE_FORMAT = Bitmap.CompressFormat.JPEG;
    /**
     * Lossless format for signatures; callers pass quality 100, which Bitmap.compress ignores for
     * PNG.
     */
    public static final Bitmap.CompressFormat IMAGE_SIGNATURE_FORMAT = Bitmap.CompressFormat.PNG;

    /**
     * The name depends only on the timestamp, so two saves with the same date target the same file
     * and the later one overwrites it. Example: 1700000000000 gives wdfleet3d-1700000000000.jpg.
     */
    public static String getImageFileNameForDate(final long date) {
        return "wdfleet3d-" + date + ".jpg";
    }

    public static File getImageFileFromDate(final Context context, final long date) {
        return getImageFileFromFilename(context, getImageFileNameForDate(date));
    }

    public static File getImageFileFromFilename(final Context context, final String imagePath) {
        final File appDir = FileUtils.getWdFleetDir(context);
        return new File(appDir, imagePath);
    }

    /**
     * Decodes the file at full size through its file descriptor, with a 32 KiB scratch buffer for
     * the decoder. Any failure is logged and null is returned, and callers pass that null on to
     * getByteContent.
     */
    private static Bitmap createBitmapFromPath(final String path) {
        Bitmap retBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inDither = false;
        options.inInputShareable = true;
        options.inTempStorage = new byte[32 * 1024];
        File file = new File(path);
        try (FileInputStream fs = new FileInputStream(file)) {
            try {
                retBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
            } catch (IOException e) {
                Timber.w(e, "Bitmap decide error");
            }
        } catch (FileNotFoundException e) {
            Timber.w(e, "File not found");
        } catch (IOException e) {
            Timber.w(e, "File stream can not be closed");
        }
        return retBitmap;
    }

    /**
     * Re-encodes the bitmap and returns it as Base64. It first reads the original file's EXIF
     * through Sanselan. When there is none, the bare Exception jumps to the fallback, which
     * encodes the JPEG without metadata. A non-JPEG file fails the cast and also takes the
     * fallback. Null is returned only when the plain compression throws too, for example for a
     * null bitmap.
     */
    private static String getByteContent(Bitmap bitmap, File imageFile, int quality) {
        String byteContent = null;
        try {
            final JpegImageMetadata metadata = (JpegImageMetadata) Sanselan.getMetadata(imageFile);
            final TiffImageMetadata exif = metadata != null ? metadata.getExif() : null;
            final TiffOutputSet outputSet = exif != null ? exif.getOutputSet() : null;

            if (outputSet == null) {
                throw new Exception();
            }

            // The JPEG must exist in memory first, because updateExifMetadataLossless splices the
            // EXIF segment into an encoded JPEG stream without touching the pixels.
            byte[] tempByteContent;
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                bitmap.compress(IMAGE_FORMAT, quality, bos);
                tempByteContent = bos.toByteArray();
            }

            try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                new ExifRewriter().updateExifMetadataLossless(tempByteContent, bos, outputSet);

                byteContent = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            }
        } catch (Exception e) {
            Timber.w(e, "exif not saved:");
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                bitmap.compress(IMAGE_FORMAT, quality, bos);
                byteContent = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            } catch (Exception x) {
                Timber.w(x, "cant get content");
            }
        }
        return byteContent;
    }

    public static String getByteContentFromImageType(final int imageType, final long entryId, final String dir, final int orientation, final Context context) {
        String content = null;
        final File imageFile = FileUtils.getFileForImageType(context, imageType, entryId, dir, true);
        // image types 3 and 4 are sent as the raw file content
        if (imageType == 3 || imageType == 4) {
            content = getByteContentFromFile(imageFile);
        } else {
            content = getByteContentFromFileImage(imageFile, context);
        }
        return content;
    }

    /**
     * The bitmap is recycled in finally so its pixel memory is released even when encoding throws;
     * getByteContent must be done with the bitmap before that happens.
     */
    public static String getByteContentFromFileImage(final File file, final Context context) {
        String byteContent = null;
        Bitmap bitmap = createBitmapFromPath(file.getAbsolutePath());
        try {
            final int quality = getQuality(context);
            byteContent = getByteContent(bitmap, file, quality);
        } finally {
            recycleBitmap(bitmap);
        }
        return byteContent;
    }

    /**
     * Returns the exact file bytes as Base64 with line breaks (Base64.DEFAULT), or null when the
     * file cannot be read.
     */
    public static String getByteContentFromFile(final File file) {
        String byteContent = null;
        try {
            byte[] tmpContent = org.apache.commons.io.FileUtils.readFileToByteArray(file);
            byteContent = Base64.encodeToString(tmpContent, Base64.DEFAULT);
        } catch (IOException e) {
            Timber.w(e, "cant get content");
        }
        return byteContent;
    }

    /**
     * Decodes the Base64 text into a new file in the backup directory, named from the current
     * millisecond with a .zip suffix. On an IOException while writing, the File object already
     * built is still returned. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught here.
     */
    public static File fromStringContentToFile(final Context context, final String byteContent) {
        File file = null;
        try {
            final File backupDir = BackupManager.Companion.getBackupDir(context);
            file = new File(backupDir, "getfile_" + System.currentTimeMillis() + ".zip");
            org.apache.commons.io.FileUtils.writeByteArrayToFile(file, Base64.decode(byteContent, Base64.DEFAULT), false);
        } catch (IOException e) {
            Timber.w(e, "Cannot save string content in File");
        }
        return file;
    }

    public static void recycleBitmap(final Bitmap bitmap) {
        ImageUtilsKt.recycleBitmap(bitmap);
    }

    @SneakyThrows
    public static void saveImageFromStream(final InputStream in, final File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            Timber.d("available: %d", in.available());
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Writes the signature as PNG into the dated image file. Errors are logged and swallowed, so
     * the caller gets no sign of failure.
     */
    public static void saveImageFromSignature(final Context context, final Bitmap bitmap, final long entryDate) {
        File file = getImageFileFromDate(context, entryDate);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(IMAGE_SIGNATURE_FORMAT, 100, bos);
            bos.flush();
        } catch (Exception e) {
            Timber.w(e);
        }
    }

    @SneakyThrows
    public static File saveImageFromUri(final Context context, final Uri uri, final long entryDate) {
        final ContentResolver cr = context.getContentResolver();
        File file = null;
        try (final InputStream in = cr.openInputStream(uri)) {
            final Bitmap decodedBitmap = BitmapFactory.decodeStream(in);
            if (decodedBitmap == null) {
                throw new IllegalArgumentException();
            }
            // nacteny bitmap jen kvuli testu
            recycleBitmap(decodedBitmap);

            try (final InputStream iis = cr.openInputStream(uri)) {
                if (iis != null) {
                    file = getImageFileFromDate(context, entryDate);
                    saveImageFromStream(iis, file);
                }
            }
        }

        return file;
    }

    /**
     * Signatures are rescaled and rewritten as PNG at quality 100.
     */
    public static boolean scaleSignature(final File path) {
        return scaleImage(path, IMAGE_SIGNATURE_FORMAT, 100);
    }

    /**
     * Photos are rescaled and rewritten as JPEG at the preferred quality.
     */
    public static boolean scaleImage(final File path, final Context context) {
        final int quality = getQuality(context);
        return scaleImage(path, IMAGE_FORMAT, quality);
    }

    @SneakyThrows
    private static boolean scaleImage(final File path, final Bitmap.CompressFormat format, final int quality) {
        FileInputStream in = null;
        FileOutputStream out = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (options.inSampleSize <= 32) {
            try {
                // streams are closed in the finally block
                in = new FileInputStream(path);
                final Bitmap sampledBitmap = BitmapFactory.decodeStream(in, null, options);
                final MaxSize maxSize = getSize(sampledBitmap.getWidth(), sampledBitmap.getHeight());
                final Bitmap scaledBitmap = Bitmap.createScaledBitmap(sampledBitmap, maxSize.getNewWidth(), maxSize.getNewHeight(), false);
                // The output stream is opened only after decoding and scaling succeeded, so the
                // original file is truncated only once a scaled bitmap exists.
                out = new FileOutputStream(path);
                scaledBitmap.compress(format, quality, out);

                recycleBitmap(sampledBitmap);
                recycleBitmap(scaledBitmap);

                return true;
            } catch (final NullPointerException | OutOfMemoryError e) {
                Timber.w(e, "Cant compress image");
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Timber.w(e, "Cant compress image");
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Timber.w(e, "Cant compress image");
                    }
                }
            }
            options.inSampleSize++;
        }
        return false;
    }

    public static MaxSize getSize(final int width, final int height) {
        return new MaxSize(width, height);
    }

    /**
     * A stored 0 is treated as unset and replaced with 75, the value later passed to
     * Bitmap.compress.
     */
    private static int getQuality(final Context context) {
        int quality = Esperandro.getPreferences(PersistentPref.class, context).imagesQuality();
        if (quality == 0) {
            quality = 75;
        }
        return quality;
    }

    /**
     * Adds GPS tags only when Sanselan finds metadata and ExifInterface reports no latitude and
     * longitude, so an existing position is never overwritten. Each coordinate is split into
     * degrees, minutes and thousandths of seconds and written as EXIF rationals.
     */
    private static void writeGeotagToExifIfEmpty(File imageFile, Context context) {
        try {
            if (Sanselan.getMetadata(imageFile) != null) {
                ExifInterface exifInterface = new ExifInterface(imageFile.getAbsolutePath());
                float[] latlong = new float[2];
                if (!exifInterface.getLatLong(latlong)) {
                    Location location = LocationUtils.getLastKnownGPSLocation(context);
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        // EXIF keeps unsigned values, the hemisphere goes into the *_REF tags
                        double absLatitude = Math.abs(latitude);
                        double absLongitude = Math.abs(longitude);

                        int num1Lat = (int) Math.floor(absLatitude);
                        int num2Lat = (int) Math.floor((absLatitude - num1Lat) * 60);
                        // Example for 50.0875: degrees 50, minutes floor(0.0875*60)=5, and the
                        // remainder 0.0875-5/60=0.0041667 degrees times 3600000 gives 15000,
                        // written over /1000 as 15 seconds.
                        double num3Lat = (absLatitude - ((double) num1Lat + ((double) num2Lat / 60))) * 3600000;

                        int num1Lon = (int) Math.floor(absLongitude);
                        int num2Lon = (int) Math.floor((absLongitude - num1Lon) * 60);
                        double num3Lon = (absLongitude - ((double) num1Lon + ((double) num2Lon / 60))) * 3600000;

                        String lat = num1Lat + "/1," + num2Lat + "/1," + num3Lat + "/1000";

                        String lon = num1Lon + "/1," + num2Lon + "/1," + num3Lon + "/1000";

                        exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, lat);
                        exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, lon);
                        // A latitude of exactly 0 gets S and a longitude of exactly 0 gets W,
                        // because only strictly positive values choose N and E.
                        if (latitude > 0) {
                            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
                        } else {
                            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");
                        }
                        if (longitude > 0) {
                            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
                        } else {
                            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
                        }
                        // saveAttributes rewrites the file on disk; failures here, like every
                        // other failure in this method, are only logged.
                        exifInterface.saveAttributes();
                    }
                }
            }
        } catch (Exception ex) {
            Timber.w(ex, "cant write geotag");
        }
    }

    /**
     * First fills in a missing geotag, then rereads the EXIF with Sanselan and writes it back
     * losslessly. The original is copied to a fixed temp.jpg in the same directory, and the image
     * file is rebuilt from that copy plus the output set. If the rewrite fails, the copy is
     * restored over the file before the exception is rethrown. temp.jpg is deleted only on the
     * success path.
     */
    public static void addGeotag(File imageFile, Context context) {
        try {
            final File tmpFile;
            final File path = imageFile;

            writeGeotagToExifIfEmpty(path, context);

            final JpegImageMetadata metadata = (JpegImageMetadata) Sanselan.getMetadata(path);
            final TiffImageMetadata exif = metadata != null ? metadata.getExif() : null;
            final TiffOutputSet outputSet = exif != null ? exif.getOutputSet() : null;

            if (outputSet != null) {
                tmpFile = new File(path.getParentFile().getAbsolutePath() + "/temp.jpg");
                try (FileInputStream fis = new FileInputStream(path)) {
                    saveImageFromStream(fis, tmpFile);
                }

                // Opening fos truncates the original image, which is why the temporary copy must
                // exist before this point.
                try (FileOutputStream fos = new FileOutputStream(path)) {
                    new ExifRewriter().updateExifMetadataLossless(tmpFile, fos, outputSet);
                } catch (Exception e) {
                    try (FileInputStream fis = new FileInputStream(tmpFile)) {
                        saveImageFromStream(fis, path);
                    }
                    throw e;
                }

                final boolean tmpRemoved = tmpFile.delete();
                Timber.i("File 'temp.jpg' removed=%s", tmpRemoved);
            }
        } catch (IOException | ImageReadException | ImageWriteException e) {
            Timber.w(e, "Can't update exif");
        }
    }

    /**
     * Fits a size into a 1024x768 box while keeping the aspect ratio, using the smaller of the two
     * scale factors. Sizes already inside the box pass through unchanged and are never enlarged.
     */
    static class MaxSize {
        private final int newWidth;
        private final int newHeight;

        MaxSize(final int width, final int height) {
            int newWidth = width;
            int newHeight = height;
            final int maxWidth = 1024;
            final int maxHeight = 768;
            if (newWidth > maxWidth || newHeight > maxHeight) {
                float fwidth = maxWidth / (float) newWidth;
                float height1 = maxHeight / (float) newHeight;
                float scale = 0;
                // Example 3000x4000: fwidth 0.341 is greater than height1 0.192, so the width
                // becomes 3000*0.192=576 and the height 768. For 4000x3000 both factors are 0.256,
                // so the else branch gives 1024x768.
                if (fwidth > height1) {
                    scale = (float) newWidth * height1;
                    newWidth = (int) scale;
                    newHeight = maxHeight;
                } else {
                    scale = (float) newHeight * fwidth;
                    newHeight = (int) scale;
                    newWidth = maxWidth;
                }
            }
            this.newWidth = newWidth;
            this.newHeight = newHeight;
        }

        int getNewWidth() {
            return newWidth;
        }

        int getNewHeight() {
            return newHeight;
        }
    }
}
