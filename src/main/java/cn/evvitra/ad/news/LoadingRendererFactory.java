/*
 * Creates loading renderers by integer id through reflection. A static table maps each id to a
 * renderer class, and only id 0 (EvvitraMaterialLoadingRenderer) is registered. The first declared
 * constructor taking exactly one Context is invoked, whatever its visibility.
 */
package cn.evvitra.ad.news;

import android.content.Context;
import android.util.SparseArray;

import java.lang.reflect.Constructor;

public final class LoadingRendererFactory {

    private static final SparseArray<Class<? extends EvvitraLoadingRenderer>> rendererClasses = new SparseArray<>();

    static {
        rendererClasses.put(0, EvvitraMaterialLoadingRenderer.class);
    }

    public static EvvitraLoadingRenderer createRenderer(Context context, int id) throws Exception {
        EvvitraLoadingRenderer renderer = null;
        // An id with no entry yields null here, and the loop below then throws a
        // NullPointerException.
        Class<? extends EvvitraLoadingRenderer> rendererClass = rendererClasses.get(id);
        for (Constructor<?> constructor : rendererClass.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params != null && params.length == 1 && params[0].equals(Context.class)) {
                // This lets a private or package-private constructor be invoked.
                constructor.setAccessible(true);
                renderer = (EvvitraLoadingRenderer) constructor.newInstance(context);
                break;
            }
        }
        // Reached when the class has no constructor whose only parameter is a Context.
        if (renderer == null) throw new InstantiationException();
        return renderer;
    }
}
