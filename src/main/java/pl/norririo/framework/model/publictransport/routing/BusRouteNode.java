/*
 * Describes one leg of a route, either a walk (directionId of -1) or a bus ride identified by its
 * direction stop, and computes when that leg departs. calculateNextCourse turns a start date into
 * a course, the wait until it and the leg's departure date. For a bus leg it calls
 * timetableAtDirectionStopAtDate, which queries the public transport SQLite database for the one
 * timetable row valid on that weekday and calendar day. The load methods fill the direction and
 * stop objects through table classes, and the Parcel form carries both the ids and any loaded
 * objects.
 */
package pl.norririo.framework.model.publictransport.routing;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.table.publictransport.BusDirectionTable;
import pl.norririo.framework.database.table.publictransport.BusStopTable;
import pl.norririo.framework.model.publictransport.BusDirection;
import pl.norririo.framework.model.publictransport.BusStop;
import pl.norririo.framework.model.publictransport.BusTime;

public class BusRouteNode implements Parcelable {
	private long directionStopId;
	private long directionId;
	private long startStopId;
	private long destinationStopId;
	private int timeRide;
	private int timeWait;
	private int distance;
	private BusCourse course;
	private Date date;
	private BusDirection mBusDirection;
	private BusStop mStartStop;
	private BusStop mDestinationStop;

	private static final String TAG = BusRoute.class.getName();

	public BusDirection getBusDirection() {
		// Loaded on first access; a failed load leaves it null, so the next call queries again.
		if (mBusDirection == null) {
			loadBusDirection();
		}
		return mBusDirection;
	}

	public BusStop getStartStop() {
		// Stays null until loadStartStop or loadRelations has run.
		return mStartStop;
	}

	public BusStop getDestinationStop() {
		return mDestinationStop;
	}

	public boolean loadBusDirection() {
		mBusDirection = BusDirectionTable.newInstance().loadByPk(getDirectionId());
		return mBusDirection == null ? false : true;
	}

	public boolean loadDestinationStop() {
		mDestinationStop = BusStopTable.newInstance().loadByPk(getDestinationStopId());
		return mDestinationStop == null ? false : true;
	}

	public boolean loadStartStop() {
		mStartStop = BusStopTable.newInstance().loadByPk(getStartStopId());
		return mStartStop == null ? false : true;
	}

	public boolean loadBusLineInBusDirectionRelation() {
		// Walk legs have no direction and return false; for rides the direction is loaded first if
		// needed, then asked to load its line.
		if (mBusDirection == null && !isWalk()) {
			Log.d(BusRouteNode.class.getName(), "in 1st if in loadBusLineInBusDirectionRelation");
			loadBusDirection();
		}
		if (mBusDirection != null && !isWalk()) {
			Log.d(BusRouteNode.class.getName(), "in 2nd if in loadBusLineInBusDirectionRelation");
			return mBusDirection.loadBusLine();	
		}
		return false;

	}

	public void loadRelations() {
		// Loads the stops and the direction without checking isWalk, so a walk leg queries the
		// direction table with id -1.
		loadDestinationStop();
		loadStartStop();
		boolean forLogResult = loadBusDirection();
		Log.d(BusRouteNode.class.getName(), "load bus Direction result" + forLogResult);
		forLogResult = loadBusLineInBusDirectionRelation();
		Log.d(BusRouteNode.class.getName(), "load bus line in Direction result" + forLogResult);
	}

	public boolean calculateNextCourse(Date date) { 

		boolean result = false;

		Log.i(BusRouteNode.class.getName(), "date " + date);

		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTime(date);

		// A walk can start at any moment, so its course is the requested minute of day and its
		// wait is zero.
		if (isWalk()) {
			setCourse(
					new BusCourse(
							calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE),
							null));
			Log.i(TAG, "Pieszy kurs " + course + " " + timeRide + " min");
			this.date = new Date(date.getTime());
			timeWait = 0;
		} else {
			BusRoutingTime timetable = timetableAtDirectionStopAtDate(directionStopId, date);
			Log.i(BusRouteNode.class.getName(), "timetable: " + timetable);
			if (timetable == null) {
				return result;
			}
			// The timetable receives the minute of day; the wait is the course offset minus that
			// minute.
			setCourse(timetable.nextCourseWithOffset(calendar.get(Calendar.HOUR_OF_DAY) * 60
					+ calendar.get(Calendar.MINUTE)));

			if (course != null) {
				// Request 07:50 (470) and course 08:05 (485) give a 15-minute wait and a date 15
				// minutes after the request.
				timeWait = course.getMinuteOffset() - (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
				this.date = new Date(date.getTime() + timeWait * 60 * 1000);
				Log.i(TAG, "Kurs " + course + " (min offset " + course.getMinuteOffset() + ")");
			}
		}

		Log.i(BusRouteNode.class.getName(), "calculateNextCurse " + (course != null));
		// False when the timetable had no later course; BusRoute reacts by retrying from the next
		// midnight.
		result = course != null;
		return result;
	}

