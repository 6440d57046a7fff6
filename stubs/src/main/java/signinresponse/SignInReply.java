// Stand-in for the GMS sign-in response (obfuscated inside play-services-base).
package signinresponse;

import com.google.android.gms.common.ConnectionResult;

import resolveaccount.AccountResponse;

public class SignInReply {
    public final ConnectionResult connectionResult;
    public final AccountResponse accountResponse;

    public SignInReply(ConnectionResult connectionResult, AccountResponse accountResponse) {
        this.connectionResult = connectionResult;
        this.accountResponse = accountResponse;
    }
}
