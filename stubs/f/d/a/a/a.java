// Stand-in for the Gloading library (minified here as f.d.a.a.a): the adapter that makes a status view, and the holder it is given.
package f.d.a.a;

import android.content.Context;
import android.view.View;

public class a {
    /** Makes (or reuses) the view for a loading status. */
    public interface b {
        View a(c holder, View convertView, int status);
    }

    /** a() is the holder's context, b() its retry task. */
    public static class c {
        private final Context context;
        private final Runnable retryTask;

        public c(Context context, Runnable retryTask) {
            this.context = context;
            this.retryTask = retryTask;
        }

        public Context a() {
            return context;
        }

        public Runnable b() {
            return retryTask;
        }
    }
}
