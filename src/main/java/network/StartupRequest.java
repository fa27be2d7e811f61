package network;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import requestqueue.Request;

/** GETs the startup address; its answer is a JSON array of the hosts that the app keeps inside its web view. */
public final class StartupRequest extends Request<List<String>> {
    /** The system property that points the startup address elsewhere. */
    public static final String URL_PROPERTY = "autoline.startupUrl";
    /**
     * Used when the property is unset. It is read when the request is built, so tests set it
     * before launching.
     */
    public static final String DEFAULT_URL = "https://marketplace.example/startup";

    public StartupRequest(Listener<List<String>> listener, ErrorListener errorListener) {
        super(System.getProperty(URL_PROPERTY, DEFAULT_URL), listener, errorListener);
    }

    @Override
    protected List<String> parse(byte[] body) throws Exception {
        // A body that is not a JSON array, such as an HTML page, throws here. An empty array
        // yields an empty list.
        JSONArray array = new JSONArray(new String(body, StandardCharsets.UTF_8));
        List<String> hosts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            hosts.add(array.getString(i));
        }
        return hosts;
    }
}
