package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/** Base of the app's activities: hands ON_START, ON_STOP and ON_DESTROY to its observers. */
public class HostActivity extends Activity implements LifecycleOwner {
    public final ContextHolder contextHolder = new ContextHolder();
    public final DrawListener drawListener = new DrawListener(this);
    public final ActivityState activityState = new ActivityState();
    public final ArrayList observers = new ArrayList();
    public RetainedStore retainedStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contextHolder.context = this;
        // The store survives recreation for a configuration change.
        Object last = getLastNonConfigurationInstance();
        this.retainedStore = last instanceof RetainedStore ? (RetainedStore) last : new RetainedStore();
        this.observers.add(new LifecycleEventHandler(0, this));
        this.observers.add(new LifecycleEventHandler(1, this));
        this.observers.add(new LifecycleEventHandler(2, this.activityState));
        getWindow().getDecorView().getViewTreeObserver().addOnDrawListener(this.drawListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatch(LifecycleEvent.ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatch(LifecycleEvent.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispatch(LifecycleEvent.ON_DESTROY);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return this.retainedStore;
    }

    public RetainedStore getRetainedStore() {
        return this.retainedStore;
    }

    public void dispatch(LifecycleEvent event) {
        for (Object observer : this.observers) {
            ((LifecycleEventObserver) observer).onStateChanged(this, event);
        }
    }

    public static final class ContextHolder {
        public Context context;
    }

    /** Values kept across configuration changes; cleared on a real destroy. */
    public static final class RetainedStore {
        public final HashMap values = new HashMap();

        public void clear() {
            this.values.clear();
        }
    }
}
