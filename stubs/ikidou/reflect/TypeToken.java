// Stand-in for ikidou TypeBuilder's ikidou.reflect.TypeToken (unserved).
package ikidou.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: a subclass such as {@code class X : TypeToken<List<Foo>>()} gives
 * {@code List<Foo>} from {@link #getType()}.
 */
public abstract class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("Missing type parameter on " + getClass().getName());
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /** The captured type argument. */
    public Type getType() {
        return type;
    }
}
