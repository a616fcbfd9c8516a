/*
 * Expands a BusTime's stored next-courses record into a list of BusCourse entries, each holding an
 * absolute minute offset from midnight. The constructor copies the BusTime fields and then calls
 * calculateTimes. That method reads one bus_next_courses row, run-length decodes it and adds each
 * gap to the start hour and minute. The lookup methods then scan that list, which is ascending
 * because every gap is added to a running total.
 */
package pl.norririo.framework.model.publictransport.routing;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.model.publictransport.BusNextCourses;
import pl.norririo.framework.model.publictransport.BusTime;

public class BusRoutingTime extends BusTime
{
	private int hoursCount;
	
	private List<BusCourse> courses = null;
	
	/**
	 * The fields must be copied before calculateTimes runs, because it reads the next-courses id,
	 * the hour and the minute.
	 */
	public BusRoutingTime(BusTime busTime)
	{
		setId(busTime.getId());
		setMinute(busTime.getMinute());
		setHour(busTime.getHour());
		setNextCoursesId(busTime.getNextCoursesId());
		
		calculateTimes();
	}

	/**
	 * Tokens are split on commas, and empty ones are skipped. An "n*text" token repeats text n
	 * times, while a token with no star, or a star at position 0, is kept whole. For example,
	 * "3*5,10a" gives [5, 5, 5, 10a]. A non-numeric count before the star throws
	 * NumberFormatException.
	 */
	public static List<String> decodeRLE(String RLEstring)
	{
		List<String> outList = new ArrayList<String>();

		for(String subString : RLEstring.split(","))
		{
			if(subString.length() == 0)
			{
				continue;
			}

			int starPosition = subString.indexOf('*');
			
			int repetition = (starPosition > 0) ? Integer.parseInt(subString.substring(0, starPosition)) : 1;
			String text = (starPosition > 0) ?  subString.substring(starPosition + 1) : subString;

			for(int i = 0; i < repetition; ++i)
			{
				outList.add(text);
			}
		}

		return outList;
	}
	
	public int getHoursCount()
	{
    	return hoursCount;
    }

	public List<BusCourse> getCourses()
	{
		if(courses == null)
		{
			calculateTimes();
		}
		
		return courses;
    }
	
	public void calculateTimes()
	{
		String query = "SELECT * FROM bus_next_courses WHERE id = ? LIMIT 1";

		SQLiteDatabase publicTransportDatabase = (DatabaseManager.getInstance()).openDatabase();
		
		Cursor cursor = publicTransportDatabase.rawQuery(query, new String[] {String.valueOf(getNextCoursesId())});

		BusNextCourses busNextCourses = null;
		
		if(cursor.moveToFirst())
		{
			busNextCourses = new BusNextCourses(cursor.getLong(0), cursor.getString(1));
		}
		
		cursor.close();
		
		(DatabaseManager.getInstance()).closeDatabase();

		List<String> diffs = decodeRLE(busNextCourses.getNextCourses());
		
		Log.i(getClass().getName(), this.getNextCoursesId() + " " + diffs.toString());
		
		courses = new ArrayList<BusCourse>();

		// The running total starts in minutes since midnight, for example 8:50 gives 530.
		int lastTime = getHour() * 60 + getMinute();

		for(String diff : diffs)
		{
			int digitsCount = 0;
			
			// Counts only the leading digits; any text after them is kept as the course's special
			// marker.
			for(int index = 0; index < diff.length(); index++)
			{
				char character = diff.toCharArray()[index];
				
				if(character >= '0' && character <= '9')
				{
					++digitsCount;
					continue;
				}

				break;
			}
			
			// A token with no leading digit adds no course and does not move the running time.
			if(digitsCount == 0)
			{
				continue;
			}
			
			lastTime += Integer.valueOf(diff.substring(0, digitsCount));
			String specialBeforeCourse = null;
			
			if(diff.length() > digitsCount)
			{
				specialBeforeCourse = diff.substring(digitsCount);
			}

			courses.add(new BusCourse(lastTime, specialBeforeCourse));
		}
		
		// Whole hours spanned from the start hour. For example, a start of 8:50 with gaps 5 and 20
		// gives 530+5+20=555, so 555/60-8 = 1.
		hoursCount = lastTime / 60 - getHour();
	}

	public String timesAtHour(int hour)
	{
		String times = "";

		// Reads the field directly rather than through getCourses. The early break depends on the
		// list being in ascending order.
		for(BusCourse course : this.courses)
		{
			if(course.getMinuteOffset() < hour * 60)
			{
				continue;
			}
			
			if(course.getMinuteOffset() > (hour + 1) * 60)
			{
				break;
			}
				
			times += course.getMinute() + " ";
		}
		
		return times;
	}

	/**
	 * Returns the first course at or after the offset, or null if every course is earlier.
	 */
	public BusCourse nextCourseWithOffset(int minuteOffset)
	{
		for(BusCourse course : this.getCourses())
		{
			if(course.getMinuteOffset() < minuteOffset)
			{
				continue;
			}
			
			return course;
		}

		return null;
	}
	
	/**
	 * Returns the last course strictly before the offset. For offsets [500, 520, 540] and an
	 * argument of 530, the result is 520. If the first course is already at or past the offset the
	 * result is null. If every course is earlier, the last course is returned. An empty list gives
	 * null.
	 */
	public BusCourse previousCourseFromOffset(int minuteOffset)
	{
		List<BusCourse> courses = getCourses();
		
		for(int x = 0; x < courses.size(); ++x)
		{
			if(courses.get(x).getMinuteOffset() < minuteOffset)
			{
				continue;
			}
			
			return (x > 0) ? courses.get(x - 1) : null;
		}
		
		return courses.isEmpty() ? null : courses.get(courses.size() - 1);
	}
}
