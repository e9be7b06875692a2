package newsroom.server;

/** For tests: an action of the server stand-in that answers as failed, as a server in trouble does. */
public class Outage {

    public static void fail(NewsroomServer server, String action) {
        server.on(action, form -> {
            throw new NewsroomServer.Failure("服务繁忙");
        });
    }
}
