/*
 * Parses routing JSON with Gson into a Router graph. Nodes are built first and mapped by id.
 * Segments are built next, with their end nodes resolved through that map, and then each node's
 * segment ids are resolved into its adjacency list. This order is required because each pass looks
 * up objects made by the pass before it.
 */
package pl.norririo.framework.model.routing;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteNavigationData {
    public List<RouteNavigationDataNode> nodes;
    public List<RouteNavigationDataSegment> segments;

    public static Router routerWithJsonString(String json) {
        Router router = null;
        try {
            router = new Router();

            final Gson gson = new Gson();
            final RouteNavigationData result = gson.fromJson(json, RouteNavigationData.class);

            Map<Integer, RouteNode> nodesMap = new HashMap<Integer, RouteNode>();

            for (RouteNavigationDataNode node : result.nodes) {
                nodesMap.put(node.id, node.node());
            }

            Map<Integer, RouteSegment> segmentsMap = new HashMap<Integer, RouteSegment>();

            for (RouteNavigationDataSegment segment : result.segments) {
                RouteSegment s = segment.segment();
                s.startNode = nodesMap.get(segment.startNode);
                s.endNode = nodesMap.get(segment.endNode);

                segmentsMap.put(segment.id, s);

                router.segments.add(s);
            }

            for (RouteNavigationDataNode node : result.nodes) {
                RouteNode no = nodesMap.get(node.id);
                // Ids missing from the maps resolve to null entries.
                for (int i : node.segments) {
                    no.segments.add(segmentsMap.get(i));
                }

                router.nodes.add(no);
            }

        } catch (Exception e) {
            // Any failure, such as malformed JSON or a missing nodes or segments list, yields null
            // rather than a partial router.
            e.printStackTrace();
            router = null;
        }

        return router;
    }

}
