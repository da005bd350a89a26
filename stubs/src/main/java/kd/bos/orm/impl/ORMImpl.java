// Stand-in for the platform's ORMImpl: runs the query text as SQL on the stand-in database.
package kd.bos.orm.impl;

import java.util.Iterator;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;

public class ORMImpl {
    public DataSet queryDataSet(String algoKey, String oql, Object[] params) {
        Iterator<DynamicObject> rows = DynamicObject.query(oql, params).iterator();
        return new DataSet() {
            @Override
            public boolean hasNext() {
                return rows.hasNext();
            }

            @Override
            public Row next() {
                return rows.next()::getString;
            }

            @Override
            public void close() {
            }
        };
    }
}
