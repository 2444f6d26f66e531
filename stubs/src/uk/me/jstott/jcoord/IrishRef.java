/*
 * Replacement for the jcoord library's Irish Grid reference (not served by any registry). The
 * projection work is handed to proj4j; see stubs/ in README.md.
 */
package uk.me.jstott.jcoord;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.proj.Projection;

public class IrishRef {

    /** Irish Grid: Transverse Mercator on the modified Airy ellipsoid (Ireland 1965 datum). */
    private static final Projection IRISH_GRID = new CRSFactory().createFromParameters("Irish Grid",
            "+proj=tmerc +lat_0=53.5 +lon_0=-8 +k=1.000035 +x_0=200000 +y_0=250000 +ellps=mod_airy +units=m")
            .getProjection();

    private final double easting;
    private final double northing;

    public IrishRef(double easting, double northing) {
        this.easting = easting;
        this.northing = northing;
    }

    /** Latitude and longitude on the Irish Grid's own datum; LatLng.toWGS84 shifts them. */
    public LatLng toLatLng() {
        ProjCoordinate degrees = new ProjCoordinate();
        IRISH_GRID.inverseProject(new ProjCoordinate(easting, northing), degrees);
        return new LatLng(degrees.y, degrees.x);
    }
}
