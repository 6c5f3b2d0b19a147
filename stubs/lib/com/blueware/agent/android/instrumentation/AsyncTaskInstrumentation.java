// Stand-in for the OneAPM (blueware) APM agent's AsyncTask wrapper: hands straight on to AsyncTask.execute.
package com.blueware.agent.android.instrumentation;

import android.os.AsyncTask;

public final class AsyncTaskInstrumentation {
    @SafeVarargs
    public static <P, G, R> AsyncTask<P, G, R> execute(AsyncTask<P, G, R> task, P... params) {
        return task.execute(params);
    }
}
