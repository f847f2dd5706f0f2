// Stand-in for LitePal's org.litepal.FluentQuery (unserved).
package org.litepal;

import org.litepal.crud.DataMapper;
import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;

/** A query with conditions given by {@link LitePal#where(String...)}. */
public class FluentQuery {

    private final String where;
    private final String[] args;

    FluentQuery(String[] conditions) {
        where = DataMapper.where(conditions);
        args = DataMapper.args(conditions);
    }

    /** The matching row with the highest id, or null. */
    public <T> T findLast(Class<T> modelClass) {
        List<T> list = DataMapper.query(modelClass, where, args, "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** All matching rows in id order, found on a background thread. */
    public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass) {
        return new FindMultiExecutor<>(() -> DataMapper.query(modelClass, where, args, "id", null));
    }
}
