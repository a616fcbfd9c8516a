/*
 * Builds server request URLs as strings by concatenating ApiConstants pieces onto
 * ApiConstants.SERVER_URL. SERVER_URL is a mutable static field that is read on every call, so it
 * must be set before any URL is built. Path parts are joined with "/", a query starts with "?",
 * and its pairs use "=" and "&". Argument values are concatenated as given, with no URL encoding.
 * Builders chain through shared bases such as getServerUrl, getMediaUrl, getQuestUrl and
 * getNewsUrl, so a change to a base reaches every URL built from it.
 */
package pl.norririo.framework.api;

import java.util.Map;

public class Api {


    /**
     * Private, so the class is used only through its static builders.
     */
    private Api() {

    }

    /**
     * Each entry becomes key/value/, so a map holding category=5 gives "category/5/". Pairs appear
     * in the map's iteration order, and an empty map gives "".
     */
    private static String prepareUrl(Map<String, String> args) {

        String url = "";

        for (Map.Entry<String, String> entry : args.entrySet()) {

            url += entry.getKey() + ApiConstants.SEGMENT_SEPARATOR + entry.getValue() + ApiConstants.SEGMENT_SEPARATOR;
        }
        return url;
    }

    /**
     * Returns the field's current value, so every builder in the class sees a reassignment of
     * SERVER_URL at once.
     */
    public static String getServerUrl() {
        return ApiConstants.SERVER_URL;
    }


    public static String getServerUrlWithSegmentSeparator() {
        return getServerUrl() + ApiConstants.SEGMENT_SEPARATOR;
    }

    /**
     * SERVER_URL/media, the base for the photo, thumb, audio and filter builders.
     */
    public static String getMediaUrl() {
        return getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.MEDIA_SEGMENT;
    }

    public static String getFilterUrl() {
        return getMediaUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.FILTER_SEGMENT;
    }

    /**
     * For a map holding category=5 the result is SERVER_URL/media/filter/category/5/. An empty map
     * still leaves the trailing "/" after "filter".
     */
    public static String getFilterUrlWithParams(Map<String, String> args) {
        return getFilterUrl() + ApiConstants.SEGMENT_SEPARATOR + prepareUrl(args);

    }

    private static String getPhotoUrl() {
        return getMediaUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.PHOTO_SEGMENT;
    }

    /**
     * For treeSpotId 42 and size "geo_256" the result is SERVER_URL/media/photo/42?size=geo_256&.
     * A null size leaves no query at all.
     */
    public static String getObjectPhotoWithParams(long treeSpotId, String photoSize) {
        String url = getPhotoUrl() + ApiConstants.SEGMENT_SEPARATOR + treeSpotId;
        if (photoSize != null) {
            url += ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.SIZE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + photoSize + ApiConstants.AMPERSANT_MARK_SEGMENT;
        }

        return url;
    }

    /**
     * The pixel count is prefixed with "px_": photoId 42 and 300 give
     * SERVER_URL/media/photo/42?size=px_300&. Zero or a negative count omits the query.
     */
    public static String getObjectPhotoWithParams(long photoId, int photoSizeInPixels) {
        String url = getPhotoUrl() + ApiConstants.SEGMENT_SEPARATOR + photoId;
        if (photoSizeInPixels > 0) {
            url += ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.SIZE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + ApiConstants.PX_SEGMENT + photoSizeInPixels + ApiConstants.AMPERSANT_MARK_SEGMENT;
        }
        return url;
    }

    /**
     * tripId 7 with "geo_500" gives SERVER_URL/trip/map/7?size=geo_500&. A null size yields just
     * the path.
     */
    public static String getTripMapImageWithParams(long tripId, String photoSize) {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.TRIP_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.MAP_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + tripId;
        if (photoSize != null) {
            url += ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.SIZE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + photoSize + ApiConstants.AMPERSANT_MARK_SEGMENT;
        }
        return url;
    }

    /**
     * Same path as the String overload. A positive count becomes size=px_N&, and zero or less adds
     * nothing.
     */
    public static String getTripMapImageWithParams(long tripId, int photoSizeInPixels) {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.TRIP_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.MAP_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + tripId;
        if (photoSizeInPixels > 0) {
            url += ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.SIZE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + ApiConstants.PX_SEGMENT + photoSizeInPixels + ApiConstants.AMPERSANT_MARK_SEGMENT;
        }
        return url;
    }


