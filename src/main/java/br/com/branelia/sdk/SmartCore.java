package br.com.branelia.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.sdk.common.DefaultLogger;
import br.com.branelia.sdk.common.Logger;
import br.com.branelia.sdk.common.ProductKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Main class for interaction with all BraneLia products.
 *
 */
@SuppressWarnings("unused")
public class SmartCore {

    /**
     * Singleton instance.
     */
    private static volatile SmartCore singleton = null;

    /**
     * Default logger.
     */
    private static Logger DEFAULT_LOGGER = new DefaultLogger();

    private final Context context;

    private final Map<Class<? extends ProductKit>, ProductKit> products;

    private final boolean debuggable;

    /**
     * Retrieve the singleton instance.
     *
     * @return The SmartCore instance.
     * @throws IllegalStateException If the instance was not intialized yet.
     */
    static SmartCore singleton() {
        if (singleton == null) {
            throw new IllegalStateException("Must Initialize SmartCore before using singleton()");
        }
        return singleton;
    }

    private SmartCore(Context context, Map<Class<? extends ProductKit>, ProductKit> products, boolean debuggable) {
        // Keeps only the application context, so the process-wide singleton never holds on to an
        // Activity passed in by the caller.
        this.context = context.getApplicationContext();
        this.products = products;
        this.debuggable = debuggable;
        // Every construction publishes itself as the shared instance, so calling Builder.build()
        // directly also replaces what singleton() returns.
        setSmart(this);
    }


    /**
     * Provides access to a shared SmartCore instance, creating it on first use.
     *
     * @param context   An application context. hint(getApplicationContext())
     * @param productKits The products to register.
     */
    @SuppressWarnings("unused")
    public static SmartCore with(Context context, ProductKit... productKits) {

        // Double-checked locking: singleton is volatile, so the unlocked first read sees a fully
        // built instance. Once it is set, later calls ignore their context and kits. On this path
        // debug mode stays off, and kits stay uninitialized until init() is called.
        if (singleton == null) {
            synchronized (SmartCore.class) {
                if (singleton == null) {
                    setSmart(new SmartCore.Builder(context).products(productKits).build());
                }
            }
        }

        return singleton;
    }

    private static void setSmart(SmartCore smart) {
        singleton = smart;
    }

    /**
     * Each call runs injection and initialization on every kit again, because nothing records that
     * it already ran.
     */
    public void init() {
        this.initializeProducts(context);
    }

    /**
     * Returns {@code true} if SmartCore is in debug mode, {@code false} otherwise. Debug mode is enabled by
     * passing {@code true} to {@link SmartCore.Builder#debuggable(boolean)} when initializing SmartCore.
     */
    public static boolean isDebuggable() {
        // Reports false, not an exception, when no SmartCore exists yet.
        return singleton != null
                && singleton.debuggable;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    /**
     * Returns the registered kits.
     *
     * @return Kit list.
     */
    public Collection<ProductKit> getKits() {
        return products.values();
    }

    /**
     * Returns the {@link ProductKit} instance for the specified Kit class, or {@code null} if it was not
     * registered. An {@link IllegalStateException} is thrown if SmartCore was not initialized.
     */
    @Nullable
    public static <T extends ProductKit> T getProduct(Class<T> kitClass) {
        // The cast holds because each kit is stored under its own getClass(). A subclass instance
        // is not found through its parent class.
        return (T) singleton().products.get(kitClass);
    }

    @SuppressWarnings("unused")
    public void setLogger(@NonNull Logger newLogger) {
        // Writes a static field, so all callers share the logger. getLogger() still returns null
        // until a SmartCore exists.
        DEFAULT_LOGGER = newLogger;
    }

    /**
     * Return the log interface initialized in the SmartCore.
     *
     * @return The log interface.
     */
    public static Logger getLogger() {
        if (singleton == null) {
            return null;
        }
        return DEFAULT_LOGGER;
    }

    /**
     * This method will initialize all products contained in this karnel.
     *
     * @param context Context that will be passed to products parameters.
     */
    private void initializeProducts(Context context) {

        Collection<ProductKit> products = getKits();
        // The loop runs over a copy, not the live values view. Kit order follows HashMap
        // iteration, not registration order.
        ArrayList<ProductKit> kits = new ArrayList<>(products);

        for (ProductKit kit : kits) {
            kit.injectParameters(context);
            kit.initProduct();
        }
    }

    private static Map<Class<? extends ProductKit>, ProductKit> getKitMap(
            Collection<? extends ProductKit> kits
    ) {
        Map<Class<? extends ProductKit>, ProductKit> kitMap
                = new HashMap<>(kits.size());
        addToKitMap(kitMap, kits);
        return kitMap;
    }

    private static void addToKitMap(
            Map<Class<? extends ProductKit>, ProductKit> map,
            Collection<? extends ProductKit> kits
    ) {
        for (ProductKit kit : kits) {
            // A later kit of the same class replaces an earlier one. A null element throws
            // NullPointerException here.
            map.put(kit.getClass(), kit);
        }
    }

    public static class Builder {

        private final Context context;

        private ProductKit[] productKits;

        private boolean debuggable;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        /**
         * Enables or disables debug mode.
         */
        @SuppressWarnings("unused")
        public Builder debuggable(boolean debug) {
            this.debuggable = debug;
            return this;
        }

        /**
         * Sets the products to register; may be called only once.
         */
        @SuppressWarnings("unused")
        public Builder products(ProductKit... products) {

            if (this.productKits != null) {
                throw new IllegalStateException("Products already set.");
            }

            this.productKits = products;
            return this;
        }

        /**
         * Creates an {@link SmartCore} instance with the specified configuration.
         */
        public SmartCore build() {

            Map<Class<? extends ProductKit>, ProductKit> kitMap;

            if (this.productKits == null) {
                // With no products the map is empty, so init() does nothing and getProduct returns
                // null for every class.
                kitMap = new HashMap<>();
            } else {
                kitMap = getKitMap(Arrays.asList(this.productKits));
            }

            return new SmartCore(
                    context,
                    kitMap,
                    debuggable);
        }
    }
}
