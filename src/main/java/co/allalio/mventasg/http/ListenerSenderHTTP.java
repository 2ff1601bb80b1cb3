package co.allalio.mventasg.http;

/**
 * Callback that receives a response string together with a flag saying whether it is an error.
 */
public interface ListenerSenderHTTP {
    void handleResponse(String response, boolean error);
}