    private static String getThumbUrl() {
        return getMediaUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.THUMB_SEGMENT;
    }

    /**
     * treeSpotId 42 and 120 give SERVER_URL/media/thumb/42?size=px_120&.
     */
    public static String getThumbWithParams(long treeSpotId, int photoSizeInPixels) {
        String url = getThumbUrl() + ApiConstants.SEGMENT_SEPARATOR + treeSpotId;
        if (photoSizeInPixels > 0) {
            url += ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.SIZE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + ApiConstants.PX_SEGMENT + photoSizeInPixels + ApiConstants.AMPERSANT_MARK_SEGMENT;
        }
        return url;
    }

    public static String getThumbWithParams(long treeSpotId, String photoSize) {
        String url = getThumbUrl() + ApiConstants.SEGMENT_SEPARATOR + treeSpotId;
        if (photoSize != null) {
            url += ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.SIZE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + photoSize + ApiConstants.AMPERSANT_MARK_SEGMENT;
        }
        return url;
    }

    /**
     * Builds exactly what getThumbWithParams builds for the same arguments; the id goes under the
     * media/thumb path.
     */
    public static String getNewsPhotoWithParams(long thumbId, int photoSizeInPixels) {
        String url = getThumbUrl() + ApiConstants.SEGMENT_SEPARATOR + thumbId;
        if (photoSizeInPixels > 0) {
            url += ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.SIZE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + ApiConstants.PX_SEGMENT + photoSizeInPixels + ApiConstants.AMPERSANT_MARK_SEGMENT;
        }
        return url;
    }

    /**
     * Identical output to the String overload of getThumbWithParams for equal arguments.
     */
    public static String getNewsPhotoWithParams(long thumbId, String photoSize) {
        String url = getThumbUrl() + ApiConstants.SEGMENT_SEPARATOR + thumbId;
        if (photoSize != null) {
            url += ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.SIZE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + photoSize + ApiConstants.AMPERSANT_MARK_SEGMENT;
        }
        return url;
    }


    private static String getAudioUrl() {
        return getMediaUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.AUDIO_SEGMENT;
    }

    /**
     * SERVER_URL/media/audio/<audioId>, with no query.
     */
    public static String getAudioWithParams(long audioId) {
        String url = getAudioUrl() + ApiConstants.SEGMENT_SEPARATOR + audioId;
        return url;
    }


    /**
     * Produces the same string as getTripTrackUrl for the same id: SERVER_URL/trip/track/<id>.
     */
    public static String getGPXUrl(long id) {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.TRIP_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.TRACK_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + id;
        return url;
    }

    /**
     * The version is glued to "v" without a separator: deviceId "d1", itemIds "1,2" and
     * latestVersion "3" give SERVER_URL/id/d1/hash/1,2/v3.
     */
    public static String getUpdateZipUrl(String deviceId, String itemIds, String latestVersion) {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.ID_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + deviceId + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.HASH_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + itemIds + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.VERSION_SEGMENT + latestVersion;
        return url;
    }


    public static String getCategoryPhotoWithParams(long categoryId, String size) {
        // Unlike the photo builders, size is always appended; a null size becomes the text "null"
        // through string concatenation.
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.MEDIA_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.CATEGORY_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + categoryId + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.SIZE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + size + ApiConstants.AMPERSANT_MARK_SEGMENT;

        return url;
    }

    public static String getCategoryMarker(long categoryId) {
        // categoryId 9 gives SERVER_URL/media/category/9?type=marker&.
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.MEDIA_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.CATEGORY_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + categoryId + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.TYPE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + ApiConstants.MARKER_SEGMENT + ApiConstants.AMPERSANT_MARK_SEGMENT;

        return url;
    }

    /**
     * Same shape as getCategoryPhotoWithParams but under media/filter, and size is likewise
     * appended unconditionally.
     */
    public static String getFilterPhotoWithParams(long categoryId, String size) {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.MEDIA_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.FILTER_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + categoryId + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.SIZE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + size + ApiConstants.AMPERSANT_MARK_SEGMENT;
        return url;
    }