	public static BusRoutingTime timetableAtDirectionStopAtDate(long directionStopId, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.setTime(date);
		// Monday = 0 ... Sunday = 6
		int dayIndex = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		Log.i(BusRouteNode.class.getName(), "dayIndex: " + dayIndex);
		// LIKE pattern: "1" at the current weekday, "_" matches any other day
		String mask = "";
		// For example, Wednesday (index 2) builds "__1____", which matches any stored mask with a
		// 1 in the third place.
		for (int i = 0; i < 7; i++) {
			mask += i == dayIndex ? "1" : "_";
		}
		// Encodes the date as a 0-based month times 31 plus the day; 15 March gives 2*31+15 = 77,
		// the same scale the query builds from its 1-based months as (3-1)*31+15.
		int dayOffset = calendar.get(Calendar.MONTH) * 31 + calendar.get(Calendar.DAY_OF_MONTH);
		Log.i(BusRouterNode.class.getName(), "dayOffset " + dayOffset);

		SQLiteDatabase publicTransportDatabase = DatabaseManager.getInstance().openDatabase();

		// Joins the time row to its day period and next-course set, keeps rows for this direction
		// stop whose mask and period cover the date, and prefers the narrowest period, first by
		// month span and then by day span.
		String query = "SELECT t.id, t.bus_direction_stop_id, hour, minute, t.bus_day_id, n.id " + 
				"FROM `bus_time` t JOIN bus_day_period dp ON t.bus_day_id = dp.bus_day_id " + 
				"JOIN bus_next_courses n ON t.next_courses_id = n.id " + 
				"WHERE `bus_direction_stop_id` = " + directionStopId + " AND " + 
				"day_mask LIKE \"" + mask + "\" AND " + dayOffset +
				" BETWEEN (month_start-1) *31 + day_start"
				+ " AND (month_finish-1) *31 + day_finish " + 
				"ORDER BY month_finish - month_start ASC , day_finish - day_start ASC LIMIT 1";

		// The argument array is empty because every value is already in the SQL text.
		Cursor cursor = publicTransportDatabase.rawQuery(query,new String[]{});

		Log.i(BusRouterNode.class.getName(), "Tworz\u0119\u2122 busTime " + cursor.getCount());
		BusTime busTime = null;
		// LIMIT 1 returns at most one row, so only the first row is read.
		if (cursor.moveToFirst()){
			busTime = new BusTime(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2), cursor.getInt(3), cursor.getLong(4), cursor.getLong(5));
			Log.i(BusRouteNode.class.getName(), directionStopId +
					" atTimetable " + cursor.getLong(0) + " " + cursor.getLong(1) + " " + cursor.getInt(2) + " " + cursor.getInt(3) +
					" " + cursor.getLong(4) + " " + cursor.getLong(5));
			busTime.setBusDirectionStopId(directionStopId);
		}
		// The cursor is closed before closeDatabase, which pairs with the openDatabase call above.
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		Log.i(BusRouteNode.class.getName(), "busTime: " + busTime);

