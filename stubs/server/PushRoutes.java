/*
 * Part of the server stand-in (see StubServer): the push routes: a device's push client id.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushRoutes {

    /**
     * The client ids devices sent, in order.
     */
    public final List<String> clientIds = new ArrayList<>();

    /**
     * Keeps the sent client id and answers how many the server holds; null without one.
     */
    Object route(Map<String, String> params) {
        String cid = params.get("cid");
        if (cid == null || cid.isEmpty()) {
            return null;
        }
        synchronized (clientIds) {
            clientIds.add(cid);
            return clientIds.size();
        }
    }
}
