/*
 * Holds the strings that Api concatenates into URLs: path segments, query punctuation and query
 * keys. It also holds two nested groups of names, one for quest argument keys and one for photo
 * size values. Every field is final except SERVER_URL, a public static field that can be
 * reassigned at runtime and that begins every URL Api builds. Fields of the nested interfaces are
 * implicitly public static final.
 */
package pl.norririo.framework.api;

public class ApiConstants {

    /**
     * Not final: assign it before building URLs. Api reads it on every call, so a new value
     * affects only URLs built afterwards.
     */
    public static String SERVER_URL = "";

    public static final String SEGMENT_SEPARATOR = "/";

    public static final String QUESTION_MARK_SEGMENT = "?";
    public static final String AMPERSANT_MARK_SEGMENT = "&";
    public static final String EQUALS_MARK_SEGMENT = "=";

    public static final String SALT = "SALT_PLACEHOLDER";

    /**
     * Unlike the other segments, this one carries its own leading "?".
     */
    public static final String ZIP_SEGMENT = "?zip";

    public static final String UPDATE_SEGMENT = "update";
    public static final String STRUCTURE_SEGMENT = "structure";
    public static final String SCHEDULE_SEGMENT = "schedule";
    public static final String LAST_MODIFIED_DATABASE_TIME_SEGMENT = "modifiedAt";
    /**
     * Api joins this directly to the version value with no separator, so version "3" becomes "v3".
     */
    public static final String VERSION_SEGMENT = "v";
    public static final String JSON_SEGMENT = "json";
    public static final String ID_SEGMENT = "id";
    public static final String HASH_SEGMENT = "hash";
    public static final String API_SEGMENT = "api";
    public static final String NEWS_SEGMENT = "news";
    public static final String TRIP_SEGMENT = "trip";
    public static final String TRACK_SEGMENT = "track";
    public static final String MAP_SEGMENT = "map";
    public static final String TILES_SEGMENT = "tiles";
    /**
     * Prefixes a pixel count in size values, so 200 becomes "px_200".
     */
    public static final String PX_SEGMENT = "px_";

    public static final String WEATHER_SEGMENT = "weather";
    public static final String FORECAST_SEGMENT = "forecast";

    public static final String DISCOUNT_SEGMENT = "discount";
    public static final String CHECK_SEGMENT = "check";
    public static final String USE_SEGMENT = "use";

    public static final String USER_SEGMENT = "user";
    public static final String USERS_SEGMENT = "users";

    public static final String INDEX_SEGMENT = "index";
    public static final String ITEM_SEGMENT = "item";
    public static final String IMAGE_SEGMENT = "image";
    public static final String INDEX_PHONE_SEGMENT = "indexPhone";
    public static final String GET_SEGMENT = "get";

    public static final String CODE_SEGMENT = "code";
    public static final String FORMAT_SEGMENT = "format";
    public static final String TYPE_SEGMENT = "type";
    public static final String MARKER_SEGMENT = "marker";

    public static final String SIZE_SEGMENT = "size";
    public static final String CATEGORY_SEGMENT = "category";
    public static final String FILTER_SEGMENT = "filter";

    public static final String MEDIA_SEGMENT = "media";
    public static final String PHOTO_SEGMENT = "photo";
    public static final String THUMB_SEGMENT = "thumb";
    public static final String AUDIO_SEGMENT = "audio";

    public static final String ITEM_ID_SEGMENT = "item_id";
    public static final String PHONE_ID_SEGMENT = "phone_id";


    public static final String PROGRESS_SEGMENT = "progress";
    public static final String QUEST_SEGMENT = "quest";
    public static final String TASK_SEGMENT = "task";
    public static final String EXISTS_SEGMENT = "exists";
    public static final String CREATE_SEGMENT = "create";
    public static final String EXISTS_CREATE_SEGMENT = "existsCreate";
    public static final String RANKING_SEGMENT = "ranking";
    public static final String FINISH_SEGMENT = "finish";

    /**
     * Argument key names; as interface fields they are implicitly public static final.
     */
    public interface Quest {
        String USER_ID_ARG = "user_id";
        String QUEST_ID_ARG = "quest_id";
        String ID_ARG = "id";
        String USER_NICKNAME_ARG = "nickname";
        String USER_FB_ID_ARG = "fb_id";
        String PROGRESS_ARG = "progress";
    }

    /**
     * Named values for Api's String size overloads. For example, getThumbWithParams(42,
     * PhotoSize.GEO_128) gives SERVER_URL/media/thumb/42?size=geo_128&.
     */
    public interface PhotoSize {
        String GEO_24 = "geo_24";
        String GEO_128 = "geo_128";
        String GEO_256 = "geo_256";
        String DEFAULT = "default";
        String GEO_400 = "geo_400";
        String GEO_500 = "geo_500";

    }


}
