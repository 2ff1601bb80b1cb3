package co.allalio.mventasg.http;

/**
 * Callback that receives a response string together with a flag saying whether it succeeded.
 */
public interface ListenerSenderHTTP {
    void handleResponse(String response, boolean success);
}
