// Stand-in for the sign-in API's client builder (play-services-base; sign-in parts are plain stand-ins here).
package apiclient;

public class ClientBuilder<T, O> {
}
