/*
 * Serialises any object to JSON with ApiRepository's shared GSON instance.
 */
package unnamed;

public class JsonUtil {
    public static String toJson(Object o) { return ApiRepository.GSON.toJson(o); }
}
