/*
 * Represents a journey as an ordered list of BusRouteNode legs, each a bus ride or a walk, and
 * computes its timing from a starting moment. calculateNextCourse walks the legs in order and asks
 * each node for its next departure at the time the previous leg ends. It carries a running minute
 * of day plus a day counter across midnight, and it rejects the route when a wait exceeds
 * BusRouter.MaxWaitTimeInMinutes. calculatePreviousCourse works back from a date to the first bus
 * leg's previous course and then reruns calculateNextCourse. The results land in timeTotal,
 * timeTotalFromFirstConnection and arriveCourse, which the formatting getters and the Parcel form
 * read.
 */
package pl.norririo.framework.model.publictransport.routing;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class BusRoute implements Parcelable {

	private List<BusRouteNode> nodes;
	private int timeRide;
	private int timeTotal;
	private int timeTotalFromFirstConnection;
	private BusCourse arriveCourse;

	/**
	 * Minutes in one day (1440), used to wrap the running minute offset into a day count.
	 */
	public static int DayMinutes = 24 * 60;

	public boolean calculateNextCourse(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		Calendar tempCalendar = Calendar.getInstance();

		// Midnight of the requested day is the base; each leg's start date is rebuilt as base plus
		// daysOffset days plus minuteOffset minutes.
		tempCalendar.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

		Date baseDate = new Date(tempCalendar.getTimeInMillis());
		int daysOffset = 0, minuteOffset;
		minuteOffset = calendar.get(Calendar.HOUR_OF_DAY) * 60
				+ calendar.get(Calendar.MINUTE);

		// breakingDayOffset keeps the minutes skipped when rolling to the next day so they are
		// added to the retried leg's wait; secondDaysOffset records which day the second leg was
		// caught on, for the walk correction after the loop.
		int breakingDayOffset = 0, secondDaysOffset = 0;
		for (int i = 0; i < nodes.size(); i++) {
			BusRouteNode node = nodes.get(i);
			Date startDate = new Date(baseDate.getTime() + daysOffset * 24 * 60
					* 60 * 1000L + minuteOffset * 60 * 1000);

			if (node.calculateNextCourse(startDate)) {
				if (i == 1) {
					secondDaysOffset = daysOffset;
				}
				if (breakingDayOffset != 0) {
					node.setTimeWait(node.getTimeWait() + breakingDayOffset);
					breakingDayOffset = 0;
				}

				// A wait over the limit rejects the route unless the previous leg is a walk; the
				// first leg is not checked here.
				if (i > 0
						&& node.getTimeWait() > BusRouter.MaxWaitTimeInMinutes
						&& !getNodes().get(i - 1).isWalk()) {
					return false;
				}

				// The next leg may start when this one arrives: course offset plus ride time, plus
				// BusRouter.ChangeTime when the next leg is another ride. For example, a 23:50
				// course (1430) with a 20-minute ride gives 1450, which wraps to day 1, minute 10.
				minuteOffset = node.getCourse().getMinuteOffset()
						+ node.getTimeRide();
				if ((i < nodes.size() - 1) && !nodes.get(i + 1).isWalk()) {
					minuteOffset += BusRouter.ChangeTime;
				}

				if (minuteOffset > DayMinutes) {
					daysOffset += minuteOffset / DayMinutes;
					minuteOffset %= DayMinutes;
				}
			} else {
				// Once the search has passed the first day, a leg with no course ends the route
				// with false, which also keeps the retry below from repeating without end.
				if (daysOffset != 0) {
					return false;
				}
				// no course left today: retry this node from midnight of the next day
				breakingDayOffset = DayMinutes - minuteOffset;
				// For example, at minute 1400 with no course, 40 minutes go into breakingDayOffset
				// and the node is retried from 00:00.
				minuteOffset = 0;
				daysOffset++;
				i--;
			}
		}

		BusRouteNode first = getNodes().get(0);

		// A leading walk is re-anchored to end when the second leg departs. Its wait becomes the
		// gap from the requested time to that walk start, with whole days added from
		// secondDaysOffset. Request 08:00 (480), second leg at 08:30 (510) and a 10-minute walk
		// give 510 - 480 - 10 = 20.
		if (first.isWalk() && getNodes().size() > 1) {
			BusRouteNode second = getNodes().get(1);
			first.calculateNextCourse(new Date(second.getDate().getTime()
					+ (-first.getTimeRide()) * 60 * 1000));
			first.setTimeWait(secondDaysOffset * DayMinutes
					+ second.getCourse().getMinuteOffset()
					- (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar
							.get(Calendar.MINUTE)) - first.getTimeRide());

			if (first.getTimeWait() > BusRouter.MaxWaitTimeInMinutes) {
				return false;
			}
		}

		// Minutes from the requested time to arrival across days; a request at 23:00 (1380)
		// arriving on day 1 at minute 10 gives 1440 + 10 - 1380 = 70.
		timeTotal = daysOffset * 24 * 60 + minuteOffset
				- (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar
						.get(Calendar.MINUTE));
		// Subtracting the first leg's wait measures from when travel actually begins.
		setTimeTotalFromFirstConnection(timeTotal - first.getTimeWait());
		// Only the arrival minute of day is kept here, because the day count is already stripped
		// off.
		arriveCourse = new BusCourse(minuteOffset, null);
		return true;
	}

	public boolean calculatePreviousCourse(Date date) {
		if (nodes == null || nodes.size() <= 0) {
			return false;
		}

		// walkTime starts at ChangeTime and adds the ride minutes of each leading walk leg. The
		// first bus leg found supplies the direction stop for the timetable.
		int walkTime = BusRouter.ChangeTime;
		long directionStopId = -1;

		for (BusRouteNode node : getNodes()) {
			if (!node.isWalk()) {
				directionStopId = node.getDirectionStopId();
				break;
			}
			walkTime += node.getTimeRide();
		}

		// A route made only of walks has no timetable to search.
		if (directionStopId == -1) {
			Log.d("FFFF", "coused by directionStopId==-1");
			return false;
		}

		Log.d("FFFF", "walk time offset :" + (-walkTime * 60 * 1000));
		Date walkStartDate = new Date(date.getTime() + (-walkTime) * 60 * 1000);

		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTime(walkStartDate);

		BusRoutingTime timetable = BusRouteNode.timetableAtDirectionStopAtDate(
				directionStopId, walkStartDate);
		if (timetable == null) {
			return false;
		}
		// Searches for the last course before the walk start's minute of day.
		BusCourse course = timetable.previousCourseFromOffset(calendar
				.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
		if (course == null) {
			return false;
		}
		Log.d("FFFF", "course " + course.toString());

		// Moves the calendar to that course's time minus five minutes and minus walkTime so the
		// forward pass starts before it. A lenient Calendar rolls a negative minute into the
		// previous hour: a course at 08:03 with walkTime 12 gives minute -14, that is 07:46.
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(course.getHour()));
		calendar.set(Calendar.MINUTE, course.getIntegerMinuteWithoutFlag() - 5
				- walkTime);
		return calculateNextCourse(calendar.getTime());
	}

	public Date startDate() {
		// Null when there are no legs; otherwise the first leg's date from its latest
		// calculateNextCourse.
		return nodes.size() == 0 ? null : nodes.get(0).getDate();
	}

	public int getTimeRide() {
		return timeRide;
	}

	public void setTimeRide(int timeRide) {
		this.timeRide = timeRide;
	}

	public int getTimeTotal() {
		return timeTotal;
	}

	public String getFormattedTimeTotal() {
		Log.d("BusRoute", "Timetotal: " + timeTotal);
		// Formats minutes as HH:MM with padded hours; 125 gives "02:05" and 45 gives "00:45".
		return timeTotal < 60 ? "00:"
				+ (timeTotal < 10 ? ("0" + timeTotal) : String
						.valueOf(timeTotal)) : (timeTotal / 60 < 10 ? "0"
				+ timeTotal / 60 : String.valueOf(timeTotal / 60))
				+ ":"
				+ (timeTotal % 60 < 10 ? "0" + timeTotal % 60 : String
						.valueOf(timeTotal % 60));

	}

	public String getFormattedTimeRide() {
		return timeRide < 60 ? "00:"
				+ (timeRide < 10 ? ("0" + timeRide) : String.valueOf(timeRide))
				: (timeRide / 60 < 10 ? "0" + timeRide / 60
						: String.valueOf(timeRide / 60))
						+ ":"
						+ (timeRide % 60 < 10 ? "0" + timeRide % 60
								: String.valueOf(timeRide % 60));
	}

	public String getFormattedTimeFromFirstConnection() {
		return timeTotalFromFirstConnection < 60
				? "00:"
						+ (timeTotalFromFirstConnection < 10 ? ("0" + timeTotalFromFirstConnection)
								: String.valueOf(timeTotalFromFirstConnection))
						: (timeTotalFromFirstConnection / 60 < 10 ? "0"
								+ timeTotalFromFirstConnection / 60 : String
								.valueOf(timeTotalFromFirstConnection / 60))
								+ ":"
								+ (timeTotalFromFirstConnection % 60 < 10 ? "0"
										+ timeTotalFromFirstConnection % 60
										: String.valueOf(timeTotalFromFirstConnection % 60));
	}

	public String getFormattedArriveTime() {
		return getArriveCourse().toStringNoFlag();
	}

	public String getFormattedDepartureTime() {
		return (nodes != null && nodes.size() > 0 ? nodes.get(0).getCourse()
				.toStringNoFlag() : "");
	}

	public String getFormattedWaitTime() {
		int time = 0;
		// Sums every leg's wait; the hour here is not padded, so 125 gives "2:05".
		for (BusRouteNode node : nodes) {
			time += node.getTimeWait();
		}
		return time < 60 ? "00:" + (time < 10 ? ("0" + time) : String.valueOf(time))
				: String.valueOf(time / 60) + ":"
				+ (time % 60 < 10 ? "0" + time % 60 : String.valueOf(time % 60));
	}

	public void setTimeTotal(int timeTotal) {
		this.timeTotal = timeTotal;
	}

	public int getTimeTotalFromFirstConnection() {
		return timeTotalFromFirstConnection;
	}

	public void setTimeTotalFromFirstConnection(int timeTotalFromFirstConnection) {
		this.timeTotalFromFirstConnection = timeTotalFromFirstConnection;
	}

	public BusCourse getArriveCourse() {
		return arriveCourse;
	}

	public void setArriveCourse(BusCourse arriveCourse) {
		this.arriveCourse = arriveCourse;
	}

	public List<BusRouteNode> getNodes() {
		return nodes;
	}

	public void setNodes(List<BusRouteNode> nodes) {
		this.nodes = nodes;
	}

	public BusRoute() {
	}

	// ------------------------------- Parcel methods
	// ---------------------------------

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the exact order the Parcel constructor reads back, so changing one side
		// requires the same change in the other.
		dest.writeInt(timeRide);
		dest.writeInt(timeTotal);
		dest.writeInt(timeTotalFromFirstConnection);
		dest.writeParcelable(arriveCourse, flags);
		dest.writeTypedList(nodes);
	}

	public static Parcelable.Creator<BusRoute> CREATOR = new Parcelable.Creator<BusRoute>() {
		@Override
		public BusRoute createFromParcel(Parcel source) {
			return new BusRoute(source);
		}

		@Override
		public BusRoute[] newArray(int size) {
			return new BusRoute[size];
		}
	};

	private BusRoute(Parcel in) {
		timeRide = in.readInt();
		timeTotal = in.readInt();
		timeTotalFromFirstConnection = in.readInt();
		arriveCourse = in.readParcelable(BusCourse.class.getClassLoader());
		// A fresh list is needed because readTypedList fills an existing list.
		nodes = new ArrayList<BusRouteNode>();
		in.readTypedList(nodes, BusRouteNode.CREATOR);
	}

}
