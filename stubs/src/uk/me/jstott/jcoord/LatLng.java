/*
 * Replacement for the jcoord library's latitude/longitude pair, as IrishRef gives it on the
 * Ireland 1965 datum. The datum shift is handed to proj4j; see stubs/ in README.md.
 */
package uk.me.jstott.jcoord;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public class LatLng {

    private static final CoordinateTransform IRELAND_1965_TO_WGS84 = new CoordinateTransformFactory().createTransform(
            new CRSFactory().createFromParameters("Ireland 1965",
                    "+proj=longlat +ellps=mod_airy +towgs84=482.5,-130.6,564.6,-1.042,-0.214,-0.631,8.15"),
            new CRSFactory().createFromParameters("WGS84", "+proj=longlat +datum=WGS84"));

    private double latitude;
    private double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Shifts this position in place from the Ireland 1965 datum to WGS84. */
    public void toWGS84() {
        ProjCoordinate wgs84 = new ProjCoordinate();
        IRELAND_1965_TO_WGS84.transform(new ProjCoordinate(longitude, latitude), wgs84);
        latitude = wgs84.y;
        longitude = wgs84.x;
    }
}
