/*
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which no
 * registry here serves. It finds a layout's binding class the way the generated mapper would:
 * from the layout's name, in the binding packages of this program's modules.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class DataBindingUtil {

    /** The modules whose layouts have bindings, each in its "databinding" subpackage. */
    private static final String[] MODULES = {
        "com.garrilix.mlll", "com.garrilix.walk", "com.garrilix.answer", "com.common.web", "com.common.setting"
    };

    /**
     * No setDefaultComponent exists here, unlike the library, so this stays null for every
     * binding.
     */
    private static DataBindingComponent sDefaultComponent;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            // The library binds every view the inflation added to parent; this binds only the
            // parent's last child.
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(sDefaultComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(sDefaultComponent, content.getChildAt(0), layoutId);
    }

    /** Binds a view inflated from a layout whose root carries the "layout/NAME_0" tag. */
    public static <T extends ViewDataBinding> T bind(View root) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        String name = ((String) tag).substring("layout/".length());
        return create(sDefaultComponent, root, name.substring(0, name.lastIndexOf('_')));
    }

    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        return create(component, root, root.getResources().getResourceEntryName(layoutId));
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T create(DataBindingComponent component, View root, String layout) {
        // The library looks the binding class up in its generated mapper by layout id; here the
        // layout name is camel-cased instead, so a layout named item_list gives ItemListBinding,
        // tried with Impl and then without in each module.
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        name.append("Binding");
        for (String module : MODULES) {
            for (String suffix : new String[] {"Impl", ""}) {
                try {
                    Class<?> type = Class.forName(module + ".databinding." + name + suffix);
                    Constructor<?> constructor = type.getDeclaredConstructor(DataBindingComponent.class, View.class);
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance(component, root);
                } catch (ClassNotFoundException | NoSuchMethodException e) {
                    // not this module's binding, or an abstract base: try the next
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot bind layout " + layout, e);
                }
            }
        }
        throw new IllegalArgumentException("No binding class for layout " + layout);
    }
}
