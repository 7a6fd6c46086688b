/*
 * Supplies one fixed value, returned from get regardless of the resolver passed in.
 */
package app.callbacks;

public final class ConstantProvider implements Provider {
    public final Object value;

    public ConstantProvider(Object obj) {
        this.value = obj;
    }

    @Override
    public final Object get(Resolver resolver) {
        return this.value;
    }
}
