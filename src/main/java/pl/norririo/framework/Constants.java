/*
 * Groups string and integer constants into nested interfaces that act as namespaces, for example
 * Constants.Arguments.ITEM. Arguments holds keys for bundles and intent extras. Slug,
 * CategoryType, ItemType, TripType, ShowType and BusType hold type values as strings, QuestType
 * numbers the quest kinds, and DateFormat holds date formatters. Fields declared in an interface
 * are implicitly public static final, so every string and int here is a compile-time constant.
 */
package pl.norririo.framework;

import java.text.SimpleDateFormat;

/**
 * Contains all the application basic constants
 */
public interface Constants {

    interface Values {
        int MAX_CORRECT_DISTANCE = 5000000;
    }

    /**
     * Bundles are keyed by the string value, so two constants with the same value, such as the
     * deprecated PLACE and OBJECT, address the same entry.
     */
    interface Arguments {

        String ITEM = "item";
        String ITEM_ID = "item_id";
        String RESOURCE = "resource";
        String OBJECT = "object";
        /**
         * Kept as an alias of OBJECT, so older callers write and read the same "object" extra.
         */
        @Deprecated
        String PLACE = OBJECT;
        String STOP = "stops";
        String STOP_ID = "stops";
        String TITLE = "title";
        String PAGE = "page";

        String DISCOUNT = "discount";
        String RECOMMENDED = "recommended";
        String TYPE = "type";
        String COUNT = "count";
        String SORTED_BY = "sorted_by";
        String POSITION = "position";
        String INDEX = "index";
        String ARTICLE_ID = "article_id";
        String TRIP_ID = "trip_id";
        String OBJECT_ID = "object_id";
        String PLACE_ID = "place_id";
        String MULTIMEDIA_ID = "multimedia_id";
        String EVENT_ID = "event_id";
        String MESSAGE = "message";

        String SLUG = "slug";
        String EVENT = "event";
        String FILTER = "filter";
        String SELECTED_SPINNER = "selected_spinner";
        String SPINNER_OPTIONS = "spinner_options";
        String UPDATE_OPTIONS = "update_options";

        String BUSES = "buses";
        String TRAMS = "trams";
        String RAILWAYS = "railways";
        String VENUES = "venues";
        String PHONES = "phones";


        // movie
        String MOVIE = "movie";
        String MONTH = "month";
        String YEAR = "year";
        String SCREENINGS = "screenings";
        String VENUE_SHOW_TIME = "venue_show_time";
        String FILTERS = "filters";
        String FILTER_ID = "filter_id";
        String MULTIMEDIA = "multimedia";
        String MULTIMEDIAS = "multimedias";
        String DISCOUNTS = "discounts";

        String CALENDAR = "calendar";

        String EVENTS = "events";
        String OBJECTS = "objects";
        /**
         * Unlike PLACE above, PLACES keeps its own value "places" rather than aliasing OBJECTS, so
         * it addresses a different bundle entry.
         */
        @Deprecated
        String PLACES = "places";
        String ARTICLES = "articles";
        String NEWS = "news";
        String ARTICLE = "article";
        String TRIP = "trip";
        String TRIPS = "trips";
        String MOVIES = "movies";

        String CATEGORY = "category";
        String CATEGORIES = "categories";
        String WAS_CREATED = "was_created";
        String WAS_MARKER_SHOWN = "was_marker_shown";

        String EMAIL = "email";
        String CATEGORY_ID = "category_id";
        String CATEGORY_TYPE = "category_type";

        String DISABLE_POPUP_CLICK = "disable_popup_click";
        String QUESTS = "quests";
        String QUEST = "quest";
        String QUEST_PASSWORD = "quest_password";
        String QUEST_TASK = "quest_task";
        String QUEST_RESTART = "quest_restart";
        String QUEST_COMPLETED = "quest_completed";
        String QUEST_TASK_SKIP = "quest_task_skip";
        String QUEST_TASK_TIME_ELAPSED = "quest_task_time_elapsed";
        String QUEST_GAME = "quest_game";
        String QUEST_GAME_IN_RANGE = "quest_game_in_range";

