/*
 * Hash key made of a pair of classes compared in order, so (A, B) and (B, A) differ. set lets one
 * instance be reused for lookups, but a key stored in a hash map must not be changed afterwards.
 */
package app.cache;

public final class MultiClassKey
{
    private Class<?> first;
    private Class<?> second;

    /**
     * set must be called before equals or hashCode, since both dereference the two fields.
     */
    public MultiClassKey() {}

    public MultiClassKey(Class<?> first, Class<?> second)
    {
        set(first, second);
    }

    public final void set(Class<?> first, Class<?> second)
    {
        this.first = first;
        this.second = second;
    }

    @Override
    public final String toString()
    {
        return "MultiClassKey{" + "first=" + first + ", second=" + second + '}';
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        MultiClassKey that = (MultiClassKey)o;

        if (!first.equals(that.first))
        {
            return false;
        }

        return second.equals(that.second);

    }

    @Override
    public final int hashCode()
    {
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        return result;
    }
}