		// Null when no period covers the date; callers treat that as no course.
		return busTime == null ? null : new BusRoutingTime(busTime);
	}

	public BusCourse arriveCourse() {
		// Arrival minute is the course offset plus ride time; course must already be set by
		// calculateNextCourse.
		return new BusCourse(course.getMinuteOffset() + timeRide, "");
	}

	public boolean isWalk() {
		// -1 in directionId marks a walk leg, which skips all timetable lookups.
		return directionId == -1;
	}

	public BusStop startStop() {
		return null;
	}

	public BusStop destinationStop() {
		return null;
	}

	public BusDirection direction() {
		return null;
	}

	public List<BusStop> stops() {
		return null;
	}

	public long getDirectionStopId() {
		return directionStopId;
	}

	public void setDirectionStopId(long directionStopId) {
		this.directionStopId = directionStopId;
	}

	public long getDirectionId() {
		return directionId;
	}

	public void setDirectionId(long directionId) {
		this.directionId = directionId;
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

	public int getTimeRide() {
		return timeRide;
	}

	public String getTimeRideString() {
		Log.i("BusRouteNode", ""+timeRide);
		String timeRideString;
		// Formats ride minutes as HH:MM with zero padding; 75 gives "01:15" and 7 gives "00:07".
		if (this.timeRide < 60)
		{
			if (this.timeRide < 10)
				timeRideString = ("0" + this.timeRide);
			else
				timeRideString = (this.timeRide + "");
			timeRideString = ("00:" + timeRideString);
		}
		else
		{
			int tempHours = this.timeRide / 60;
			int tempMinutes = (this.timeRide % 60);
			if (tempHours < 10)
				timeRideString = ("0" + tempHours);
			else
				timeRideString = ("" + tempHours);
			if(tempMinutes < 10)
				timeRideString = (timeRideString + ":0" + tempMinutes);
			else
				timeRideString = (timeRideString + ":" + tempMinutes);
		}
		return timeRideString;

	}

	public void setTimeRide(int timeRide) {
		this.timeRide = timeRide;
	}

	public int getTimeWait() {
		return timeWait;
	}

	public String getTimeWaitString() {
		Log.i("BusRouteNode", ""+timeWait);
		String timeWaitString;
		// Uses the same padding as getTimeRideString, applied to the wait; 600 gives "10:00".
		if (this.timeWait < 60)
		{
			if (this.timeWait < 10)
				timeWaitString = ("0" + this.timeWait);
			else
				timeWaitString = (this.timeWait + "");
			timeWaitString = ("00:" + timeWaitString);
		}
		else
		{
			int tempHours = this.timeWait / 60;
			int tempMinutes = (this.timeWait % 60);
			if (tempHours < 10)
				timeWaitString = ("0" + tempHours);
			else
				timeWaitString = ("" + tempHours);
			if(tempMinutes < 10)
				timeWaitString = (timeWaitString + ":0" + tempMinutes);
			else
				timeWaitString = (timeWaitString + ":" + tempMinutes);
		}
		return timeWaitString;

	}

	public void setTimeWait(int timeWait) {
		this.timeWait = timeWait;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public BusCourse getCourse() {
		return course;
	}

	public void setCourse(BusCourse course) {
		this.course = course;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	// ----------------------------PARCEL
	// ----------------------------------

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(directionStopId);
		dest.writeLong(directionId);
		dest.writeLong(startStopId);
		dest.writeLong(destinationStopId);
		dest.writeInt(timeRide);
		dest.writeInt(timeWait);
		dest.writeInt(distance);
		dest.writeParcelable(course, 0);
		// A null date is sent as -1, which the Parcel constructor turns back into null; the field
		// order must match the reader.
		dest.writeLong(date != null ? date.getTime() : -1);
		dest.writeParcelable(mBusDirection, 0);
		dest.writeParcelable(mStartStop, 0);
		dest.writeParcelable(mDestinationStop, 0);
	}

	public static final Parcelable.Creator<BusRouteNode> CREATOR = new Parcelable.Creator<BusRouteNode>() {
		@Override
		public BusRouteNode createFromParcel(Parcel source) {
			return new BusRouteNode(source);
		}

		@Override
		public BusRouteNode[] newArray(int size) {
			return new BusRouteNode[size];
		}
	};

	public BusRouteNode() {
	}

	/**
	 * Reads in the same order writeToParcel writes. The class loaders let readParcelable rebuild
	 * nested objects, which come back null when none were loaded.
	 */
	private BusRouteNode(Parcel in) {
		directionStopId = in.readLong();
		directionId = in.readLong();
		startStopId = in.readLong();
		destinationStopId = in.readLong();
		timeRide = in.readInt();
		timeWait = in.readInt();
		distance = in.readInt();
		course = in.readParcelable(BusCourse.class.getClassLoader());
		long tmpDate = in.readLong();
		date = tmpDate == -1 ? null : new Date(tmpDate);
		mBusDirection = (BusDirection) in.readParcelable(BusDirection.class.getClassLoader());
		mStartStop = (BusStop) in.readParcelable(BusStop.class.getClassLoader());
		mDestinationStop = (BusStop) in.readParcelable(BusStop.class.getClassLoader());
	}
}
