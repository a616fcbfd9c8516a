/*
 * Holds one stop of a direction together with its time, which BusRouter.loadData sets to the
 * running sum of max_time from the direction's first stop.
 */
package pl.norririo.framework.model.publictransport.routing;

public class BusRouterDirectionStop {
	private long stopId;
	
	private long time;
	
	public BusRouterDirectionStop(long stopId, long time)
	{
		this.stopId = stopId;
		this.time = time;
	}

	public long getStopId() {
		return stopId;
	}

	public void setStopId(long stopId) {
		this.stopId = stopId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
	public String toString()
	{
		return "RouterDirStop, StopID: " + stopId + " time: " + time;
	}
}
