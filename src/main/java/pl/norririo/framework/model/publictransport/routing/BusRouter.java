/*
 * Finds public transport routes between two stops by expanding rides and walks level by level over
 * in-memory tables loaded once from the database. loadData builds, for each direction, its ordered
 * stops with cumulative max_time, for each stop the directions serving it, the parent of each
 * direction, and, through calculateStopDistances, walking distances between nearby stops.
 * findRoute seeds BusRouterNode objects at the start stop, keeps the nodes that reach the
 * destination and expands the rest through getChildren, then turns the results into BusRoute
 * objects, filters them with calculateNextCourse and sorts them by time. Nodes call back into the
 * shared instance for stop lists, distances and times, so loadData must run before any node is
 * built.
 */
package pl.norririo.framework.model.publictransport.routing;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.osmdroid.util.GeoPoint;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.model.publictransport.BusStop;

public class BusRouter {
	/**
	 * Maps a direction id to the third column of its bus_direction row, for rows whose parent_id
	 * is set; routeHash and findRoute treat directions that share a parent as related.
	 */
	private Map<Long, Long> directionParentIds;
	/**
	 * Maps a direction id to its stops in sequence order, each carrying the running max_time total
	 * from the direction's first stop.
	 */
	private Map<Long, List<BusRouterDirectionStop>> directionStops;
	/**
	 * Maps a stop id to the directions serving it, each mapped to its bus_direction_stop row id;
	 * if a direction visits a stop twice, the later row wins.
	 */
	private Map<Long, Map<Long, Long>> stopDirections;
	/**
	 * Maps a stop id to nearby stop ids and their distance in meters; each pair is stored both
	 * ways.
	 */
	private Map<Long, Map<Long, Double>> stopDistances;
	private static BusRouter instance;

	/**
	 * Caps the check-and-expand rounds in findRoute; each round adds one more leg, ride or walk,
	 * to the nodes checked next.
	 */
	public static int MaxIterations = 4;

	public static float WalkSpeed = (float) 3.5;

	/**
	 * Also in meters, since calculateStopDistances divides it by meters per degree; below 0.1 it
	 * leaves stopDistances empty, and when not positive findRoute and connectedNodes add no walks.
	 */
	public static float MaxWalkDistance = 500; // LineOfSight max walk distance
												// from stop to stop;

	public static int MaxWaitTimeInMinutes = 120;

	public static int ChangeTime = 3;

	/**
	 * When a round ends with at least one but fewer than this many results, findRoute runs one
	 * more expansion and check before stopping; with the default 3 this happens for 1 or 2
	 * results.
	 */
	public static int RepeatLastIterationIfResultsCountLessThan = 3;

	/**
	 * Creates the shared router on first use and loads its tables; after clear() the next call
	 * builds and loads a new one.
	 */
	public static BusRouter instance() {
		if (instance == null) {
			instance = new BusRouter();
			instance.loadData();
		}
		return instance;
	}

	private BusRouter() {
	}

