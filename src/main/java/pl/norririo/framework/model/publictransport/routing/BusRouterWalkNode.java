/*
 * Represents a walking leg between two stops in the bus routing graph. It carries no direction, so
 * both direction ids are -1. Its cost comes from the stored distance and BusRouter.WalkSpeed. It
 * expands into one bus node for each direction listed at its destination stop.
 */
package pl.norririo.framework.model.publictransport.routing;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusRouterWalkNode extends BusRouterNode
{
	private double distance;

	public BusRouterWalkNode(long start, long destination, double distance)
	{
		setDirectionId(-1);
		setDirectionStopId(-1);
		setStartStopId(start);
		setDestinationStopId(destination);
		this.distance = distance;
	}

	/**
	 * Only the walk's own destination stop gives a time; any other stop gives -1. The time is
	 * rounded up with Math.ceil, so a distance/WalkSpeed ratio of 100 gives 6 and a ratio of 101
	 * gives 7.
	 */
	public int timeTo(long destination)
	{
		if (destination == getDestinationStopId())
		{
			return (int)Math.ceil((distance / BusRouter.WalkSpeed) * 0.06);
		}

		return -1;
	}

	/**
	 * The int argument is widened to long before it is compared with the destination stop id.
	 */
	public boolean goesTo(int destination)
	{
		if (destination == getDestinationStopId())
		{
			return true;
		}
		
		return false;
	}

	public List<BusRouterNode> getChildren()
	{
		Log.i(getClass().getName(), "BusRouterNode from " + getStartStopId() + " to " + getDestinationStopId());
		return super.getChildren();
	}
	
	/**
	 * Each entry in the map becomes one BusRouterNode that starts at this walk's destination stop,
	 * with the entry value passed first and the entry key passed last. An empty map gives an empty
	 * list.
	 */
	public List<BusRouterNode> connectedNodes()
	{
		List<BusRouterNode> connected = new ArrayList<BusRouterNode>();
		
		Map<Long, Long> directions = BusRouter.instance().directionsAtStop(getDestinationStopId());

		for(Map.Entry<Long, Long> entry : directions.entrySet())
		{
			BusRouterNode brn = new BusRouterNode(entry.getValue(), getDestinationStopId(), entry.getKey());
			
			connected.add(brn);
			
			Log.i(getClass().getName(), brn.toString());
		}
		
		Log.i(getClass().getName(), toString());

		return connected;
    }

	public double getDistance()
	{
    	return distance;
    }
	
	public void setDistance(double distance)
	{
    	this.distance = distance;
    }
	
	public String toString()
	{
		return "BusRouterNode from " + this.getStartStopId() + " to " + this.getDestinationStopId();
	}
}
