/*
 * Shared integer request codes, kept as public static fields.
 */
package unnamed;

public class RequestCodes {
    public static int REQUEST_CODE_A = 40000;
    public static int REQUEST_CODE_B = 40002;
    public static int REQUEST_CODE_C = 40003;
}
