/*
 * Stands in for the Xunta administrative limits map service (the ArcGIS "identify" of its concello and
 * parroquia layers, 11 and 17): the areas are lon/lat boxes read from seed.json, and the point, sent in
 * EPSG:25829 metres, is brought back to WGS84 with proj4j before the look-up.
 */
package gal.xunta.microtoponimia.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osgeo.proj4j.BasicCoordinateTransform;
import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.ProjCoordinate;

final class AdminAreas {

    static final int LAYER_CONCELLOS = 11;
    static final int LAYER_PARROQUIAS = 17;

    static final class Area {
        final int mId;
        final String mNome;
        final Integer mParent;
        final double[] mBox;

        Area(JsonObject o, String parent) {
            mId = o.get("id").getAsInt();
            mNome = o.get("nome").getAsString();
            mParent = parent == null ? null : o.get(parent).getAsInt();
            JsonArray box = o.getAsJsonArray("box");
            mBox = box == null ? null : new double[]{box.get(0).getAsDouble(), box.get(1).getAsDouble(),
                    box.get(2).getAsDouble(), box.get(3).getAsDouble()};
        }

        boolean contains(double lon, double lat) {
            return mBox != null && lon >= mBox[0] && lat >= mBox[1] && lon <= mBox[2] && lat <= mBox[3];
        }
    }

    final Map<Integer, Area> mProvincias = new LinkedHashMap<>();
    final Map<Integer, Area> mConcellos = new LinkedHashMap<>();
    final Map<Integer, Area> mParroquias = new LinkedHashMap<>();

    private final BasicCoordinateTransform mToWgs84;

    AdminAreas(JsonObject seed) {
        read(seed.getAsJsonArray("provincias"), null, mProvincias);
        read(seed.getAsJsonArray("concellos"), "provincia", mConcellos);
        read(seed.getAsJsonArray("parroquias"), "concello", mParroquias);
        CRSFactory factory = new CRSFactory();
        mToWgs84 = new BasicCoordinateTransform(factory.createFromName("EPSG:25829"), factory.createFromName("EPSG:4326"));
    }

    private static void read(JsonArray array, String parent, Map<Integer, Area> into) {
        for (JsonElement e : array) {
            Area area = new Area(e.getAsJsonObject(), parent);
            into.put(area.mId, area);
        }
    }

    Area concelloAt(double lon, double lat) {
        for (Area c : mConcellos.values()) {
            if (c.contains(lon, lat)) {
                return c;
            }
        }
        return null;
    }

    /** The parroquia of the given concello that holds the point, or null. */
    Area parroquiaAt(Area concello, double lon, double lat) {
        for (Area p : mParroquias.values()) {
            if (concello != null && p.mParent == concello.mId && p.contains(lon, lat)) {
                return p;
            }
        }
        return null;
    }

    static String nome(Map<Integer, Area> areas, Integer id) {
        Area area = id == null ? null : areas.get(id);
        return area == null ? null : area.mNome;
    }

    /**
     * The identify answer for a point: one result per layer asked for (the "layers" parameter, e.g.
     * "visible:11,17") that holds it, an empty "results" when none does, an "error" when the geometry
     * cannot be read or its type ("geometryType", a point when absent) is not esriGeometryPoint.
     */
    synchronized JsonObject identify(String geometry, String geometryType, String layers) {
        JsonObject answer = new JsonObject();
        // Only a point is read here. ArcGIS identify also takes multipoint, polyline, polygon and
        // envelope geometries, and this stub answers any of those with the invalid-geometry error.
        double[] xy = geometryType == null || geometryType.equals("esriGeometryPoint") ? parseGeometry(geometry) : null;
        if (xy == null) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("message", "Unable to complete operation: invalid geometry " + geometry);
            answer.add("error", error);
            return answer;
        }
        ProjCoordinate lonLat = new ProjCoordinate();
        // The input point is always taken as EPSG:25829. The sr parameter, by which ArcGIS lets
        // the caller name the input geometry's spatial reference, is not read.
        mToWgs84.transform(new ProjCoordinate(xy[0], xy[1]), lonLat);
        // Whatever option comes before the colon (top, visible or all) is dropped, and both layers
        // are searched when layers is absent. ArcGIS, by contrast, answers only the topmost layer
        // for top and uses top by default.
        List<String> shown = layers == null ? null : Arrays.asList(layers.substring(layers.indexOf(':') + 1).split(","));
        JsonArray results = new JsonArray();
        Area concello = concelloAt(lonLat.x, lonLat.y);
        if (concello != null && (shown == null || shown.contains(String.valueOf(LAYER_CONCELLOS)))) {
            JsonObject attributes = new JsonObject();
            attributes.addProperty("PROVINCIA", nome(mProvincias, concello.mParent));
            attributes.addProperty("Concello", concello.mNome);
            attributes.addProperty("CONCELLO", concello.mNome.toUpperCase());
            attributes.addProperty("CODCONC", String.valueOf(concello.mId));
            attributes.addProperty("CODPROV", String.valueOf(concello.mParent));
            results.add(result(LAYER_CONCELLOS, "Concellos", "CONCELLO", concello.mNome, attributes));
        }
        Area parroquia = parroquiaAt(concello, lonLat.x, lonLat.y);
        if (parroquia != null && (shown == null || shown.contains(String.valueOf(LAYER_PARROQUIAS)))) {
            JsonObject attributes = new JsonObject();
            attributes.addProperty("PROVINCIA", nome(mProvincias, concello.mParent));
            attributes.addProperty("Concello", concello.mNome);
            attributes.addProperty("Parroquia", parroquia.mNome);
            attributes.addProperty("CodCONC", String.valueOf(concello.mId));
            attributes.addProperty("CodPARRO", String.valueOf(parroquia.mId));
            results.add(result(LAYER_PARROQUIAS, "Parroquias", "Parroquia", parroquia.mNome, attributes));
        }
        answer.add("results", results);
        return answer;
    }

    /**
     * ArcGIS adds geometryType and geometry to each result unless returnGeometry is false, but
     * these results carry no geometry.
     */
    private static JsonObject result(int layerId, String layerName, String displayFieldName, String value, JsonObject attributes) {
        JsonObject result = new JsonObject();
        result.addProperty("layerId", layerId);
        result.addProperty("layerName", layerName);
        result.addProperty("displayFieldName", displayFieldName);
        result.addProperty("value", value);
        result.add("attributes", attributes);
        return result;
    }

    /** Reads {"x":..,"y":..} or "x,y"; null when it is neither. */
    private static double[] parseGeometry(String geometry) {
        try {
            if (geometry.trim().startsWith("{")) {
                JsonObject point = JsonParser.parseString(geometry).getAsJsonObject();
                return new double[]{point.get("x").getAsDouble(), point.get("y").getAsDouble()};
            }
            String[] xy = geometry.split(",");
            return new double[]{Double.parseDouble(xy[0].trim()), Double.parseDouble(xy[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }
}