	/**
	 * Fills stopDistances with the GeoPoint distance for every pair of located stops that lie
	 * within a box of MaxWalkDistance around each other, comparing each unordered pair once.
	 */
	private void calculateStopDistances() {

		stopDistances = new HashMap<Long, Map<Long, Double>>();

		if (MaxWalkDistance < 0.1) {
			return;
		}

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		String query = "SELECT * FROM bus_stop WHERE lat IS NOT NULL AND lon IS NOT NULL";
		Cursor cursor = db.rawQuery(query, new String[] {});
		List<BusStop> stops = new ArrayList<BusStop>();

		while (cursor.moveToNext()) {
			stops.add(new BusStop(cursor.getLong(0), cursor.getString(1),
					cursor.getDouble(2), cursor.getDouble(3), cursor.getLong(4),
					cursor.getInt(5), ""));
		}
		cursor.close();

		DatabaseManager.getInstance().closeDatabase();

		if (stops.size() == 0) {
			return;
		}

		// Converts the walk limit to degrees: about 110540 m per degree of latitude, and 111320 m
		// times cos(latitude) per degree of longitude, using the last stop's latitude for every
		// pair. For 500 m at latitude 52, latmax is about 0.00452 and lonmax about 0.0073.
		double latmax = BusRouter.MaxWalkDistance / 110540;
		double lonmax = BusRouter.MaxWalkDistance
				/ Math.abs(111320 * Math.cos(Math.toRadians(stops.get(stops.size() - 1)
						.getLat())));
		Log.d(getClass().getName(), latmax + "");
		Log.d(getClass().getName(), lonmax + "");
		
		// Two points reused for every pair; their microdegree coordinates are overwritten before
		// each distance is taken.
		GeoPoint startP = new GeoPoint(0, 0);
		GeoPoint destP = new GeoPoint(0, 0);
		
		for (int i = 0; i < stops.size() - 1; i += 1) {
			BusStop startStop = stops.get(i);

			for (int j = i + 1; j < stops.size(); j += 1) {
				BusStop destStop = stops.get(j);

				// The test is a box, not a circle, so a stored distance can reach about 1.41 times
				// MaxWalkDistance near its corners.
				if (destStop.getLat() < startStop.getLat() + latmax
						&& destStop.getLat() > startStop.getLat() - latmax
						&& destStop.getLon() > startStop.getLon() - lonmax
						&& destStop.getLon() < startStop.getLon() + lonmax) {

					startP.setLatitudeE6((int) (startStop.getLat() * 1E6));
					startP.setLongitudeE6((int) (startStop.getLon() * 1E6));

					destP.setLatitudeE6((int) (destStop.getLat() * 1E6));
					destP.setLongitudeE6((int) (destStop.getLon() * 1E6));

					double distance = startP.distanceTo(destP);

					addDistance(distance, startStop.getId(), destStop.getId());

					addDistance(distance, destStop.getId(), startStop.getId());

				}

			}
		}
	}

	/**
	 * Adds one directed entry, creating the inner map for s1 on first use; a repeated pair
	 * overwrites the earlier distance.
	 */
	private void addDistance(double distance, Long s1, Long s2) {
		Map<Long, Double> distances;
		if (stopDistances.containsKey(s1)) {
			distances = stopDistances.get(s1);
		} else {
			distances = new HashMap<Long, Double>();
			stopDistances.put(s1, distances);
		}

		distances.put(s2, distance);
	}

