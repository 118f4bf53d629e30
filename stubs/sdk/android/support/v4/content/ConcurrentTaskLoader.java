// Stand-in for the ConcurrentTaskLoader of a later support library: an AsyncTaskLoader whose loads
// run on a thread pool, alongside other loaders. Support-v4 r7's AsyncTaskLoader already runs its
// loads on ModernAsyncTask's thread pool, so this only names it.
package android.support.v4.content;

import android.content.Context;

public abstract class ConcurrentTaskLoader<D> extends AsyncTaskLoader<D> {

    public ConcurrentTaskLoader(Context context) {
        super(context);
    }

}