    /**
     * SERVER_URL/api/news, the base for both overloads below.
     */
    public static String getNewsUrl() {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.API_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.NEWS_SEGMENT;
        return url;
    }


    /**
     * true appends ?format=json; false returns the same string as getNewsUrl().
     */
    public static String getNewsUrl(boolean jsonFormat) {
        String url = getNewsUrl() + (jsonFormat ? ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.FORMAT_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + ApiConstants.JSON_SEGMENT : "");
        return url;
    }

    /**
     * id 12 gives SERVER_URL/api/news/12.
     */
    public static String getNewsUrl(long id) {
        String url = getNewsUrl() + ApiConstants.SEGMENT_SEPARATOR + id;
        return url;
    }

    public static String getUpdateUrl() {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.UPDATE_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.JSON_SEGMENT;
        return url;

    }

    /**
     * SERVER_URL/update/json?structure=1; the int literal 1 is concatenated as "1".
     */
    public static String getUpdateStructureUrl() {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.UPDATE_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.JSON_SEGMENT + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.STRUCTURE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + 1;
        return url;

    }

    /**
     * SERVER_URL/update/json?schedule=1.
     */
    public static String getPublicTransportUpdateUrl() {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.UPDATE_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.JSON_SEGMENT + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.SCHEDULE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + 1;
        return url;

    }


    /**
     * SERVER_URL/update/json?schedule=1&structure=1, which combines the schedule and structure
     * flags of the two builders above.
     */
    public static String getPublicTransportUpdateStructureUrl() {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.UPDATE_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.JSON_SEGMENT + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.SCHEDULE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + 1 + ApiConstants.AMPERSANT_MARK_SEGMENT + ApiConstants.STRUCTURE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + 1;
        return url;

    }

    /**
     * A separator sits before "?", so the result is SERVER_URL/quest/update/?structure=1 and its
     * path ends in "/", unlike getQuestUpdateUrl().
     */
    public static String getQuestUpdateStructureUrl() {
        String url = getQuestUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.UPDATE_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.STRUCTURE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + 1;
        return url;

    }


    public static String getTripTrackUrl(long tripId) {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.TRIP_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.TRACK_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + tripId;
        return url;
    }

    public static String getWeatherUrl() {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.API_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.WEATHER_SEGMENT;
        return url;
    }

    /**
     * forecast true gives ?forecast=1 and false gives ?forecast=0.
     */
    public static String getWeatherUrl(boolean forecast) {
        String url = getWeatherUrl() + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.FORECAST_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + (forecast ? 1 : 0);
        return url;
    }

    /**
     * SERVER_URL/update/modifiedAt.
     */
    public static String getLastModifiedUrl() {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.UPDATE_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.LAST_MODIFIED_DATABASE_TIME_SEGMENT;
        return url;
    }

    /**
     * trackId 4 gives SERVER_URL/update/track/4.
     */
    public static String getUpdateTrackUrl(long trackId) {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.UPDATE_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.TRACK_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + trackId;
        return url;
    }


    public static String getDiscountIndexUrl() {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.DISCOUNT_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.INDEX_SEGMENT;
        return url;
    }

    /**
     * SERVER_URL/discount/indexPhone?phone_id=<deviceId>.
     */
    public static String getDiscountIndexPhoneUrl(String deviceId) {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.DISCOUNT_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.INDEX_PHONE_SEGMENT + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.PHONE_ID_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + deviceId;
        return url;
    }

    /**
     * SERVER_URL/discount/item?item_id=<itemId>; the phone variant below appends
     * &phone_id=<deviceId>.
     */
    public static String getDiscountItemUrl(long itemId) {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.DISCOUNT_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.ITEM_SEGMENT + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.ITEM_ID_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + itemId;
        return url;
    }

    public static String getDiscountItemPhoneUrl(long itemId, String deviceId) {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.DISCOUNT_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.ITEM_SEGMENT + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.ITEM_ID_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + itemId + ApiConstants.AMPERSANT_MARK_SEGMENT + ApiConstants.PHONE_ID_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + deviceId;
        return url;
    }

