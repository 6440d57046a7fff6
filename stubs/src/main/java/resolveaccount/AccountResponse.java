// Stand-in for the GMS resolve-account response (obfuscated inside play-services-base).
package resolveaccount;

import com.google.android.gms.common.ConnectionResult;

public class AccountResponse {
    public final ConnectionResult connectionResult;
    private final Object accountAccessor;

    public AccountResponse(ConnectionResult connectionResult, Object accountAccessor) {
        this.connectionResult = connectionResult;
        this.accountAccessor = accountAccessor;
    }

    public Object getAccountAccessor() {
        return accountAccessor;
    }
}