	/**
	 * Returns routes from startStopId to destStopId sorted by total time; date picks departures
	 * through calculateNextCourse, and only routes for which it returns true are kept. Both ids
	 * are expected to exist in bus_stop.
	 */
	public List<BusRoute> findRoute(int startStopId, int destStopId, Date date) {

		// get start and dest stops
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd - HH:mm:ss");
		String currentDateAsString = sdf.format(date);
		Log.i("routing", "!!!!Current Time: !!!!" + currentDateAsString);
		// Reloads the tables if clear() has nulled them on this object.
		if (directionStops == null || stopDirections == null) {
			loadData();
		}

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		BusStop startStop = null;
		BusStop destStop = null;

		String query = "SELECT * FROM bus_stop WHERE id = ?";
		Cursor cursor = db.rawQuery(query,
				new String[] { String.valueOf(startStopId) });

		if (cursor.moveToFirst()) {
			startStop = new BusStop(cursor.getLong(0), cursor.getString(1),
					cursor.getDouble(2), cursor.getDouble(3), cursor.getLong(4),
					cursor.getInt(5), "");
			Log.i(getClass().getName(), "Tworz\u00c4\u2122 startStop: "
					+ cursor.getLong(0));
		}

		cursor.close();

		cursor = db.rawQuery(query, new String[] { String.valueOf(destStopId) });

		if (cursor.moveToFirst()) {
			destStop = new BusStop(cursor.getLong(0), cursor.getString(1),
					cursor.getDouble(2), cursor.getDouble(3), cursor.getLong(4),
					cursor.getInt(5), "");

			Log.i(getClass().getName(), "Tworz\u00c4\u2122 destStop: "
					+ cursor.getLong(0));
		}

		cursor.close();
		DatabaseManager.getInstance().closeDatabase();

		Log.i(getClass().getName(), "Wyznaczam tras\u00c4\u2122 z "
				+ startStop.getName() + " do " + destStop.getName());

		// The first route reached for a given hash is kept and later ones with the same hash are
		// ignored.
		Map<String, BusRouterNode> results = new HashMap<String, BusRouterNode>(); // key
																					// is
																					// parent
																					// hash
		List<BusRouterNode> queue = new ArrayList<BusRouterNode>();

		// add all direction from start

		Map<Long, Long> directions = directionsAtStop((long) startStopId);
		// One map shared by all first-level nodes; getChildren consults and extends it when they
		// are expanded.
		Map<Long, Boolean> skip = new HashMap<Long, Boolean>();
		for (Entry<Long, Long> dirId : directions.entrySet()) {
			skip.put(dirId.getValue(), true);
			Log.i(getClass().getName(), "Skip " + dirId.getKey() + " "
					+ dirId.getValue());
		}

		// One node per direction at the start stop, starting there with that direction's
		// bus_direction_stop row id.
		for (Entry<Long, Long> dirId : directions.entrySet()) {
			BusRouterNode node = new BusRouterNode(
					directions.get(dirId.getKey()), startStopId, dirId.getKey());
			node.setSkip(skip);
			queue.add(node);
			Log.i(getClass().getName(), "Kolejka " + dirId.getKey() + " "
					+ dirId.getValue());
			Log.i(getClass().getName(), "K " + node.getDirectionId());

		}

		// Adds walk legs from the start to each nearby stop in stopDistances.
		if (MaxWalkDistance > 0) {
			Map<Long, Double> distances = BusRouter.instance().distancesAtStop(
					(long) startStopId);

			if (distances != null) {
				for (long neartStopId : distances.keySet()) {
					BusRouterWalkNode node = new BusRouterWalkNode(startStopId,
							neartStopId, distances.get(neartStopId));

					Log.i(getClass().getName(), "dodaje piesze do " + neartStopId + " ("+distances.get(neartStopId)+" m)");
					
					node.setSkip(skip);
					queue.add(node);
				}

			}
		}

		Log.i(getClass().getName(), queue.toString());

		// Copied so that adding -1 leaves the shared stopDirections entry untouched; the -1 key
		// lets walk nodes finish a route when goesTo reports the destination.
		Map<Long, Long> destDirections = new HashMap<Long, Long>(
				directionsAtStop((long) destStopId));
		destDirections.put((long) -1, (long) -1);

		for (Entry<Long, Long> dirId : destDirections.entrySet()) {
			Log.i(getClass().getName(), "Kierunki ko\u00c5\u201ecowe " + dirId.getKey()
					+ " " + dirId.getValue());
		}

		boolean lastIteration = false;

		// Each round checks the current queue, then either stops or replaces the queue with the
		// children of the nodes kept for expansion.
		for (int i = 0; i < MaxIterations; i += 1) {

			// Walk nodes (-1) sort first; the sort is stable, so among equal direction ids the
			// earlier queued node stays first and is the one kept in nextQueue.
			Collections.sort(queue, new Comparator<BusRouterNode>(){

				@Override
				public int compare(BusRouterNode lhs, BusRouterNode rhs) {
					 return lhs.getDirectionId() < rhs.getDirectionId() ? -1 : (lhs.getDirectionId() > rhs.getDirectionId() ) ? 1 : 0;
				}
				
			});
			
			Log.i(getClass().getName(), "Iteracja " + i);
			Map<Long, BusRouterNode> nextQueue = new HashMap<Long, BusRouterNode>();

			for (BusRouterNode node : queue) {

				if(node.getDestinationStopId() ==  196){
					Log.i(getClass().getName(), "here " + node.toString());
				}
				
				// check if end directions
				if (destDirections.containsKey(node.getDirectionId())
						&& node.goesTo(destStopId)) {
					String hash = node.routeHash();
					Log.i(getClass().getName(), "hash: " + hash);

					if (!results.containsKey(hash)) {
						Log.i(getClass().getName(), "dodaje koncowy kierunek "
								+ node.getDirectionId());
						node.setDestinationStopId(destStopId);
						results.put(hash, node);
					}

				} else {

					if (node.getDirectionId() == -1) // walk node
					{
						// Walk nodes get the distinct keys 0, -1, -2, ... from the map size, so
						// none replaces another; bus nodes keep only the first node per direction.
						nextQueue.put((long) -nextQueue.size(), node);

					} else {
						if (!nextQueue.containsKey(node.getDirectionId())) {
							nextQueue.put(node.getDirectionId(), node);
						}
					}
				}

			}

			// The extra round granted below has now been checked, so the loop stops.
			if (lastIteration) {
				break;
			}

			// With only a few results, one more round is allowed, and the check above stops the
			// loop after it.
			if (results.size() > 0
					&& results.size() < RepeatLastIterationIfResultsCountLessThan) {
				lastIteration = true;
			}

			List<Long> sortedKeys = new ArrayList<Long>(nextQueue.keySet());

			Collections.sort(sortedKeys, new Comparator<Long>() {

				@Override
				public int compare(Long lhs, Long rhs) {
					return lhs.compareTo(rhs);
				}
			});

			// Expands when nothing has been found yet or for the granted extra round; otherwise
			// there are enough results and the loop ends.
			if (results.size() == 0 || lastIteration) {
				queue.clear();

				for (long dirid : sortedKeys) {

					BusRouterNode node = nextQueue.get(dirid);

					// If this direction's parent direction is also queued, every direction used by
					// the parent node's children is added to this node's skip map before it
					// expands, so its children leave those directions out.
					Long d = directionParentIds.get(node.getDirectionId());
					if (d != null && nextQueue.containsKey(d)) {

						for (BusRouterNode nn : nextQueue.get(d).getChildren()) {
							node.getSkip().put(nn.getDirectionId(), true);
							Log.i(getClass().getName(),
									"skipper: " + nn.getDirectionId());
						}

					}

					queue.addAll(node.getChildren());

				}

			} else {

				break;

			}

	
		}

		List<BusRoute> routes = new ArrayList<BusRoute>();

		// route() fills each path node's destinationStopId from the next node's start stop before
		// it converts them.
		for (Entry<String, BusRouterNode> result : results.entrySet()) {
			BusRoute route = result.getValue().route();

			Log.i(getClass().getName(), "rr: " + route.toString());
			if (route.calculateNextCourse(date))
				routes.add(route);

		}

		// Orders by getTimeTotal ascending and breaks ties by getTimeTotalFromFirstConnection
		// ascending.
		Collections.sort(routes, new Comparator<BusRoute>() {
			@Override
			public int compare(BusRoute arg0, BusRoute arg1) {
				return (arg0.getTimeTotal() == arg1.getTimeTotal()) ? (arg0.getTimeTotalFromFirstConnection() < arg1.getTimeTotalFromFirstConnection()) ? -1
						: (arg0.getTimeTotalFromFirstConnection() > arg1
								.getTimeTotalFromFirstConnection()) ? 1 : 0
						: (arg0.getTimeTotal() < arg1.getTimeTotal()) ? -1
								: (arg0.getTimeTotal() > arg1.getTimeTotal()) ? 1
										: 0;

			}
		});

		Log.i(getClass().getName(),
				"Obliczanie godzin odjazdu dla " + routes.size() + " tras");

		return routes;

	}

