/*
 * Copies a fixed set of EXIF tags from one image file to another through Android's ExifInterface.
 * Calls must run in the order openInputFile, readAttributes, then openOutputFile and
 * writeAttributes, because readAttributes dereferences the input handle and writeAttributes writes
 * only what the fields hold. The cached fields are the state shared between the two files. Before
 * writing, the orientation field can be read as degrees by getRotationDegrees or replaced by
 * resetOrientation.
 */
package org.apache.cordova.plugin.camera;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 读取输入文件的EXIF数据，并将它们写入到输出文件上
 */
public class ExifData {

    /**
     * Each field holds the raw string value of one tag as last read by readAttributes, or null
     * when the input lacks that tag or nothing has been read yet.
     */
    private String fNumber = null;
    private String dateTime = null;
    private String exposureTime = null;
    private String flash = null;
    private String focalLength = null;
    private String gpsAltitude = null;
    private String gpsAltitudeRef = null;
    private String gpsDateStamp = null;
    private String gpsLatitude = null;
    private String gpsLatitudeRef = null;
    private String gpsLongitude = null;
    private String gpsLongitudeRef = null;
    private String gpsProcessingMethod = null;
    private String gpsTimeStamp = null;
    private String isoSpeedRatings = null;
    private String make = null;
    private String model = null;
    private String orientation = null;
    private String whiteBalance = null;

    /**
     * Handles created by openInputFile and openOutputFile; a new open call replaces the previous
     * handle.
     */
    private ExifInterface inputExif = null;
    private ExifInterface outputExif = null;

    /**
     * 从输入文件读取EXIF数据
     *
     * @param filePath 输入文件的路径
     *
     * @throws IOException 读取错误
     */
    public void openInputFile(String filePath) throws IOException {
        // ExifInterface reads the file's metadata when constructed, so an unreadable path throws
        // IOException here.
        inputExif = new ExifInterface(filePath);
    }

    /**
     * 设置输出EXIF文件数据
     *
     * @param filePath 输出文件的路径
     *
     * @throws IOException 读取或写入错误
     */
    public void openOutputFile(String filePath) throws IOException {
        outputExif = new ExifInterface(filePath);
    }

    /**
     * 读取输入文件的EXIF数据
     */
    public void readAttributes() {
        // Throws NullPointerException unless openInputFile has succeeded first. Every field is
        // overwritten, so tags missing from this input reset to null.
        fNumber = inputExif.getAttribute(ExifInterface.TAG_F_NUMBER);
        dateTime = inputExif.getAttribute(ExifInterface.TAG_DATETIME);
        exposureTime = inputExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
        flash = inputExif.getAttribute(ExifInterface.TAG_FLASH);
        focalLength = inputExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
        gpsAltitude = inputExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
        gpsAltitudeRef = inputExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
        gpsDateStamp = inputExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
        gpsLatitude = inputExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
        gpsLatitudeRef = inputExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
        gpsLongitude = inputExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
        gpsLongitudeRef = inputExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
        gpsProcessingMethod = inputExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
        gpsTimeStamp = inputExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
        isoSpeedRatings = inputExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
        make = inputExif.getAttribute(ExifInterface.TAG_MAKE);
        model = inputExif.getAttribute(ExifInterface.TAG_MODEL);
        orientation = inputExif.getAttribute(ExifInterface.TAG_ORIENTATION);
        whiteBalance = inputExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
    }

    /**
     * 写本地字段中的EXIF数据到输出文件中
     *
     * @throws IOException 写入错误
     */
    public void writeAttributes() throws IOException {
        // Without an output handle the method does nothing and raises no error.
        if (outputExif != null) {
            // Null fields are skipped, so tags already in the output file keep their values when
            // the input lacked them.
            if (fNumber != null) {
                outputExif.setAttribute(ExifInterface.TAG_F_NUMBER, fNumber);
            }
            if (dateTime != null) {
                outputExif.setAttribute(ExifInterface.TAG_DATETIME, dateTime);
            }
            if (exposureTime != null) {
                outputExif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exposureTime);
            }
            if (flash != null) {
                outputExif.setAttribute(ExifInterface.TAG_FLASH, flash);
            }
            if (focalLength != null) {
                outputExif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, focalLength);
            }
            if (gpsAltitude != null) {
                outputExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, gpsAltitude);
            }
            if (gpsAltitudeRef != null) {
                outputExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, gpsAltitudeRef);
            }
            if (gpsDateStamp != null) {
                outputExif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, gpsDateStamp);
            }
            if (gpsLatitude != null) {
                outputExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gpsLatitude);
            }
            if (gpsLatitudeRef != null) {
                outputExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, gpsLatitudeRef);
            }
            if (gpsLongitude != null) {
                outputExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gpsLongitude);
            }
            if (gpsLongitudeRef != null) {
                outputExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, gpsLongitudeRef);
            }
            if (gpsProcessingMethod != null) {
                outputExif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, gpsProcessingMethod);
            }
            if (gpsTimeStamp != null) {
                outputExif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, gpsTimeStamp);
            }
            if (isoSpeedRatings != null) {
                outputExif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, isoSpeedRatings);
            }
            if (make != null) {
                outputExif.setAttribute(ExifInterface.TAG_MAKE, make);
            }
            if (model != null) {
                outputExif.setAttribute(ExifInterface.TAG_MODEL, model);
            }
            if (orientation != null) {
                outputExif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            }
            if (whiteBalance != null) {
                outputExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, whiteBalance);
            }
            // setAttribute only stages values in memory; saveAttributes writes them to the output
            // file, and an I/O failure surfaces as IOException.
            outputExif.saveAttributes();
        }
    }

    /**
     * Maps EXIF orientation codes to degrees: 1 gives 0, 6 gives 90, 3 gives 180, 8 gives 270, and
     * any other code gives 0. The orientation field must hold a numeric string, so calling this
     * before readAttributes, or on a file without the tag, makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getRotationDegrees() {
        int rotate = 0;
        int orientation = Integer.parseInt(this.orientation);
        switch(orientation) {
            case 1:
                rotate = 0;
                break;
            case 6:
                rotate = 90;
                break;
            case 3:
                rotate = 180;
                break;
            case 8:
                rotate = 270;
                break;
            default:
                rotate = 0;
        }
        return rotate;
    }

    /**
     * 将EXIF方向重置为1
     */
    public void resetOrientation() {
        // Changes only the cached value; it reaches the file on the next writeAttributes, and
        // getRotationDegrees then returns 0.
        orientation = "1";
    }

}