    /**
     * The query key here is "id", not "item_id": itemId 5 and deviceId "d1" give
     * SERVER_URL/discount/check?id=5&phone_id=d1.
     */
    public static String getDiscountCheckUrl(long itemId, String deviceId) {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.DISCOUNT_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.CHECK_SEGMENT + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.ID_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + itemId + ApiConstants.AMPERSANT_MARK_SEGMENT + ApiConstants.PHONE_ID_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + deviceId;
        return url;
    }


    /**
     * Adds a third pair:
     * SERVER_URL/discount/use?id=<itemId>&phone_id=<deviceId>&code=<discountCode>.
     */
    public static String getDiscountUseUrl(long itemId, String deviceId, String discountCode) {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.DISCOUNT_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.USE_SEGMENT + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.ID_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + itemId + ApiConstants.AMPERSANT_MARK_SEGMENT + ApiConstants.PHONE_ID_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + deviceId + ApiConstants.AMPERSANT_MARK_SEGMENT + ApiConstants.CODE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + discountCode;

        return url;
    }

    /**
     * SERVER_URL/discount/image?id=<id>.
     */
    public static String getDiscountPhoto(long id) {
        String url = getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.DISCOUNT_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.IMAGE_SEGMENT + ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.ID_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + id;

        return url;
    }


    /**
     * SERVER_URL/quest, the base for every quest builder below.
     */
    public static String getQuestUrl() {
        return getServerUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.QUEST_SEGMENT;
    }

    public static String getQuestMediaUrl() {
        return getQuestUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.MEDIA_SEGMENT;
    }

    public static String getQuestUpdateUrl() {
        return getQuestUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.UPDATE_SEGMENT;
    }

    /**
     * These quest builders return bare paths with no query; for example, this one returns
     * SERVER_URL/quest/user/exists.
     */
    public static String getQuestUserExistsUrl() {
        return getQuestUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.USER_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.EXISTS_SEGMENT;
    }

    public static String getQuestUserCreateUrl() {
        return getQuestUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.USER_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.CREATE_SEGMENT;
    }

    public static String getQuestUserExistsCreateUrl() {
        return getQuestUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.USER_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.EXISTS_CREATE_SEGMENT;
    }

    public static String getQuestProgressExistsUrl() {
        return getQuestUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.PROGRESS_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.EXISTS_SEGMENT;
    }

    public static String getQuestProgressCreateUrl() {
        return getQuestUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.PROGRESS_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.CREATE_SEGMENT;

    }

    public static String getQuestRankingUserUrl() {
        return getQuestUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.RANKING_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.USER_SEGMENT;
    }

    public static String getQuestRankingUsersUrl() {
        return getQuestUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.RANKING_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.USERS_SEGMENT;
    }

    /**
     * QUEST_SEGMENT appears twice here, giving SERVER_URL/quest/ranking/quest.
     */
    public static String getQuestRankingQuestUrl() {
        return getQuestUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.RANKING_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.QUEST_SEGMENT;
    }

    public static String getQuestProgressFinishUrl() {
        return getQuestUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.PROGRESS_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.FINISH_SEGMENT;
    }


    /**
     * id 3 and 200 give SERVER_URL/quest/media/thumb/id/3?size=px_200&. Zero or a negative size
     * omits the query.
     */
    public static String getQuestPhotoWithParams(long id, int photoSizeInPixels) {
        String url = getQuestMediaUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.THUMB_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.ID_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + id;
        if (photoSizeInPixels > 0) {
            url += ApiConstants.QUESTION_MARK_SEGMENT + ApiConstants.SIZE_SEGMENT + ApiConstants.EQUALS_MARK_SEGMENT + ApiConstants.PX_SEGMENT + photoSizeInPixels + ApiConstants.AMPERSANT_MARK_SEGMENT;
        }
        return url;
    }

    /**
     * quest_id 3 gives SERVER_URL/quest/media/task/id/3.
     */
    public static String getQuestMediaTaskUrl(long quest_id) {
        String url = getQuestMediaUrl() + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.TASK_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + ApiConstants.ID_SEGMENT + ApiConstants.SEGMENT_SEPARATOR + quest_id;
        return url;
    }


}
