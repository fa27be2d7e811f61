// Stand-in for the Facebook SDK's flush behaviour of app events (analytics stand-in).
package x;

public enum j {
    AUTO,
    EXPLICIT_ONLY
}
