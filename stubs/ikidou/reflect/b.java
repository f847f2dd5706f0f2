// Stand-in for ikidou TypeBuilder's TypeToken, under the obfuscated name ikidou.reflect.b the code uses (unserved).
package ikidou.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: a subclass such as {@code class X : b<List<Foo>>()} gives
 * {@code List<Foo>} from {@link #a()}.
 */
public abstract class b<T> {

    private final Type type;

    protected b() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("Missing type parameter on " + getClass().getName());
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /** The captured type argument. */
    public Type a() {
        return type;
    }
}
