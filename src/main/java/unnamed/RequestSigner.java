/*
 * sign may throw any checked exception, so callers must handle a failed signing.
 */
package unnamed;

/** Signs the canonical parameter string of a request. */
public interface RequestSigner {
    String sign(String content) throws Exception;
}
