/*
 * Represents one leg of a candidate route: a ride on directionId from startStopId, or a walk when
 * directionId is -1, linked back to the leg before it through previous. getChildren lists the legs
 * reachable from stops later on this direction, leaving out directions already offered at earlier
 * levels through the shared skip maps, and findRoute grows the search tree with it. Once a leg
 * reaches the destination, route() follows the previous chain to build a BusRoute, and routeHash
 * gives the key used to drop duplicates. All lookups go through BusRouter.instance(), so its
 * tables must be loaded.
 */
package pl.norririo.framework.model.publictransport.routing;

import android.util.Log;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class BusRouterNode {

	private long directionStopId;
	private long directionId;
	private long startStopId;
	private long destinationStopId;

	private List<BusRouterNode> children;

	private Map<Long, Boolean> skip;
	private Map<Long, Boolean> skipMerged;

	private BusRouterNode previous;
	
	public BusRouterNode() {

	}

	public BusRouterNode(long dirStopId, long stopId, long dirId) {
		this.directionStopId = dirStopId;
		this.startStopId = stopId;
		this.directionId = dirId;
	}

	/**
	 * Ride time from startStopId to the given stop on this direction, or -1 when that stop does
	 * not lie after the start.
	 */
	public int timeTo(long destinationStopId) {
		return BusRouter.instance()
				.timeBetweenStopIdAndStopIdAtDirectionId(this.startStopId,
						destinationStopId, this.directionId).intValue();
	}

	public boolean goesTo(int destinationStopId) {
		int timeToDestination = timeTo(destinationStopId);

		Log.i(getClass().getName(), "timeTo: " + timeToDestination + " (" + directionId + ")");

		return timeToDestination >= 0;
	}

	/**
	 * Walks this direction's stop list from just after the first occurrence of startStopId; for
	 * each later stop it adds one bus node per direction serving it, kept from the earliest such
	 * stop, and a walk node to every nearby stop. Walk nodes come first in the result.
	 */
	public List<BusRouterNode> connectedNodes() {
		Map<Long, BusRouterNode> conneted = new HashMap<Long, BusRouterNode>();
		List<BusRouterNode> allConnected = new ArrayList<BusRouterNode>();

		boolean skip = true;

		for (BusRouterDirectionStop dirStop : BusRouter.instance()
				.stopsAtDirection(this.directionId)) {
			if (dirStop.getStopId() == this.startStopId) {
				skip = false;
				continue;
			}

			if (skip) {
				continue;
			}

			for (Entry<Long, Long> kvp : BusRouter.instance()
					.directionsAtStop(dirStop.getStopId()).entrySet()) {
				if (!conneted.containsKey(kvp.getKey())) {
					conneted.put(
							kvp.getKey(),
							new BusRouterNode(kvp.getValue(), dirStop
									.getStopId(), kvp.getKey()));
				}
			}
			
			if(BusRouter.MaxWalkDistance > 0)
			{
				Map<Long, Double> distances = BusRouter.instance().distancesAtStop(dirStop.getStopId());
				
				if(distances != null)
				{
					for(Entry<Long, Double> kvp : distances.entrySet())
					{
						allConnected.add(new BusRouterWalkNode(dirStop.getStopId(), kvp.getKey(), kvp.getValue()));
					}
				}
			}
		}

		allConnected.addAll(conneted.values());

		return allConnected;
	}

	/**
	 * Computed once and cached; skip must be set first. Bus children whose direction is in skip
	 * are dropped and walk children are kept; every child then shares skipMerged, which is this
	 * node's skip plus its children's directions, so later levels do not offer those directions
	 * again.
	 */
	public List<BusRouterNode> getChildren() {
		if (this.children == null) {
			List<BusRouterNode> tempChildren = new ArrayList<BusRouterNode>();

			Map<Long, Boolean> skip = new HashMap<Long, Boolean>();

			for (BusRouterNode node : connectedNodes()) {
				if (node.directionId != -1)
				{
					if (this.skip.containsKey(node.directionId)) {
						continue;
					}

					skip.put(node.directionId, true);
				}

				node.previous = this;
				tempChildren.add(node);
			}

			this.skipMerged = new HashMap<Long, Boolean>(this.skip);

			for (Entry<Long, Boolean> directionId : skip.entrySet()) {
				skipMerged.put(directionId.getKey(), true);
			}

			for (BusRouterNode node : tempChildren) {
				node.skip = this.skipMerged;
			}

			this.children = tempChildren;

			if(this.getDestinationStopId() ==  196 || this.getDestinationStopId() == 197)
			{
				Log.i(getClass().getName(), "lalal");
			}
			
		}
		return this.children;
	}

	/**
	 * Follows previous back to the first leg, setting each earlier leg's destinationStopId to the
	 * next leg's start stop, then converts the legs in travel order and sums their ride times. The
	 * last leg's destination must already be set, as findRoute does.
	 */
	public BusRoute route() {
		
		BusRoute route = new BusRoute();
		List<BusRouterNode> path = new ArrayList<BusRouterNode>();
		BusRouterNode n = this;

		int nodesCount = 0;
		while (n != null) {
			nodesCount += 1;

			if (n.previous != null) {
				n.previous.destinationStopId = n.startStopId;
			}

			path.add(n);
			n = n.previous;
		}

		Collections.reverse(path);
				
		List<BusRouteNode> routeNodes = new ArrayList<BusRouteNode>();
		
		for(BusRouterNode node : path)
		{
			// convert
			BusRouteNode routeNode = new BusRouteNode();
			 
			routeNode.setDirectionStopId(node.directionStopId);
			routeNode.setDirectionId(node.directionId);
			routeNode.setStartStopId(node.startStopId);
			routeNode.setDestinationStopId(node.destinationStopId);
			routeNode.setTimeRide(node.timeTo(node.destinationStopId));
		
			if(node instanceof BusRouterWalkNode)
			{
				routeNode.setDistance((int) ((BusRouterWalkNode)node).getDistance());
			}
			
			route.setTimeRide(route.getTimeRide() + routeNode.getTimeRide());
			routeNodes.add(routeNode);
		}			
		
		
		route.setNodes(routeNodes);
		
		return route;
	}

	/**
	 * Joins, from this leg back to the first, each leg's parent direction id, or its own id when
	 * it has none; a ride on 9 after a ride on 5 whose parent is 2 gives "9-2", so sibling
	 * directions under one parent give the same key.
	 */
	public String routeHash() {
		BusRouterNode n = this;

		List<Long> path = new ArrayList<Long>();
		
		while (n != null) {
			long parentId = BusRouter.instance().directionParentId(
					n.directionId);

			Log.i(getClass().getName(), "parent: " + parentId + " " + n.directionId);
			
			if (parentId == 0) {
				parentId = n.directionId;
			}

			path.add(parentId);

			n = n.previous;
		}

		String result = Joiner.on("-").join(path);

		return result;

	}

	public long getDirectionId() {
		return directionId;
	}

	public void setDirectionId(long directionId) {
		this.directionId = directionId;
	}

	public long getDirectionStopId() {
		return directionStopId;
	}

	public void setDirectionStopId(long directionStopId) {
		this.directionStopId = directionStopId;
	}

	public long getStartStopId() {
		return startStopId;
	}

	public void setStartStopId(long startStopId) {
		this.startStopId = startStopId;
	}

	public long getDestinationStopId() {
		return destinationStopId;
	}

	public void setDestinationStopId(long destinationStopId) {
		this.destinationStopId = destinationStopId;
	}

	public BusRouterNode getPrevious() {
		return previous;
	}

	public void setPrevious(BusRouterNode previous) {
		this.previous = previous;
	}

	public Map<Long, Boolean> getSkip() {
		return skip;
	}

	public void setSkip(Map<Long, Boolean> skip) {
		this.skip = skip;
	}

	public Map<Long, Boolean> getSkipMerged() {
		return skipMerged;
	}

	public void setSkipMerged(Map<Long, Boolean> skipMerged) {
		this.skipMerged = skipMerged;
	}

	public void setChildren(List<BusRouterNode> children) {
		this.children = children;
	}
	
	public boolean isWalk()
	{
		return directionId == -1;
	}
	
	public String toString()
	{
		return "BusRouterNode dirId: " + directionId + " dirStopId: " + directionStopId + " stopId " + startStopId + " children " + children; 
		
	}
}
