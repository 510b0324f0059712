package app.network;

import y5.k_2;
import y5.r_2;
import y5.u_2;

public final class RetryPolicyAlt implements r_2 {
    @Override
    public final void a(u_2 error) throws u_2 {
        k_2 response = error.b;
        // An error with no response has no status to check, so it returns without throwing.
        if (response == null) {
            return;
        }
        int status = response.a;
        // Authentication failures (401/403) are rethrown.
        if (status != 401 && status != 403) {
            a(error);
            return;
        }
        throw error;
    }

    @Override
    public final int b() {
        return 10;
    }

    @Override
    public final int c() {
        return 1000;
    }
}