	/**
	 * Returns the time from the first occurrence of firstStopId to the next later occurrence of
	 * secondStopId on the direction, as the difference of cumulative times, or -1 when either is
	 * missing or the second only appears earlier. With times 0, 2, 5 at stops A, B, C, A to C
	 * gives 5 and C to A gives -1.
	 */
	public Long timeBetweenStopIdAndStopIdAtDirectionId(Long firstStopId,
			Long secondStopId, Long directionId) {
		BusRouterDirectionStop infoAtStart = null;
		BusRouterDirectionStop infoAtDest = null;

		List<BusRouterDirectionStop> directionInfo = this
				.stopsAtDirection(directionId);

		if (directionInfo != null) {
			for (BusRouterDirectionStop info : directionInfo) {

				if (infoAtStart == null) {
					if (info.getStopId() == firstStopId) {
						infoAtStart = info;
					}
				} else {
					if (info.getStopId() == secondStopId) {
						infoAtDest = info;
						break;
					}
				}
			}

		}

		if(infoAtStart != null && infoAtDest != null)
		{
			return infoAtDest.getTime() - infoAtStart.getTime();
		}
		else
		{
			return (long)-1;
		}
	}

	/**
	 * Returns a new empty list for an unknown direction, so callers can loop without a null check;
	 * the empty list is not stored.
	 */
	public List<BusRouterDirectionStop> stopsAtDirection(Long directionId) {
		return directionStops.containsKey(directionId) ? directionStops
				.get(directionId) : new ArrayList<BusRouterDirectionStop>();
	}

