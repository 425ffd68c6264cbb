package br.com.branelia.sdk.common;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import br.com.branelia.sdk.util.SmartContext;

import java.io.File;

/**
 * Abstract class for product kit implementation
 */
public abstract class ProductKit {

    /**
     * Constructor
     */
    public ProductKit() {

    }

    /**
     * Inject the context and smart path
     *
     * @param context The context
     */
    public void injectParameters(Context context) {
        // This must run before getSmartContext(), which returns null until then. It calls the
        // overridable getIdentifier() and getPath(), so subclasses must be able to answer both at
        // this point.
        smartContext = new SmartContext(context, getIdentifier(), getPath());
    }

    /**
     * The product identifier
     *
     * @return The identifier
     */
    public abstract String getIdentifier();

    /**
     * The product version
     *
     * @return The version
     */
    public abstract String getVersion();

    /**
     * Initialize the product kit
     */
    public abstract void initProduct();

    /**
     * The context for kit use
     */
    private SmartContext smartContext;

    /**
     * The smart context
     *
     * @return The context for using inside the product kit
     * @see ProductKit#smartContext
     */
    public SmartContext getSmartContext() {
        return smartContext;
    }

    /**
     * Create the path
     *
     * @return The path based in ".Smart" + {@link ProductKit#getIdentifier()}
     */
    @CallSuper @NonNull
    protected String getPath() {
        // For identifier "kit", this gives ".Smart/kit" with Android's "/" separator. Overrides
        // must call super.
        return ".Smart" + File.separator + getIdentifier();
    }

}
