// Stand-in for the GMS sign-in coordinator (obfuscated inside play-services-base).
package signin;

import com.google.android.gms.common.ConnectionResult;

import java.util.Set;

import apiclient.ClientBuilder;
import signinclient.SignInApiClient;

public class SignInHelper {
    public static final ClientBuilder<SignInApiClient, Object> clientBuilder = new ClientBuilder<>();

    public final ResultListener resultListener;
    public final Set<String> scopes;
    public final SignInApiClient signInClient;

    public SignInHelper(ResultListener resultListener, Set<String> scopes, SignInApiClient signInClient) {
        this.resultListener = resultListener;
        this.scopes = scopes;
        this.signInClient = signInClient;
    }

    public interface ResultListener {
        void onSignInSucceeded(Object accountAccessor, Set<String> scopes);

        void onSignInFailed(ConnectionResult status);
    }
}
