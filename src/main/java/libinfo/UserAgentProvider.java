/*
 * One-method contract for anything that supplies a user-agent string.
 */
package libinfo;

public interface UserAgentProvider {
    String getUserAgent();
}