        String QUEST_LOCATION_HELP = "quest_location_help";
        String QUEST_MARKER_HELP = "quest_marker_help";
        String QUEST_SHOW_NEW_LETTERS = "quest_show_new_letters";

        String BUS_TIME = "bus_time";
        String LAYOUT_ID = "layout_id";

        String PARAMS = "params";
        String LINE_PARAMS = "line_params";
        String LINE_PARAMS_KEYS = "hashmap_keys";
        String LINE_PARAMS_VALS = "hashmap_vals";
        String LINE_PARAMS_VALS_LIST_ITEM = "hashmap_vals_item";
        String LINE_LIST = "line_list";
        String DIRECTION_LIST = "direction_list";
        String LINE = "line";
        String LINE_DIRECTION = "line_direction";
        String STOPS_LIST = "stops_list";
        String DIRECTION = "direction";
        String DIRECTION_ID = "direction_id";
        String CONTENT = "content";
        String SUBJECT = "subject";
        String TEXT = "text";
        String CUSTOM_TAG = "custom_tag";

        String PAGE_ID = "page_id";
        String SEARCH_QUERY = "search_query";
        String SELECTED_INDEX = "selected_index";
        String SELECTION = "selecion";
        String DRAWABLE = "drawable";
        /**
         * This value is upper case, unlike the other keys; extra lookups are case-sensitive, so
         * the entry must be read through this constant.
         */
        String LOCATION = "LOCATION";

        String INSIDE_PLANNER = "inside_planner";
        String PLANER = "planner";
        String ROUTING_DESTINATION = "routing_destination_bus_stop";
        String ROUTING_SOURCE = "routing_source_bus_stop";
        String ROUTING_BUS_ROUTE = "routing_bus_route";
        String ROUTING_DATE = "routing_time";
        String STOP_DETAIL = "stops_detail";
        String BUS_NEXT_COURSES = "bus_next_courses";
        String BUS_TIMETABLE_ROW = "bus_timetable_row";
    }

    interface Slug {
        String TICKETS = "tickets";
        String APP_INFO = "app-info";
        String APP_HELP = "app-help";
    }

    /**
     * CategoryType keeps "place" as a distinct value, while ItemType.PLACE below is an alias for
     * "object".
     */
    interface CategoryType {
        String OBJECT = "object";
        String PLACE = "place";
        String ARTICLE = "article";
        String EVENT = "event";
        String TRIP = "trip";
    }

    interface ItemType {
        String TRIP = "trip";
        String OBJECT = "object";
        /**
         * Comparisons against PLACE or OBJECT both match the value "object".
         */
        @Deprecated
        String PLACE = OBJECT;
        String ARTICLE = "article";
        String EVENT = "event";
    }

    interface TripType {
        String  TRIP = "trip";
        String  TOUR = "tour";
    }

    interface ShowType {
        String MOVIE = "movie";
    }

    /**
     * Quest kinds are the ints 1 through 7, so a value of 0 matches none of them.
     */
    interface QuestType {
        int TEXT = 1;
        int QUIZ = 2;
        int PHOTO = 3;
        int AUDIO = 4;
        int YOUTUBE = 5;
        int PUZZLE = 6;
        int QR = 7;
    }

    interface BusType {
        String STOP = "stop";
        String BUS = "bus";
        String TRAM = "tram";
        String RAILWAY = "railway";
        String TICKETS = "tickets";
        String MY_STOP = "my_stop";
    }

    interface DateFormat {
        /**
         * ServerFormat holds the date plus hours and minutes, and EventFormat adds seconds.
         * HoursMinutesFormat holds only the time and DateFormat only the date. Each is built once,
         * when the interface is initialized, using the default locale at that moment.
         */
        SimpleDateFormat ServerFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat HoursMinutesFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat EventFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
