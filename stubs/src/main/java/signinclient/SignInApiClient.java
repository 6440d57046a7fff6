// Stand-in for the GMS sign-in client (obfuscated inside play-services-base).
package signinclient;

public class SignInApiClient {
    public boolean connected = true;

    public void disconnect() {
        connected = false;
    }
}
