/*
 * Sets up the app's libraries once per process when Android creates the application. onCreate runs
 * the SmartCore setup with the Smart and Smash products, then Crashlytics through Fabric, then
 * Firebase, and finally Stetho. Each setup step is a separate private method called in a fixed
 * order, and none of them return anything to the others.
 */
package br.com.branelia;

import androidx.multidex.MultiDexApplication;

import br.com.branelia.sdk.SmartCore;
import br.com.branelia.sdk.smart.Smart;
import br.com.branelia.sdk.smash.Smash;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.stetho.Stetho;
import com.google.firebase.FirebaseApp;

import io.fabric.sdk.android.Fabric;

public class AppApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        setupSmart();
        setupFabric();
        setupFirebase();

        Stetho.initializeWithDefaults(this);
    }

    private void setupSmart(){
        final Smart smart = new Smart();
        final Smash smash = new Smash();

        // Registers both products on a SmartCore built from this application and starts it with
        // debugging off.
        new SmartCore.Builder(this)
                .products(smart, smash)
                .debuggable(false)
                .build()
                .init();
    }

    private void setupFabric(){
        final Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder()
                        .disabled(BuildConfig.DEBUG)
                        .build())
                .build();

        Fabric.with(this, crashlyticsKit);
    }

    private void setupFirebase(){
        FirebaseApp.initializeApp(this);
    }
}