	/**
	 * Returns a new, unstored empty map for a stop that no direction serves.
	 */
	public Map<Long, Long> directionsAtStop(Long stopId) {
		return stopDirections.containsKey(stopId) ? stopDirections.get(stopId)
				: new HashMap<Long, Long>();

	}

	/**
	 * Returns a new, unstored empty map for a stop with no neighbours within the box.
	 */
	public Map<Long, Double> distancesAtStop(Long stopId) {
		return stopDistances.containsKey(stopId) ? stopDistances.get(stopId)
				: new HashMap<Long, Double>();

	}

	/**
	 * Returns 0 when the direction has no parent entry; routeHash takes 0 to mean the direction
	 * stands for itself.
	 */
	public Long directionParentId(Long directionId) {
		return this.directionParentIds.containsKey(directionId) ? directionParentIds
				.get(directionId) : 0;

	}

	/**
	 * Does nothing when both route tables are present; otherwise rebuilds the parents, the stop
	 * distances, the stop directions and the direction stop lists.
	 */
	public void loadData() {

		if (directionStops != null && stopDirections != null) {
			Log.i("router", "return");
			return;
		}

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		String query = "SELECT * FROM bus_direction WHERE parent_id IS NOT NULL";
		Cursor cursor = db.rawQuery(query, new String[] {});

		directionParentIds = new HashMap<Long, Long>(cursor.getCount());

		while (cursor.moveToNext()) {
			directionParentIds.put(cursor.getLong(0), cursor.getLong(2));
		}

		cursor.close();

		query = "SELECT id, bus_direction_id, bus_stop_id, sequence, max_time FROM `bus_direction_stop` ORDER BY bus_direction_id, sequence";
		cursor = db.rawQuery(query, new String[] {});

		calculateStopDistances();

		stopDirections = new HashMap<Long, Map<Long, Long>>();
		directionStops = new HashMap<Long, List<BusRouterDirectionStop>>();

		// Running sum of max_time along a direction, reset at sequence 0; rows arrive ordered by
		// direction and then sequence, so max_time values 0, 2, 3 give the stops times 0, 2, 5.
		Long timeDelta = 0l;

		while (cursor.moveToNext()) {
			long dirStopId = cursor.getLong(0);
			long busDirectionId = cursor.getLong(1);
			long busStopId = cursor.getLong(2);
			int sequence = cursor.getInt(3);
			int maxTime = cursor.getInt(4);

			// Add 0 time to first stop on direction
			if (sequence == 0) {
				timeDelta = 0l;
			}

			timeDelta = timeDelta + maxTime;

			Map<Long, Long> directions;

			if (stopDirections.containsKey(busStopId)) {
				directions = stopDirections.get(busStopId);
			} else {
				directions = new HashMap<Long, Long>();
				stopDirections.put(busStopId, directions);
			}

			directions.put(busDirectionId, dirStopId);

			List<BusRouterDirectionStop> stops;

			if (directionStops.containsKey(busDirectionId)) {
				stops = directionStops.get(busDirectionId);
			} else {
				stops = new ArrayList<BusRouterDirectionStop>();
				directionStops.put(busDirectionId, stops);
			}

			stops.add(new BusRouterDirectionStop(busStopId, timeDelta));
		}

		cursor.close();

		DatabaseManager.getInstance().closeDatabase();

		Log.i(getClass().getName(), "dirStopsCount: " + directionStops.size());
		Log.i(getClass().getName(), "stopDirCount: " + stopDirections.size());
		Log.i(getClass().getName(),
				"stopDistances: " + stopDistances.size());

	}

	/**
	 * Drops all tables and the shared instance; the next instance() call builds a new router.
	 */
	public void clear() {
		directionParentIds = null;
		directionStops = null;
		stopDirections = null;
		stopDistances = null;
		instance = null;
	}

}
