/*
 * Reads a GPX file into an array of Trackpoint objects, one for each trkpt element directly inside
 * a trkseg. The DOM parser is set to skip external entities and external DTDs. Each segment's
 * trkpt children are then copied in document order. Each point gets a consecutive id starting at
 * firstTrackpointId, the given itemId, lat/lon from its attributes, an optional type and an ele
 * altitude. Any exception during parsing or number conversion is printed and makes the whole
 * result null.
 */
package pl.norririo.framework.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.norririo.framework.model.treespot.Trackpoint;

public class GpxParser {
    // attributes
    private static final String GPX_R = "r";

    private static final String GPX_TRACK_SEGMENT_POINT_ELE = "ele";

    private static final String GPX_B = "b";

    private static final String GPX_G = "g";

    private static final String GPX_TRACK_SEGMENT_POINT_LON = "lon";

    private static final String GPX_TRACK_SEGMENT_POINT_LAT = "lat";

    // Tree gpx
    private static final String GPX_TRACK_SEGMENT_POINT = "trkpt";
    private static final String GPX_TRACK_SEGMENT_TYPE = "type";
    private static final String GPX_TRACK_EXTENSIONS = "extensions";
    private static final String GPX_TRACK_SEGMENT = "trkseg";

    /**
     * ids run firstTrackpointId, +1, +2 and so on, so the caller must reserve that range. For
     * example, a start of 100 with three points gives ids 100, 101 and 102.
     */
    public static Trackpoint[] parse(File file, long itemId, long firstTrackpointId) {

        Trackpoint[] trackpointArray = null;
        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // These settings are best effort. A parser that doesn't recognise a feature keeps
            // going through setFeatureIfSupported instead of failing.
            setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-general-entities", false);
            setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-parameter-entities", false);
            setFeatureIfSupported(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(file);
            Element gpxFile = doc.getDocumentElement();
            Node shownode;
            NodeList nodes = null;
            NodeList nodeTemp = null;

            // Get all segments
            nodes = gpxFile.getElementsByTagName(GPX_TRACK_SEGMENT);

            // Calculate waypoint count
            int noWayponts = gpxFile.getElementsByTagName(GPX_TRACK_SEGMENT_POINT).getLength();

            // Init array
            trackpointArray = new Trackpoint[noWayponts];

            // Initialize indexes;
            int trackPointCounter = 0;

            // The array is sized by every trkpt anywhere in the document. This loop fills only
            // trkpt elements that are direct children of trkseg. Segments from all tracks are
            // visited in document order and their points are concatenated into one array.
            for (int i = 0; i < nodes.getLength(); i++) {
                shownode = nodes.item(i);
                nodeTemp = shownode.getChildNodes();

                // Walk through all trackpoints
                int len = nodeTemp.getLength();
                for (int j = 0; j < len; j++) {

                    // Child nodes also include whitespace text nodes. Only an element named trkpt
                    // becomes a point, and extensions produces none.
                    if (nodeTemp.item(j).getNodeName().equals(GPX_TRACK_EXTENSIONS)) {
                        nodeTemp.item(j).getChildNodes().item(0).getAttributes();
                        continue;
                    }

                    // Read coordinates
                    if (nodeTemp.item(j).getNodeName().equals(GPX_TRACK_SEGMENT_POINT)) {

                        // Extras (rest) of current node
                        trackpointArray[trackPointCounter] = new Trackpoint();

                        // Set id for current trackpoint
                        trackpointArray[trackPointCounter].setId(firstTrackpointId);

                        // Set item id(foreign key)
                        trackpointArray[trackPointCounter].setItemId(itemId);

                        // Set latitude and longitude
                        trackpointArray[trackPointCounter].setLatitude(Double.parseDouble(nodeTemp.item(j)
                                .getAttributes()
                                .getNamedItem(GPX_TRACK_SEGMENT_POINT_LAT).getNodeValue()));
                        // If lat or lon is missing, getNamedItem returns null. The resulting
                        // NullPointerException is caught below, so the parse returns null.
                        trackpointArray[trackPointCounter].setLongitude(Double.parseDouble(nodeTemp.item(j)
                                .getAttributes()
                                .getNamedItem(GPX_TRACK_SEGMENT_POINT_LON).getNodeValue()));

                        // Get all info about trackpoints
                        NodeList nodeTemp2 = nodeTemp.item(j).getChildNodes();
                        // Altitude is reset to 0.0 for each child that isn't ele, and the loop
                        // stops at the first ele, so a point without ele keeps 0.0. A type element
                        // placed after ele is not read.
                        for (int cc = 0; cc < nodeTemp2.getLength(); cc++) {
                            if (nodeTemp2.item(cc).getNodeName().equals(GPX_TRACK_SEGMENT_TYPE)) {
                                trackpointArray[trackPointCounter].setType(nodeTemp2.item(cc).getTextContent());
                            }
                            if (nodeTemp2.item(cc).getNodeName().equals(GPX_TRACK_SEGMENT_POINT_ELE)) {
                                trackpointArray[trackPointCounter].setAltitude(Double.parseDouble(nodeTemp2.item(cc)
                                        .getTextContent()));
                                break;
                            } else {
                                trackpointArray[trackPointCounter].setAltitude(0.0);
                            }

                        }

                        // Increase counter for trackpoints
                        trackPointCounter++;

                        // Increase first trackpoint id
                        firstTrackpointId++;
                    }
                }
            }
        } catch (Exception e) {
            // One catch covers I/O errors, XML errors and NumberFormatException from malformed
            // coordinates or elevations.
            e.printStackTrace();
            trackpointArray = null;
        }
        return trackpointArray;
    }

    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            // Feature not recognised by this parser implementation
        }
    }
}
